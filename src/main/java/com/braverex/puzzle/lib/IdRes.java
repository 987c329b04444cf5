/*
 * Copies ten view ids from R into static fields, which the activities and the tests use to find
 * views.
 */
package com.braverex.puzzle.lib;

/** View ids from aapt's R. */
public final class IdRes {
	public static final int staggeredGridView = R.id.staggeredGridView;
	public static final int adsLayout = R.id.adsLayout;
	public static final int webView = R.id.webView;
	public static final int drawer_layout = R.id.drawer_layout;
	/**
	 * The ids ending in Layout name viewer rows that can be hidden per action, and the ids without
	 * that ending name the views that take the clicks.
	 */
	public static final int playPuzzleLayout = R.id.playPuzzleLayout;
	public static final int saveSdCardLayout = R.id.saveSdCardLayout;
	public static final int setWallPaperLayout = R.id.setWallPaperLayout;
	public static final int playPuzzle = R.id.playPuzzle;
	public static final int saveSdCard = R.id.saveSdCard;
	public static final int setWallPaper = R.id.setWallPaper;
}
