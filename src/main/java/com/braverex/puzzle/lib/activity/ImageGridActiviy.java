/*
 * Shows a three-column staggered grid with a thumbnail for each image name that PuzzleManager
 * lists. Tapping a cell opens the full image if it is unlocked, or starts the puzzle game for it
 * if it is not. Locked cells get a color filter from PuzzleManager. onResume refreshes the adapter
 * so every visible cell re-reads its lock state, then reloads ads. The activity also adds a
 * settings icon to the action bar and reports start and stop to analytics.
 */
package com.braverex.puzzle.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.analytics.tracking.android.EasyTracker;
import com.braverex.msutils.activity.MsSettingsActivity;
import com.braverex.puzzle.lib.DrawableRes;
import com.braverex.puzzle.lib.IdRes;
import com.braverex.puzzle.lib.LayoutRes;
import com.braverex.puzzle.lib.PuzzleManager;
import com.braverex.puzzle.lib.ScaleImageView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.List;

public class ImageGridActiviy extends ActionBarActivity {

	/**
	 * Both branches send the name under the "image" extra, the key ImageViewActivity reads back;
	 * only the target activity differs.
	 */
	protected void openImage(String image) {
		if (PuzzleManager.getInstance().isImageUnlocked(image)) {
			Intent intent = new Intent(ImageGridActiviy.this,
					ImageViewActivity.class);
			Bundle b = new Bundle();
			b.putString("image", image);
			intent.putExtras(b);
			startActivity(intent);

		} else {
			Intent intent = new Intent(ImageGridActiviy.this,
					PuzzleGameActivity.class);
			Bundle b = new Bundle();
			b.putString("image", image);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * onCreate calls this before the adapter is attached, so the spacing applies from the first
	 * layout pass.
	 */
	protected void configureGrid(StaggeredGridView gridView) {
		gridView.setColumnCount(3);
		int defaultBorder = 5;
		gridView.setItemMargin(defaultBorder); // set the GridView margin
		// horizontal padding matching the item margin
		gridView.setPadding(defaultBorder, 0, defaultBorder, 0);
	}

	/**
	 * getView calls this for every cell, including recycled views, so the unlocked branch must
	 * clear the filter explicitly; otherwise a view reused from a locked cell would keep its tint.
	 */
	protected void updateImageFilter(ScaleImageView imageView, String imageName) {
		boolean isImageUnlocked = PuzzleManager.getInstance().isImageUnlocked(imageName);
		if (!isImageUnlocked) {
			PuzzleManager.getInstance().applyColorFilter(imageView, 2.0f, 0.4f);
		} else {
			imageView.setColorFilter(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.image_grid);

		// onResume finds the grid again by id and casts its adapter to BaseAdapter, so the adapter
		// set here must stay a BaseAdapter.
		final StaggeredGridView list = (StaggeredGridView) findViewById(IdRes.staggeredGridView);
		configureGrid(list);

		// Positions from getView and onItemClick index straight into this list.
		final List<String> items = PuzzleManager.getInstance().getImageNames();
		list.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int i) {
				// Returns the position rather than the image name; the click handler reads names
				// from items instead.
				return i;
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			public View getView(int i, View view, ViewGroup group) {
				ScaleImageView imageView;
				// A recycled view is cast back to ScaleImageView, which holds only while every
				// view this grid hands back is created here.
				if (view == null) {
					imageView = new ScaleImageView(getApplicationContext());
				} else {
					imageView = (ScaleImageView) view;
				}

				// A failure is logged and the cell is cleared, so no recycled bitmap stays.
				try {
					// The thumbnail path is the thumbnail folder, a slash, and the name; for
					// example, folder "thumbs" and image "cat.jpg" give "thumbs/cat.jpg".
					String image = items.get(i);
					imageView.setImageBitmap(PuzzleManager.getInstance().loadBitmap(
							PuzzleManager.getInstance().getThumbnailFolder() + "/" + image));
					updateImageFilter(imageView, image);
				} catch (Throwable e) {
					e.printStackTrace();
					imageView.setImageBitmap(null);
				}
				return imageView;
			}
		});
		list.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
			@Override
			public void onItemClick(StaggeredGridView av, View view,
					int position, long id) {
				String image = items.get(position);
				openImage(image);
			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		final StaggeredGridView list = (StaggeredGridView) findViewById(IdRes.staggeredGridView);
		// notifyDataSetChanged makes the grid call getView again, so updateImageFilter re-runs and
		// the tint matches the current lock state.
		BaseAdapter adapter = (BaseAdapter) list.getAdapter();
		adapter.notifyDataSetChanged();
		loadAds();
	}

	/**
	 * The item has an empty title, so only the settings icon identifies it.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Create a "setting" menu item on Actionbar

		MenuItem mi = menu.add("");
		mi.setIcon(DrawableRes.toolbar_settings);

		// set how the item shows on the action bar
		MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		// Handles the click event of the "settings" icon
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				// Shows the settings activity
				Intent intent = new Intent(ImageGridActiviy.this,
						MsSettingsActivity.class);
				startActivity(intent);

				return true;

			}

		});

		return super.onCreateOptionsMenu(menu);

	}

	/*
	 * Usage Tracking
	 */

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics tracks exactly the time this activity
		// is visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

	}

	protected void loadAds() {
		PuzzleManager.getInstance().loadAds(this, IdRes.adsLayout);
	}
}
