/*
 * Shows the bundled gallery images as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set an image as wallpaper or share it. onCreate sizes
 * the thumbnails from the display, picks the layout manager and attaches a PhotoAdapter whose view
 * holders send taps to openPhotoDetail and build context menus. The group id of the chosen menu
 * item selects the action in onContextItemSelected. Setting a wallpaper needs write-storage
 * permission; once it is granted, setAsWallpaper either streams the asset to WallpaperManager or
 * copies it to Pictures and offers an ATTACH_DATA chooser. wallpaperPending is shared with a
 * receiver, registered in onCreate and unregistered in onDestroy, that toasts once the wallpaper
 * changes.
 */
package com.fentanex.emo.wallpapers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery52890 extends AndromoActivity implements OnPhotoClickListener {

	PhotoAdapter adapter;

    /**
     * -1 means not yet resolved; onCreate asks PhotoSetIds.resolve only while it still holds -1.
     */
    int photoSetId = -1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Static so the static nested PhotoViewHolder can read them when deciding whether to attach a
     * context menu and which items to add. wallpaperEnabled is computed once, when the class
     * loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !WallpaperSettings.isDisabled();
	private static AndromoActivity.ParentReachability parentHelper = new AndromoActivity.ParentReachability();

	/**
	 * Adapter position kept across the asynchronous permission prompt so
	 * onRequestPermissionsResult can set the same image once access is granted.
	 */
	private int selectedPosition;

	/**
	 * Set to 2 just before a storage request; onRequestPermissionsResult only acts on case 2.
	 */
	int permissionRequestCode;

	private int pendingPosition = -1;
    /**
     * Raised just before a stream is handed to WallpaperManager and lowered on IOException or by
     * the receiver after its toast, so the receiver toasts only while this is true.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * Both are derived in onCreate from the display; layoutMode 1 gives a spaced grid, and 0 or
     * any other value gives a single-column list.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;

    @Override
	public void onBackPressed() {
			super.onBackPressed();
	}

	/**
	 * Copies the asset at index into Pictures/Emo Wallpapers and returns its file Uri, or null
	 * when the asset path is empty. The Uri is returned even when the copy throws (the partial file
	 * is deleted), so callers must check that the file exists before using it.
	 */
	@SuppressLint("ObsoleteSdkInt")
    private Uri copyAssetToGallery(int index, boolean shouldMakeUniqueName) {
		String assetUriString = getPhotoPath(index);
		if (assetUriString != "") {
			Uri assetUri = Uri.parse(assetUriString);
			if(assetUri != null) {
				// For an asset path such as "Gallery52890/folder/name.jpg" the last segment is the
				// bare file name "name.jpg".
				String inURI = assetUri.getLastPathSegment(); //must be parsed into uri first
				String title = inURI;
				// The extension keeps its dot, for example "name.jpg" gives ".jpg".
				String extension = inURI.substring(inURI.lastIndexOf("."));
				File newFile = null;
				Uri newFileUri = null;
				// With shouldMakeUniqueName the base becomes "wallpaper" and the asset's extension
				// is kept, so repeated copies land as wallpaper.jpg, wallpaper1.jpg and so on.
				if (shouldMakeUniqueName) {
					if (inURI == null || "".equals(inURI)) {
						title = "wallpaper";
						extension = ".jpg";
					} else {
						title = "wallpaper";
						extension = inURI.substring(inURI.lastIndexOf("."));
					}
				} else {
					if (inURI == null || "".equals(inURI)) {
						title = "image";
						extension = ".jpg";
					}
					}
					File newDirectory;
					// API 8 and later ask for the public Pictures directory; older builds build
					// the same folder path under the storage root.
					if(Build.VERSION.SDK_INT >= 8){
						 newDirectory = new File(Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES).toString() + File.separator + "Emo Wallpapers");// saves in Pictures/Emo Wallpapers
						}else{
						 newDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Emo Wallpapers");// saves in Pictures/Emo Wallpapers
						}
				    // Make sure the Pictures Emo Wallpapers directory exists.
					if(!newDirectory.exists()){newDirectory.mkdirs();}
					String newDirectoryUriString = newDirectory.getAbsolutePath();
					String newFileUriString = newDirectoryUriString;
					if(newDirectoryUriString != null) {
					newFileUriString = uniqueFileUri(newDirectoryUriString, title, extension);
					}
					if(newFileUriString != null) {
						 newFileUri = Uri.parse(newFileUriString);
						 if(newFileUri != null) {
							 newFile = new File(newFileUri.getPath());
						 }
					}
					if (newFile != null) {
						try {
							// The media-scanner broadcast is sent only after the copy finishes
							// without an exception, so the gallery indexes a complete file.
							copyAssetToFile(getResources().getAssets().openFd(assetUriString), newFile);
							final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri);
							sendBroadcast(intent);
						} catch (IOException ex) {
							ex.printStackTrace();
							newFile.delete();
						}
					}
				return newFileUri;

					}
				}
		return null;

	}

	 private static String uniqueFileUri(String newDirectoryUriString, String title, String extension) {
		String newFileUriString = newDirectoryUriString + File.separator + title + extension;
		File newFile = new File(newDirectoryUriString, title + extension);
		int attemptNumber = 0;
		while (newFile.exists()) {
			attemptNumber++;
			newFile = new File(newDirectoryUriString, title + attemptNumber + extension);
			newFileUriString = newDirectoryUriString + File.separator + title + attemptNumber + extension;
		}
		return "file://" + newFileUriString;
	}

	/**
	 * Streams the asset into newFile in 8 KB chunks. Errors are logged and rethrown so
	 * copyAssetToGallery can delete the file. The output is a BufferedOutputStream, so the last
	 * chunk reaches disk only when close runs in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File newFile) throws IOException {
			InputStream gallofInput = null;
			OutputStream galloutOutput = null;
			try {
				byte[] gallobuffer = new byte[8192];
				int gallobytesRead;
				gallofInput = new BufferedInputStream(assetFileDescriptor.createInputStream());
				galloutOutput = new BufferedOutputStream(new FileOutputStream(newFile));
				// read returns -1 at end of stream, and only the bytes actually read on each pass
				// are written.
				while (( gallobytesRead = gallofInput.read(gallobuffer)) != -1) {
					galloutOutput.write(gallobuffer, 0, gallobytesRead);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				try {
					if (gallofInput != null) gallofInput.close();
					if (galloutOutput != null) galloutOutput.close();
				} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
				}
			}
	}

	@Override
	protected void setContentView()
	{

		// This layout must hold the recycler and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_index_main);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

		if (photoSetId == -1) {
			photoSetId = PhotoSetIds.resolve(this);
		}
		setToolbarTitle(R.string.Gallery52890_activity_title);

        recyclerView = findViewById(R.id.recycler);

		if(recyclerView != null)
            {
		        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
           Display display = wm.getDefaultDisplay();
// The base size is a third of the smaller side, and the column count is rounded up so the
// thumbnails can then shrink to fill the width. At 1080x1920: min(360, 640)=360, 1080/360=3 with
// no remainder, size 360. At 1000x1600: size 333, 1000/333=3 but 3<3.003 gives 4 columns, size
// 1000/4=250. In landscape at 1920x1080: size 360, 1920/360=5, 5<5.33 gives 6 columns, size 320.
thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
columnCount = display.getWidth()/thumbnailSize;
if(columnCount < ((double) display.getWidth())/thumbnailSize)
columnCount++;
thumbnailSize = (display.getWidth())/columnCount;
                // The item content never changes the RecyclerView's own size, so RecyclerView can
                // skip re-measuring itself on adapter updates.
                recyclerView.setHasFixedSize(true);
                        layoutManager = null;

            switch (layoutMode)
            {
                case (0):
                {
                    layoutManager = new LinearLayoutManager(this);
                }
                break;
                case (1):
                {
                    layoutManager = new GridLayoutManager(this, columnCount);
                }
                break;
                default:
                {
                    layoutManager = new LinearLayoutManager(this);
                }

            }
                recyclerView.setLayoutManager(layoutManager);
                // The activity is passed as the click listener, so taps on a thumbnail come back
                // to openPhotoDetail.
                adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1)
            {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
                recyclerView.setAdapter(adapter);

    }

		// The ad is loaded after the content is set up and again in onDelayedAdLoad.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the activity would leak the
		// receiver.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery52890_activity_title);
    }

	@Override
 	protected boolean isParentReachable() {
  		// parentHelper is static, so every instance shares one reachability helper.
  		return parentHelper.isReachable(this, "material");
 	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

    @Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
public boolean onContextItemSelected(MenuItem item) {
	String selectedPhotoUri = "";
	boolean handled = false;
    // onCreateContextMenu stores the adapter position as the item id and the action as the group
    // id (1 wallpaper, 3 share). A position of -1 means the holder was not bound, and the menu
    // falls through to the superclass.
    int position = item.getItemId();
    if (position == -1) return super.onContextItemSelected(item);

    switch (item.getGroupId()) {
    //Set as Wallpaper
    case 1: {
    if (wallpaperEnabled) {
    // Check wallpaper permissions
		permissionRequestCode = 2;
		selectedPosition = position;
        // If the permission is missing, the user sees a rationale dialog when the system asks for
        // one, or else the request is made at once; the answer arrives in
        // onRequestPermissionsResult, which uses selectedPosition. If it is already granted the
        // wallpaper is set right away.
        if(android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // permissionRequestCode is read when the button is pressed and still
                            // holds 2 from the menu handler.
                            ActivityCompat.requestPermissions(Gallery52890.this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                        break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(getString(R.string.file_save_permission_request))
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // Make first permission request.
                ActivityCompat.requestPermissions(this,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
            handled = true;
			} else {
		setAsWallpaper(selectedPosition);
                handled = true;
            }
        }
        // The wallpaper item counts as handled even when wallpaper setting is off.
        handled = true;
        }
        break;
    // Opened By
    case 2: {
        // Group 2 is consumed without action; onCreateContextMenu adds no items in this group.
        handled = true;
        }
        break;

    // Share with
	case 3: {
		if (shareEnabled) {
            Intent shareIntent = null;
			//share dialog here
			if(shareEnabled) {
            // The shared stream is a content Uri made of the app's FileAssetProvider authority
            // followed by the asset path, so the asset is offered without copying it to storage
            // first.
            shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			selectedPhotoUri = getPhotoPath(position);

            if (selectedPhotoUri != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://com.fentanex.emo.wallpapers.provider.FileAssetProvider" + "/" + selectedPhotoUri));
                shareIntent = Intent.createChooser(shareIntent,
                getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
            }
            // When the asset path is empty no chooser is started, yet the item is still reported
            // as handled below.
            if (shareIntent != null) {
            startActivity(shareIntent);
            handled = true;
            }
        }
        handled = true;
        }
        break;

    default: {
        // Groups other than 1, 2 and 3 are passed to the superclass.
        return super.onContextItemSelected(item);
    }
    }
    return handled;
}




/**
 * Reads the photo array on each call and prefixes the asset folder, returning "" for an empty
 * entry. Callers pass adapter positions, which index the thumbnail array, so both arrays must list
 * images in the same order. An index beyond the photo array throws ArrayIndexOutOfBoundsException.
 */
