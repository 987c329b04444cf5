// Stand-in for the maker's settings screen: a plain activity, titled by the manifest.
package com.braverex.msutils.activity;

import android.app.Activity;

public class MsSettingsActivity extends Activity {
}
