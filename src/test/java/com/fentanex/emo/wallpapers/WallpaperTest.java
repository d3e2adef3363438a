/*
 * Robolectric tests of the long-press Set as wallpaper path. A fake media store records inserted
 * file paths, and each test grants or withholds the write-storage permission. Each test picks menu
 * items through Screens, then checks the saved copy, the media row, the ATTACH_DATA chooser, the
 * permission request flow, or the direct-set fallback with its single success toast.
 */
package com.fentanex.emo.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * The public Pictures subfolder that the app is expected to save wallpaper copies into.
	 */
	private final File folder = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emo Wallpapers");

	/**
	 * The media store as a device shows it to an app that targets SDK 28: a row keeps the file
	 * path it is inserted with. Robolectric's own media provider refuses such rows.
	 */
	public static final class LegacyMediaStore extends ContentProvider {
		/**
		 * Insertion order gives the row ids: the first path inserted gets id 1, the second id 2.
		 */
		final List<String> paths = new ArrayList<>();
		final List<Cursor> cursors = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// Returns uri/n, where n is the count after adding, so ids start at 1.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			// Reads only the first selection argument and treats it as the file path; a known path
			// yields one row holding its id, and an unknown one yields an empty cursor.
			if (paths.contains(args[0])) {
				// addRow fails unless the projection has exactly one column, so callers must ask
				// for the id alone.
				rows.addRow(new Object[] {paths.indexOf(args[0]) + 1});
			}
			cursors.add(rows);
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private LegacyMediaStore media;

	@Before
	public void useLegacyMediaStore() {
		// Registers the fake under the media authority before each test, so MediaStore Uris reach
		// it instead of Robolectric's own provider.
		media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	private Gallery52890 grantedGallery() throws Exception {
		// Granting before launch lets a wallpaper pick go ahead without a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		return Screens.launch();
	}

	@Test
	public void longPressMenuOffersWallpaperAndShare() throws Exception {
		AlertDialog menu = Screens.pick(Screens.launch(), 0, 0);
		assertEquals("Photo", shadowOf(menu).getTitle());
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getItem(0).toString());
		assertEquals("Share", items.getItem(1).toString());
	}

	@Test
	public void setAsWallpaperSavesTheCopyAndOffersTheChooser() throws Exception {
		Gallery52890 gallery = grantedGallery();
		Screens.pick(gallery, 1, 0);

		File saved = new File(folder, "wallpaper.jpg");
		try (InputStream asset = gallery.getAssets().open("Gallery52890/gallery_428165_279075_52890/photo2.jpg")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
		// The app inserts the saved file's absolute path into the media store.
		assertEquals(saved.getAbsolutePath(), media.paths.get(0));
		Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The chooser wraps an ATTACH_DATA intent whose data is the media row's Uri, id 1 from the
		// first insert.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());

		// A second save keeps the first copy and gets a row of its own.
		Screens.pick(gallery, 0, 0);
		assertTrue(saved.exists());
		// The name wallpaper1.jpg shows that a number is added to the name when wallpaper.jpg
		// already exists.
		assertEquals(new File(folder, "wallpaper1.jpg").getAbsolutePath(), media.paths.get(1));
		// A path that the media store already lists keeps its row.
		saved.delete();
		// Deleting wallpaper.jpg frees that name for the third save, whose path then matches the
		// row already recorded as id 1.
		Screens.pick(gallery, 2, 0);
		assertEquals(2, media.paths.size());
		attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
		// Every lookup's cursor is closed.
		for (Cursor cursor : media.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void withoutPermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
		Gallery52890 gallery = Screens.launch();
		Screens.pick(gallery, 0, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// The same code 2 is replayed below to simulate the user's answers.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

		// Clearing the started intents makes the null check below see only what the denial
		// produced.
		shadowOf(gallery).clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void rationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception {
		// Forcing the rationale flag makes the app explain itself in a dialog before it asks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(WRITE, true);
		Gallery52890 gallery = Screens.launch();
		Screens.pick(gallery, 0, 0);
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper is drained after each click, so any posted request would already be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoChooserAppTheWallpaperIsSetDirectly() throws Exception {
		// checkActivities makes startActivity fail when no activity resolves the chooser intent,
		// which drives the app into setting the wallpaper directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery52890 gallery = grantedGallery();
		Screens.pick(gallery, 1, 0);
		// The system wallpaper then shows photo2's colour, COLOURS[1], and no toast has appeared
		// yet.
		Screens.assertColour(Screens.COLOURS[1],
				shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(0, ShadowToast.shownToastCount());

		// Two WALLPAPER_CHANGED broadcasts still produce only one toast, so the confirmation
		// appears once per direct set.
		for (int i = 0; i < 2; i++) {
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
