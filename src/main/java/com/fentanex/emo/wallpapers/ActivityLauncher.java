/*
 * Starts the given intent from the given activity, with nothing else added.
 */
package com.fentanex.emo.wallpapers;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void launch(Activity from, Intent intent) {
		from.startActivity(intent);
	}
}
