// Stand-in for the library's WebView helper, which is not served: sets a WebView up to show one picture.
package com.hetatech.android.core.uiutils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
	public static void configure(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
