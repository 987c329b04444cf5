/*
 * Creates the PuzzleManager singleton with the application as its context rather than a
 * short-lived activity.
 */
package com.braverex.puzzle.lib;

import android.app.Application;

/** Hands the application context to PuzzleManager before any activity starts. */
public class PuzzleApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		PuzzleManager.init(this);
	}
}
