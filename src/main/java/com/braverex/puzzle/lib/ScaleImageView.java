/*
 * Measures to the full offered width, ignores the height spec, and scales the height by the
 * drawable's aspect ratio: width 300 with a 200x100 bitmap gives 300x150, and no drawable gives a
 * 300x300 square.
 */
package com.braverex.puzzle.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Takes the width its column gives it and a height that keeps the bitmap's aspect ratio. */
public class ScaleImageView extends ImageView {
	public ScaleImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		Drawable d = getDrawable();
		int height = d == null ? width
				: width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
