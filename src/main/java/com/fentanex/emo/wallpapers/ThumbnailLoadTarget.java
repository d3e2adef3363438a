package com.fentanex.emo.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Where a loaded thumbnail goes: its view, as long as the view still waits for the same key. */
public class ThumbnailLoadTarget {

	private final ImageView view;
	private final String key;

	public ThumbnailLoadTarget(ImageView view, String key) {
		this.view = view;
		this.key = key;
	}

	/** A recycled view carries another key in its tag and is left alone. */
	void onLoaded(BitmapDrawable drawable) {
		if (key.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
