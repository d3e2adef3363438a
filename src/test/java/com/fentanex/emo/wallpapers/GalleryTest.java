package com.fentanex.emo.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void opensGallery() throws Exception {
		Gallery52890 gallery = Screens.launch();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		ActionBar bar = gallery.getSupportActionBar();
		int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
		System.out.println("Gallery52890: title \"" + bar.getTitle() + "\", " + grid.getChildCount()
				+ " cells in " + columns + " columns");

		assertEquals("Emo Wallpapers", bar.getTitle());
		assertEquals(3, grid.getChildCount());
		// 320 px wide: 320 / 106 rounds up to 4 columns of 80 px, as the comment in onCreate says.
		assertEquals(4, columns);
		assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
		// The first screen has no parent: no Up, and back closes it.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}
}
