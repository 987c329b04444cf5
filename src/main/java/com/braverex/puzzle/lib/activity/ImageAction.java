/*
 * Each constant stands for one viewer drawer row, and getActions chooses which rows show.
 */
package com.braverex.puzzle.lib.activity;

/** The viewer drawer's actions. */
public enum ImageAction {
	PLAY, DOWNLOAD, SET_WALLPAPER
}
