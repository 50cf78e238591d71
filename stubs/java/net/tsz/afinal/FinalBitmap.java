/*
 * Replacement for afinal's FinalBitmap: display(imageView, url) loads the image bytes from the URL
 * on a worker thread, decodes them with BitmapFactory and sets the bitmap on the main thread. Decoded
 * images are kept in a small memory cache. If the view was given another URL meanwhile (a recycled
 * list row), the older image is not set. An empty URL or a null view does nothing.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

	private static FinalBitmap instance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view was last asked to show (touched on the main thread only). */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void display(final ImageView imageView, final String url) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			wanted.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		wanted.put(imageView, url);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(wanted.get(imageView))) {
							wanted.remove(imageView);
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			byte[] bytes = FinalHttp.readAll(in);
			in.close();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
