package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its signatures, and the
 * SDK 35 framework lacks it: without an empty stand-in, WallpaperManager can't load in tests.
 */
public final class WallpaperDescription {
}
