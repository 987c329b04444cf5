/*
 * Shows one asset image in a WebView and offers a side drawer with up to three actions: play the
 * puzzle, save to the gallery, or set as wallpaper. The image name comes from the "image" extra
 * and is resolved against PuzzleManager's image folder inside the app assets. getActions chooses
 * which drawer buttons get wired, and the layouts of the other actions are hidden. Saving copies
 * the asset to a temp file before inserting it into MediaStore, while setting the wallpaper
 * streams the asset directly. The drawer toggle is synced after creation and receives menu
 * selections and configuration changes.
 */
package com.braverex.puzzle.lib.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.hetatech.android.core.uiutils.WebViewUtils;
import com.braverex.puzzle.lib.DrawableRes;
import com.braverex.puzzle.lib.IdRes;
import com.braverex.puzzle.lib.LayoutRes;
import com.braverex.puzzle.lib.PuzzleManager;
import com.braverex.puzzle.lib.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class ImageViewActivity extends ActionBarActivity {

	/**
	 * Kept as a field so each drawer button's listener can close the drawer before running its
	 * action.
	 */
	DrawerLayout drawerLayout;

	/**
	 * Forwards the name this activity received to the game, under the same "image" key.
	 */
	protected void startPuzzleGame() {
		String image = getIntent().getExtras().getString("image");
		Intent intent = new Intent(ImageViewActivity.this,
				PuzzleGameActivity.class);
		Bundle b = new Bundle();
		b.putString("image", image);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Defaults to all three actions; onCreate wires only the actions in this list and hides the
	 * layout of each one left out.
	 */
	protected List<ImageAction> getActions() {
		return Arrays.asList(ImageAction.PLAY, ImageAction.DOWNLOAD,
				ImageAction.SET_WALLPAPER);
	}

	/**
	 * Reads from the app's assets, not device storage, using the same folder-plus-name path that
	 * onCreate loads into the WebView.
	 */
	protected void saveToGallery() {
		String imageName = getIntent().getExtras().getString("image");
		String image = PuzzleManager.getInstance().getImageFolder() + "/" + imageName;

		AssetManager assetManager = getAssets();
		InputStream ims = null;
		File file = null;
		try {
			ims = assetManager.open(image);
			// insertImage here takes a file path, so the asset is first copied to a temporary
			// file. The copy closes ims and returns null on an I/O error.
			file = copyToTempFile(ims);
			// A null result means the copy hit an IOException.
			if (file == null) {
				Toast.makeText(getApplicationContext(),
						"Failed to save", Toast.LENGTH_SHORT)
						.show();
			} else {
				// imageName is used both as the gallery title and as the description.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						file.getAbsolutePath(), imageName, imageName);
				Toast.makeText(
						getApplicationContext(),
						"Saved to image device's gallery",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable e) {
			// Cleans up after any failure: it deletes the temp file if one was made and closes the
			// asset stream before showing the failure toast.
			if (file != null) {
				file.delete();
			}
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Failed to save", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * No temp file is needed here because setStream takes the asset stream directly; the finally
	 * block closes the stream whether or not setting the wallpaper succeeded.
	 */
	protected void setAsWallpaper() {
		String imageName = getIntent().getExtras().getString("image");
		String image = PuzzleManager.getInstance().getImageFolder() + "/" + imageName;

		AssetManager assetManager = getAssets();
		InputStream ims = null;
		try {
			ims = assetManager.open(image);
			WallpaperManager wallManager = WallpaperManager
					.getInstance(getApplicationContext());
			wallManager.setStream(ims);
			Toast.makeText(getApplicationContext(), "Wallpaper set",
					Toast.LENGTH_SHORT).show();

		} catch (Throwable e) {
			Toast.makeText(getApplicationContext(),
					"Failed to sed wallpaper", Toast.LENGTH_SHORT)
					.show();
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * try-with-resources closes the passed-in stream on every exit path, so callers do not close
	 * it after a successful copy.
	 */
	private File copyToTempFile(InputStream inputStream) {
		try (InputStream in = inputStream) {
			// The prefix is "puzzle" and the suffix is the current time in milliseconds as text;
			// createTempFile inserts its own unique part between them.
			File tempFile = File.createTempFile("puzzle",""+System.currentTimeMillis());
			 
			try (OutputStream out = new FileOutputStream(tempFile)) {

				byte buf[] = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1 at end of stream; with a
				// non-empty buffer, read never returns 0.
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
			}
			// The file is marked for removal at normal VM exit and stays in the temp directory
			// until then.
			tempFile.deleteOnExit();
			return tempFile;
			
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.image_view);

		String imageName = getIntent().getExtras().getString("image");
		String imagePath = "file:///android_asset/"
				+ PuzzleManager.getInstance().getImageFolder() + "/" + imageName;

		WebView webView = (WebView) findViewById(IdRes.webView);
		WebViewUtils.configure(webView);
		PuzzleManager.getInstance().showImage(this, webView, imagePath);

		drawerLayout = (DrawerLayout) findViewById(IdRes.drawer_layout);
		// Field initializers run before onCreate, so the later null checks only guard calls that
		// could arrive before this assignment.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				DrawableRes.ic_drawer, StringRes.drawer_open,
				StringRes.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		LinearLayout playLayout = (LinearLayout) findViewById(IdRes.playPuzzleLayout);
		LinearLayout saveLayout = (LinearLayout) findViewById(IdRes.saveSdCardLayout);
		LinearLayout wallLayout = (LinearLayout) findViewById(IdRes.setWallPaperLayout);
		List<ImageAction> actions = getActions();
		// For each action, either its button gets a click listener or its whole layout is set to
		// GONE.
		if (actions.contains(ImageAction.PLAY)) {
			ImageView playPuzzleButton = (ImageView) findViewById(IdRes.playPuzzle);
			playPuzzleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					drawerLayout.closeDrawer(Gravity.START);
					startPuzzleGame();
				}
			});
		} else {
			playLayout.setVisibility(View.GONE);
		}
		if (actions.contains(ImageAction.DOWNLOAD)) {
			ImageView saveImageView = (ImageView) findViewById(IdRes.saveSdCard);
			saveImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					drawerLayout.closeDrawer(Gravity.START);
					saveToGallery();
				}
			});
		} else {
			saveLayout.setVisibility(View.GONE);
		}
		if (actions.contains(ImageAction.SET_WALLPAPER)) {
			ImageView wallImageView = (ImageView) findViewById(IdRes.setWallPaper);
			wallImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					drawerLayout.closeDrawer(Gravity.START);
					setAsWallpaper();
				}
			});
		} else {
			wallLayout.setVisibility(View.GONE);
		}
		
	}

	private ActionBarDrawerToggle drawerToggle = null;

	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the home icon to open or close the drawer; all other items
		// fall through to the superclass.
		if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (drawerToggle != null) {
			// Syncing again after restoration makes the indicator match whether the drawer was
			// restored open or closed.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	/*
	 * Usage Tracking
	 */

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Ads are reloaded each time the activity resumes.
		loadAds();
	}

	protected void loadAds() {
		PuzzleManager.getInstance().loadAds(this, IdRes.adsLayout);
	}
}
