/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the ad area
 * empty.
 */
package com.fentanex.emo.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
