/*
 * Copies two layout ids from R into static fields that are set when this class loads.
 */
package com.braverex.puzzle.lib;

/** Layout ids from aapt's R. */
public final class LayoutRes {
	public static final int image_grid = R.layout.image_grid;
	public static final int image_view = R.layout.image_view;
}