private String getPhotoPath(int index) {
	String[] galloPhotoFiles = getResources().getStringArray(R.array.Gallery52890_photo_files);
	String assetUri = "";
	if (!"".equals(galloPhotoFiles[index])) {
		assetUri = "Gallery52890/gallery_428165_279075_52890/" + galloPhotoFiles[index];//	asset uri is used not filesystem one.
	}
	return assetUri;
}

/**
 * Builds older than Gingerbread stream the asset straight to WallpaperManager unless
 * WallpaperFallback forces the chooser. Other builds copy the image to shared storage and hand a
 * MediaStore Uri to an ATTACH_DATA chooser.
 */
private void setAsWallpaper(int index) {
    if (wallpaperEnabled) {
	// On old platforms use WallpaperManager directly, unless the chooser is forced
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
    // use WallpaperManager.
            if (wallpaperEnabled) {
                String galloImage = getPhotoPath(index); //asset uri
                if (galloImage != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // triggers the receiver's success toast.
                        wallpaperPending = true;
                        // note this uses the asset uri not the filesystem uri, to copy to gallery please use: asset uri
                        InputStream galloInputStream = getResources().getAssets().open(galloImage);
                        try {
                            WallpaperManager.getInstance(this).setStream(galloInputStream);
                        } finally {
                            galloInputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
    }
    //use ATTACH_DATA
    else if (wallpaperEnabled){
            String galloImage = getPhotoPath(index); //asset uri
			if (galloImage != "") {
                // wallpaperEnabled is true in this branch, so the copy is named wallpaper,
                // wallpaper1 and so on.
                Uri newWallpaperUri = copyAssetToGallery(index, wallpaperEnabled); //function returns file uri, decide last param here
    		    File galloFileExternal = new File(newWallpaperUri.getPath());
    		    String PhotoPath = galloFileExternal.getAbsolutePath();
    		    Uri mUri = null;
    		    // Looks up the MediaStore row whose DATA column equals the copied file's absolute
    		    // path; a hit with _ID 42 gives EXTERNAL_CONTENT_URI/42. If the scanner has not
    		    // indexed the file yet but it exists, a row is inserted for that path instead.
    		    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    		    ,new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? "
    		    , new String[] { PhotoPath }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int PhotoId = cursor.getInt(idColumnIndex);
                    mUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(PhotoId));
                } else if (galloFileExternal.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, PhotoPath);
                    mUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
			    if (mUri != null) {
        	  	    // ATTACH_DATA with an image type lets the user pick a set-as target. The grant
        	  	    // flags extend access to the MediaStore Uri, and NEW_TASK is added to the
        	  	    // chooser.
        	  	    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        	  	    intent.setDataAndType(mUri, "image/*");
        	  	    intent.putExtra("mimeType", "image/*");
        	  	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        	  	    Intent chooser = Intent.createChooser(intent,
        	  	    getString(R.string.set_as_chooser_title));
        	  	    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	  	    getActivityTitleForAnalytics();
                	try {
                	    startActivity(chooser);
            	    } catch (ActivityNotFoundException e) {
            	        // If no activity accepts the chooser, a fallback screen is shown when one
            	        // exists; otherwise the asset is streamed directly to WallpaperManager,
            	        // just as on old builds.
            	        if (WallpaperFallback.hasFallback())
            	        {
            	            WallpaperFallback.showFallback(this);
            	        }
            	        else
                        {
            	            try
                            {
                                String galloImageUri = getPhotoPath(index); //asset uri
                                if (galloImageUri != "") {
                                    try {
                                        wallpaperPending = true;
                                        // note this uses the asset uri not the filesystem uri, to copy to gallery please use: galloImageUri
                                        InputStream galloInputStream = getResources().getAssets().open(galloImageUri);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(galloInputStream);
                                        } finally {
                                            galloInputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException f)
                            {

                        	}
                		}
            	  	}
        	    }
    		}
        }
    }
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
	public void openPhotoDetail(int index) {

		try
		{
			// The detail activity is looked up by name at run time; if the class is not present
			// the tap does nothing. The tapped position goes in the index_position extra, and
			// CLEAR_TOP brings an existing detail activity to the top.
			Class<?> galloContent = Class.forName("com.fentanex.emo.wallpapers" + "." + "Gallery52890_Content");
			 Intent intent = new Intent(this, galloContent);
             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             intent.putExtra("index_position", index);
             ActivityLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException e)
		{

		}
	}

	// Photo Adapter for the index grid
    public static final class PhotoAdapter extends RecyclerView.Adapter {
    //Sets Layout and inflater
	private final LayoutInflater inflater;
    private ImageLoader imageLoader = null;
	/**
	 * The number of entries in this thumbnail array sets getItemCount.
	 */
	int galloPhotoIndexThumbs = R.array.Gallery52890_photo_index_files;
	Resources resources;
	String[] galloThumbs;

    private int thumbnailSizePx;

    private OnPhotoClickListener clickListener;

         //Constructor
        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener)
        {
            this.inflater = LayoutInflater.from(context);
			// ImageLoader.getInstance is shared across adapters, and its cache backs loadDrawable
			// below.
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
            this.galloThumbs = resources.getStringArray(galloPhotoIndexThumbs);
            thumbnailSizePx = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount()
        {
            return galloThumbs.length;
        }

		@Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolderGrid, int i) {
				PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolderGrid;
				if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
					// The asset path serves as both the cache key and the view's tag. The tag is
					// set before the load starts and cleared when a cached drawable is shown right
					// away.
					final String valueKey = "Gallery52890/gallery_428165_279075_52890/" + galloThumbs[i];
					ThumbnailLoadTarget loadTarget = new ThumbnailLoadTarget(photoViewHolder.thumbnail, valueKey);
					photoViewHolder.thumbnail.setTag(valueKey);
					BitmapDrawable cachedDrawable = imageLoader.loadDrawable(valueKey, loadTarget);
					// Already cached: show it now instead of waiting for the load
					if (cachedDrawable != null) {
						photoViewHolder.thumbnail.setImageDrawable(cachedDrawable);
						photoViewHolder.thumbnail.setTag(null);
					}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder receives the square pixel size computed in onCreate and the activity as
            // its click listener.
            return new PhotoViewHolder(view, thumbnailSizePx, clickListener);
		}

		//For the context menus in index
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
    {
        ImageView thumbnail = null;

        private OnPhotoClickListener itemListener;

        public PhotoViewHolder(View view, int thumbnailSizePx, OnPhotoClickListener clickListener) {
            super(view);

            itemListener = clickListener;

            view.setOnClickListener(this);

            // A context-menu listener is attached only when at least one menu action is enabled.
            if (wallpaperEnabled || shareEnabled)
            {
                view.setOnCreateContextMenuListener(this);
            }

            thumbnail = view.findViewById(R.id.thumbnail);
            if(thumbnail != null)
            {
            // Each thumbnail is forced into a square of the computed size.
            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSizePx , thumbnailSizePx));}
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // getAdapterPosition can be -1 if the holder is no longer bound, and that value is
                // passed on unchanged.
                int position = getAdapterPosition();
                itemListener.openPhotoDetail(position);
            }
        }

        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            int position = getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);

            if (wallpaperEnabled) {
                // The group id picks the action in onContextItemSelected, and the item id carries
                // the adapter position.
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }

            if (shareEnabled) {
                menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}

	/**
	 * Only the write-storage request (code 2) is handled here. Its single grant result is checked,
	 * and a denial simply does nothing. Any other code goes to the superclass.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        	    setAsWallpaper(selectedPosition);
        	}
    	break;
    	default:
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	return;
    }
}

/**
 * An inner class, so it reads and clears the activity's wallpaperPending, and a single request
 * toasts at most once.
 */
private final class WallpaperChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
        }
    }
}


	@Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }
}
