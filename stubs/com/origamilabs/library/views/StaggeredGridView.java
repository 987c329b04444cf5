// Stand-in for the grid library's staggered grid, not served: columns in a ScrollView taking items in turn.
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView grid, View view, int position, long id);
	}

	private final LinearLayout columns;
	private List<View> items = new ArrayList<>();
	private int columnCount = 2;
	private int itemMargin;
	private ListAdapter adapter;
	private OnItemClickListener listener;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = new LinearLayout(context);
		addView(columns);
	}

	public void setColumnCount(int count) {
		columnCount = count;
	}

	public void setItemMargin(int margin) {
		itemMargin = margin;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				bind();
			}
		});
		bind();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** Lays item p into column p % count, reusing its old view. */
	private void bind() {
		for (int c = 0; c < columns.getChildCount(); c++) {
			((LinearLayout) columns.getChildAt(c)).removeAllViews();
		}
		columns.removeAllViews();
		for (int c = 0; c < columnCount; c++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.leftMargin = c == 0 ? 0 : itemMargin;
			columns.addView(column, params);
		}
		List<View> bound = new ArrayList<>();
		for (int p = 0; p < adapter.getCount(); p++) {
			// Deals item p to column p % count and builds a view for every item, whereas the
			// library's grid places each item in its currently shortest column and creates views
			// only for visible items.
			LinearLayout column = (LinearLayout) columns.getChildAt(p % columnCount);
			View view = adapter.getView(p, p < items.size() ? items.get(p) : null, column);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = p < columnCount ? 0 : itemMargin;
			column.addView(view, params);
			int position = p;
			view.setOnClickListener(v -> listener.onItemClick(this, v, position, adapter.getItemId(position)));
			bound.add(view);
		}
		items = bound;
	}
}
