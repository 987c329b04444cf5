// Stand-in for the analytics service's tracker, under the callers' names: it logs each activity it is given.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class n {
	private static final n INSTANCE = new n();

	public static n a() {
		return INSTANCE;
	}

	public void a(Activity activity) {
		Log.i("Analytics", activity.getClass().getName());
	}
}
