// Stands in for the maker's in-house library class com.talrono.technology.util.tool.afinal.FinalBitmap,
// written from its callers in this app.
package com.talrono.technology.util.tool.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.util.tool.afinal.bitmap.core.BitmapDisplayConfig;
import com.talrono.technology.util.tool.afinal.bitmap.display.Displayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures from URLs into views: the download (java.net) and decoding run on a background
 * thread, the result is shown on the main thread by the {@link Displayer} configured when
 * display was called. Loaded pictures are kept in a memory cache shared by all instances. A view
 * shows only the last URL asked for it, so recycled list rows get the right picture.
 */
public class FinalBitmap {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getByteCount());
		}
	};

	/** The URL each view is waiting for; touched on the main thread only. */
	private static final Map<View, String> wanted = new WeakHashMap<View, String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private Displayer displayer = new Displayer() {
		@Override
		public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
			}
		}

		@Override
		public void loadFailDisplay(View view, Bitmap bitmap) {
		}
	};

	private FinalBitmap() {
	}

	/** diskCachePath is accepted; pictures are cached in memory only. */
	public static FinalBitmap create(Context context, String diskCachePath) {
		return new FinalBitmap();
	}

	/** The displayer used by the display calls that follow. */
	public void configDisplayer(Displayer displayer) {
		if (displayer != null) {
			this.displayer = displayer;
		}
	}

	public void display(View view, String url) {
		display(view, url, null);
	}

	/** Shows loading in view now (if not null), then the picture at url once loaded. */
	public void display(final View view, final String url, final Bitmap loading) {
		if (view == null) {
			return;
		}
		final Displayer current = displayer;
		wanted.put(view, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			current.loadCompletedisplay(view, cached, config);
			return;
		}
		if (loading != null) {
			current.loadCompletedisplay(view, loading, config);
		}
		if (url == null || url.length() == 0) {
			current.loadFailDisplay(view, loading);
			return;
		}
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(wanted.get(view))) {
							return;
						}
						wanted.remove(view);
						if (bitmap != null) {
							current.loadCompletedisplay(view, bitmap, config);
						} else {
							current.loadFailDisplay(view, loading);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
