package com.fentanex.emo.wallpapers;

import android.content.Context;

public final class PhotoSetIds {

	/** A gallery screen's photo-set id is the number in its class name: 52890 for Gallery52890. */
	public static int resolve(Context context) {
		return Integer.parseInt(context.getClass().getSimpleName().replaceAll("\\D", ""));
	}
}
