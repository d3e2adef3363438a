package com.fentanex.emo.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the launcher screen as the manifest starts it, and what a user does on it. */
final class Screens {

	static final int[] COLOURS = {0xC62828, 0x2E7D32, 0x1565C0};

	static Gallery52890 launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Gallery52890> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Gallery52890.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static View cell(Gallery52890 gallery, int index) {
		return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(index);
	}

	/** Long-presses a cell and picks a context-menu item; returns the menu's dialog. */
	static AlertDialog pick(Gallery52890 gallery, int index, int item) {
		cell(gallery, index).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/** A solid JPEG's colour, within the codec's rounding. */
	static void assertColour(int expected, Bitmap bitmap) {
		int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 6);
		}
	}
}
