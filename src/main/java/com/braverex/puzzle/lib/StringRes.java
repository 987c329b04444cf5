/*
 * Copies two drawer string ids from R into static fields.
 */
package com.braverex.puzzle.lib;

/** String ids from aapt's R. */
public final class StringRes {
	public static final int drawer_open = R.string.drawer_open;
	public static final int drawer_close = R.string.drawer_close;
}
