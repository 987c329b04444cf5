/*
 * Drives the real activities under Robolectric against the bundled assets, which must hold three
 * pictures with thumbnails. Every test builds on the same fields: an intent naming sun.png, the
 * manager and its picture list, and a grid controller that is not yet created. The helpers find a
 * grid cell, start an activity, click a view, check what it started, and reach the game's tiles.
 */
package com.braverex.puzzle.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.braverex.msutils.activity.MsSettingsActivity;
import com.braverex.puzzle.lib.activity.*;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PuzzleAppTest {

	/**
	 * Offers only DOWNLOAD, so the viewer should hide the play and wallpaper rows.
	 */
	public static class SaveOnlyViewActivity extends ImageViewActivity {
		@Override
		protected List<ImageAction> getActions() {
			return Arrays.asList(ImageAction.DOWNLOAD);
		}
	}

	Intent sun = new Intent().putExtra("image", "sun.png");
	PuzzleManager puzzles = PuzzleManager.getInstance();
	/**
	 * Built anew for each test; the tests treat it as the grid's cell order, with cell p showing
	 * names.get(p).
	 */
	List<String> names = puzzles.getImageNames();
	/**
	 * Not created yet: a test calls setup, which runs create, start, resume and visible, only when
	 * it needs the grid.
	 */
	ActivityController<ImageGridActiviy> grid = Robolectric.buildActivity(ImageGridActiviy.class);

	/** The grid deals its cells to its three columns in turn. */
	View cell(int position) {
		// Child 0 of the ScrollView is the row of columns, so position 4 is the second item of
		// column 1; this assumes three columns.
		ViewGroup columns = (ViewGroup) ((ViewGroup) grid.get().findViewById(IdRes.staggeredGridView)).getChildAt(0);
		return ((ViewGroup) columns.getChildAt(position % 3)).getChildAt(position / 3);
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	Intent tap(Activity activity, View view, Class<?> started, String image) {
		view.performClick();
		// Takes and removes the next recorded start, so successive taps check successive starts in
		// order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(started.getName(), intent.getComponent().getClassName());
		assertEquals(image, intent.getStringExtra("image"));
		return intent;
	}

	GridView tiles(Activity game) {
		return (GridView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void gridShowsEveryPictureDimmingLockedOnes() {
		// Unlocked before setup so the grid sees it when it first draws; afterwards only cell 1
		// should lack the dimming filter.
		puzzles.unlockImage(names.get(1));
		Activity app = grid.setup().get();
		assertEquals(app.getComponentName(),
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());
		assertEquals(3, names.size());
		for (int p = 0; p < 3; p++) {
			ImageView image = (ImageView) cell(p);
			assertNotNull(image.getDrawable());
			assertEquals(p != 1, image.getColorFilter() != null);
		}
	}

	@Test
	public void tappingACellOpensViewerOrGame() {
		puzzles.unlockImage(names.get(0));
		grid.setup();
		// Unlocked cell 0 opens the viewer and locked cell 2 opens the game, and both starts are
		// checked in that order.
		tap(grid.get(), cell(0), ImageViewActivity.class, names.get(0));
		tap(grid.get(), cell(2), PuzzleGameActivity.class, names.get(2));
	}

	@Test
	public void settingsIconOpensSettings() {
		RoboMenu menu = new RoboMenu();
		grid.setup().get().onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(0)).click();
		assertEquals(MsSettingsActivity.class.getName(),
				shadowOf(grid.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activitiesAreTrackedAndShowOneBanner() {
		// Resume runs twice, yet one banner must remain, and the EasyTracker stub logs once per
		// activityStart and once per activityStop, which gives two lines.
		grid.setup().pause().resume().stop();
		assertEquals(1, ((ViewGroup) grid.get().findViewById(IdRes.adsLayout)).getChildCount());
		assertEquals(2, ShadowLog.getLogsForTag("Analytics").size());
	}

	@Test
	public void viewerShowsThePictureAndHomeTogglesTheDrawer() {
		Activity viewer = start(ImageViewActivity.class, sun);
		WebView web = (WebView) viewer.findViewById(IdRes.webView);
		assertEquals("file:///android_asset/images/sun.png", shadowOf(web).getLastLoadedUrl());
		DrawerLayout drawer = (DrawerLayout) viewer.findViewById(IdRes.drawer_layout);
		for (boolean open : new boolean[] { true, false }) {
			viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
			// Robolectric's main looper is paused, so the drawer animates only when time is idled
			// forward, and computeScroll lets it settle.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			drawer.computeScroll();
			assertEquals(open, drawer.isDrawerVisible(Gravity.START));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved file with ImageDecoder
	public void drawerReplaysSavesAndSetsWallpaper() {
		Activity viewer = start(ImageViewActivity.class, sun);
		tap(viewer, viewer.findViewById(IdRes.playPuzzle), PuzzleGameActivity.class, "sun.png");

		viewer.findViewById(IdRes.saveSdCard).performClick();
		assertEquals("Saved to image device's gallery", ShadowToast.getTextOfLatestToast());
		assertEquals("sun.png", shadowOf(viewer.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

		viewer.findViewById(IdRes.setWallPaper).performClick();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		start(ImageViewActivity.class, new Intent().putExtra("image", "none.png"))
				.findViewById(IdRes.saveSdCard).performClick();
		assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callerLimitsTheViewersActions() {
		Activity viewer = start(SaveOnlyViewActivity.class, sun);
		assertEquals(View.GONE, viewer.findViewById(IdRes.playPuzzleLayout).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(IdRes.saveSdCardLayout).getVisibility());
		assertEquals(View.GONE, viewer.findViewById(IdRes.setWallPaperLayout).getVisibility());
	}

	@Test
	public void solvingThePuzzleUnlocksThePicture() {
		grid.setup();
		// The intent that the grid started for locked cell 0 is replayed to launch the game.
		Activity game = start(PuzzleGameActivity.class,
				tap(grid.get(), cell(0), PuzzleGameActivity.class, names.get(0)));
		GridView tiles = tiles(game);
		// Each step puts tile p home by swapping it in from q; earlier positions already hold
		// their tiles, so q lies at or after p. For example, if position 0 holds tile 4 and tile 0
		// is at 6, cells 0 then 6 are tapped.
		for (int p = 0; p < 9; p++) {
			int q = p;
			while ((int) tiles.getItemAtPosition(q) != p) {
				q++;
			}
			if (q != p) {
				tiles.performItemClick(null, p, p);
				tiles.performItemClick(null, q, q);
			}
		}
		PuzzleManager.init(game); // as after a restart
		assertTrue(PuzzleManager.getInstance().isImageUnlocked(names.get(0)));
		assertTrue(game.isFinishing());
		assertEquals("Puzzle solved", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the grid should redraw cell 0 without the dimming filter.
		grid.pause().resume();
		assertNull(((ImageView) cell(0)).getColorFilter());
	}

	@Test
	public void newGameIsUnsolvedAndAMissedSwapKeepsItLocked() {
		Activity game = start(PuzzleGameActivity.class, sun);
		GridView tiles = tiles(game);
		int out = 0, q = 0;
		// Finds the first misplaced position, which a new game always has because it never starts
		// solved.
		while ((int) tiles.getItemAtPosition(out) == out) {
			out++;
		}
		// q is another position that does not hold the tile belonging at out, so out stays wrong
		// after the swap: order 0, 5, 2… gives out 1 and q 0, and tile 0 lands at position 1.
		while (q == out || (int) tiles.getItemAtPosition(q) == out) {
			q++;
		}
		Object moved = tiles.getItemAtPosition(out);
		tiles.performItemClick(null, out, 0);
		tiles.performItemClick(null, q, 0);
		assertEquals(moved, tiles.getItemAtPosition(q));
		assertFalse(puzzles.isImageUnlocked("sun.png"));
		assertFalse(game.isFinishing());
	}
}
