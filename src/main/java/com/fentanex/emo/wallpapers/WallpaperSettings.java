package com.fentanex.emo.wallpapers;

public final class WallpaperSettings {

	/** The app ships with Set as wallpaper enabled. */
	public static boolean isDisabled() {
		return false;
	}
}
