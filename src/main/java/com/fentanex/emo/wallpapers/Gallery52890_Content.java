/*
 * Shows one gallery photo on its own screen. onCreate reads the index_position extra, looks up
 * that file name in the Gallery52890_photo_files array, and decodes the file from the gallery's
 * asset folder into the photo view. The base onCreate has already called setContentView, so the
 * photo view exists before decoding. Up is offered because the parent class Gallery52890 can be
 * loaded.
 */
package com.fentanex.emo.wallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** The photo screen: shows the photo at the index_position extra. */
public class Gallery52890_Content extends AndromoActivity {

	private static AndromoActivity.ParentReachability parentHelper = new AndromoActivity.ParentReachability();

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to the first photo; an index past the array's end throws.
		int index = getIntent().getIntExtra("index_position", 0);
		String file = getResources().getStringArray(R.array.Gallery52890_photo_files)[index];
		try (InputStream in = getAssets().open("Gallery52890/gallery_428165_279075_52890/" + file)) {
			((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[] {Gallery52890.class.getName()};
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery52890_activity_title);
	}
}
