package com.fentanex.emo.wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them in a memory cache; one per app. */
public final class ImageLoader {

	private static ImageLoader instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Executor executor = Executors.newFixedThreadPool(2);
	// Sized in KB: an eighth of the heap.
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount() / 1024 + 1;
				}
			};

	private ImageLoader(Context context) {
		resources = context.getApplicationContext().getResources();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset at key, or null after starting a load that hands
	 * the drawable to target on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String key, final ThumbnailLoadTarget target) {
		BitmapDrawable cached = cache.get(key);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = resources.getAssets().open(key)) {
					final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
					cache.put(key, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							target.onLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
