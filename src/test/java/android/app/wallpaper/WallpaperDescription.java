// Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which SDK 35 lacks: this empty
// class lets the shadow load.
package android.app.wallpaper;

/**
 * Needs exactly this package and name for the shadow to resolve it.
 */
public class WallpaperDescription {
}
