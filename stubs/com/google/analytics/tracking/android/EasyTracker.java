// Stand-in for the analytics service's tracker: it logs each activity it is given.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs here, whereas the real tracker sends analytics hits.
	 */
	public void activityStart(Activity activity) {
		Log.i("Analytics", activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		activityStart(activity);
	}
}
