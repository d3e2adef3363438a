package com.fentanex.emo.wallpapers;

import android.app.Activity;

/**
 * How Set as wallpaper goes on when the ATTACH_DATA chooser can't be used. This app does not force
 * the chooser and ships no fallback screen, so a failed chooser sets the wallpaper directly.
 */
public final class WallpaperFallback {

	public static boolean isChooserForced() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	/** Opens the fallback screen; the app has none, see {@link #hasFallback()}. */
	public static void showFallback(Activity activity) {
	}
}
