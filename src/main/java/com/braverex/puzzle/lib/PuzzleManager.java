/*
 * A process-wide singleton that every screen uses: it lists the asset pictures, decodes them,
 * records in a preferences file which ones are unlocked, builds the dimming filter and adds the ad
 * banner. init must run first, or getInstance returns null. A picture's file name serves both as
 * its asset path under images and as its key in the unlocked preferences.
 */
package com.braverex.puzzle.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import ads.AdBanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pictures, their locked state and the ads. */
public class PuzzleManager {

	private static PuzzleManager instance;

	private final Context context;
	private final SharedPreferences unlocked;

	private PuzzleManager(Context context) {
		this.context = context;
		// The keys are picture file names, and a key that was never written reads as locked.
		unlocked = context.getSharedPreferences("unlocked", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		instance = new PuzzleManager(context);
	}

	public static PuzzleManager getInstance() {
		return instance;
	}

	public String getImageFolder() {
		return "images";
	}

	public String getThumbnailFolder() {
		return "thumbnails";
	}

	/** The framework's own assets/images/ is listed too, so only pictures with a thumbnail count. */
	public List<String> getImageNames() {
		try {
			// The list is copied into an ArrayList because the fixed-size list from Arrays.asList
			// would throw on retainAll's removals; for example, images [a, b, c] and thumbnails
			// [a, c] leave [a, c], in the images order.
			List<String> names = new ArrayList<>(Arrays.asList(context.getAssets().list(getImageFolder())));
			names.retainAll(Arrays.asList(context.getAssets().list(getThumbnailFolder())));
			return names;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Bitmap loadBitmap(String assetPath) throws IOException {
		try (InputStream in = context.getAssets().open(assetPath)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	public boolean isImageUnlocked(String image) {
		return unlocked.getBoolean(image, false);
	}

	public void unlockImage(String image) {
		unlocked.edit().putBoolean(image, true).apply();
	}

	/** Scales each colour channel by contrast around mid-grey, then by brightness. */
	public void applyColorFilter(ImageView view, float contrast, float brightness) {
		float scale = contrast * brightness;
		// For example, contrast 0.5 and brightness 1 turn black into 64 and white into about 191,
		// while mid-grey stays at 128.
		float shift = 128 * (1 - contrast) * brightness;
		view.setColorFilter(new ColorMatrixColorFilter(new float[] {
				scale, 0, 0, 0, shift,
				0, scale, 0, 0, shift,
				0, 0, scale, 0, shift,
				0, 0, 0, 1, 0 }));
	}

	public void showImage(Activity activity, WebView webView, String url) {
		webView.loadUrl(url);
	}

	/** Adds the banner to the layout unless an earlier resume already did. */
	public void loadAds(Activity activity, int layoutId) {
		ViewGroup layout = (ViewGroup) activity.findViewById(layoutId);
		// Any existing child, whatever its kind, stops a banner being added.
		if (layout.getChildCount() == 0) {
			layout.addView(new AdBanner(activity));
		}
	}
}
