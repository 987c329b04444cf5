// Stand-in for the maker's settings screen, which is not to be had: a plain activity, titled "Settings"
// by its label in the manifest.
package com.braverex.msutils.activity;

import android.app.Activity;

public class MsSettingsActivity extends Activity {
}
