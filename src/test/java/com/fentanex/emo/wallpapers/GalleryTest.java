/*
 * Robolectric tests of the gallery flow, each launching the screen that the manifest names as
 * launcher. They check the grid's title and layout, that thumbnails load asynchronously into the
 * right cells and are then cached, and that a recycled view ignores a stale load. They also check
 * that a tap opens the photo screen with Up, and that Share hands out a content Uri whose bytes
 * match the asset.
 */
package com.fentanex.emo.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private static final String FOLDER = "Gallery52890/gallery_428165_279075_52890/";

	@Test
	public void opensGallery() throws Exception {
		Gallery52890 gallery = Screens.launch();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		ActionBar bar = gallery.getSupportActionBar();
		int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
		System.out.println("Gallery52890: title \"" + bar.getTitle() + "\", " + grid.getChildCount()
				+ " cells in " + columns + " columns");

		assertEquals("Emo Wallpapers", bar.getTitle());
		// The grid lays out all three test photos at once.
		assertEquals(3, grid.getChildCount());
		// 320 px wide: 320 / 106 rounds up to 4 columns of 80 px, as the comment in onCreate says.
		assertEquals(4, columns);
		// Each thumbnail gets the column width: 320 / 4 = 80 px.
		assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
		// The first screen has no parent: no Up, and back closes it.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void thumbnailsShowTheirOwnColour() throws Exception {
		Gallery52890 gallery = Screens.launch();
		ImageView[] thumbnails = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			thumbnails[i] = Screens.cell(gallery, i).findViewById(R.id.thumbnail);
		}
		for (int i = 0; i < 3; i++) {
			// Decoding runs on ImageLoader's pool threads, so the loop sleeps in real time and
			// then drains the main looper, where the drawable is posted; 500 waits of 10 ms cap
			// the wait at about five seconds.
			for (int wait = 0; wait < 500 && thumbnails[i].getDrawable() == null; wait++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Screens.assertColour(Screens.COLOURS[i], ((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap());
			// A null tag shows that ThumbnailLoadTarget accepted the load and cleared the tag.
			assertNull(thumbnails[i].getTag());
		}

		// A second bind of the same key is served from the cache at once.
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		// A fresh holder bound to position 1 must get the very drawable instance cached by the
		// first load.
		RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
		grid.getAdapter().bindViewHolder(holder, 1);
		ImageView rebound = holder.itemView.findViewById(R.id.thumbnail);
		assertSame(thumbnails[1].getDrawable(), rebound.getDrawable());
		assertNull(rebound.getTag());
	}

	@Test
	public void aRecycledViewKeepsItsNewThumbnail() {
		// The activity is only built, not set up, because the view just needs a context.
		ImageView view = new ImageView(Robolectric.buildActivity(Gallery52890.class).get());
		ThumbnailLoadTarget target = new ThumbnailLoadTarget(view, "a");
		// The tag now names key b, as after the view was recycled for another cell, so the load
		// for key a must be dropped.
		view.setTag("b");
		target.onLoaded(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		assertNull(view.getDrawable());
		assertEquals("b", view.getTag());
	}

	@Test
	public void tapOpensThatPhoto() throws Exception {
		Gallery52890 gallery = Screens.launch();
		Screens.cell(gallery, 2).performClick();
		// Robolectric records the started intent without launching it, and the test then builds
		// the photo screen from that same intent.
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery52890_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));

		Gallery52890_Content content = Robolectric.buildActivity(Gallery52890_Content.class, started).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(160, bitmap.getHeight());
		Screens.assertColour(Screens.COLOURS[2], bitmap);

		// Its parent is the grid: Up shows and returns there.
		ActionBar bar = content.getSupportActionBar();
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// onOptionsItemSelected returns true only when Up is handled by finishing the screen.
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(content.isFinishing());
	}

	@Test
	public void shareHandsOnThePhotoBytes() throws Exception {
		Gallery52890 gallery = Screens.launch();
		// On cell 1 (photo2.jpg), item 1 of the long-press menu is Share, in the menu order that
		// WallpaperTest checks.
		Screens.pick(gallery, 1, 1);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.fentanex.emo.wallpapers.provider.FileAssetProvider/" + FOLDER + "photo2.jpg",
				stream.toString());

		// Reading through the content resolver exercises FileAssetProvider.openAssetFile from end
		// to end.
		try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
				InputStream asset = gallery.getAssets().open(FOLDER + "photo2.jpg")) {
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
	}
}
