/*
 * Copies two drawable ids from R into static fields, which are set once when this class loads.
 */
package com.braverex.puzzle.lib;

/** Drawable ids from aapt's R. */
public final class DrawableRes {
	public static final int toolbar_settings = R.drawable.toolbar_settings;
	public static final int ic_drawer = R.drawable.ic_drawer;
}
