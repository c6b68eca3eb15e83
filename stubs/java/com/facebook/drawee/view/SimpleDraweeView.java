package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Fresco's SimpleDraweeView, written from the app's calls (Fresco's image pipeline
 * needs native libraries the host can't load): an ImageView that shows the image its URI names
 * (http(s)://, content://, file:// or a plain path). setImageURI clears the view at once, reads and
 * decodes the image on a background thread (scaled down to at most 1024 px a side) and shows it on
 * the UI thread; only the latest URI set is shown, and a failed load leaves the view empty.
 */
public class SimpleDraweeView extends ImageView {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
		Thread thread = new Thread(r, "SimpleDraweeView");
		thread.setDaemon(true);
		return thread;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int MAX_SIDE = 1024;

	private int request;

	public SimpleDraweeView(Context context) {
		super(context);
	}

	/**
	 * Only ImageView reads these attributes. Fresco's drawee attributes in attrs, such as
	 * placeholderImage, roundAsCircle or actualImageScaleType, are ignored here, unlike Fresco,
	 * whose view builds its hierarchy from them.
	 */
	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(final Uri uri) {
		final int current = ++request;
		setImageDrawable(null);
		if (uri == null) {
			return;
		}
		// Nothing is cached: setting the same URI again reads and decodes the image anew. Fresco
		// instead keeps decoded images in a memory cache and fetched ones on disk.
		LOADER.execute(() -> {
			final Bitmap bitmap = load(uri);
			MAIN.post(() -> {
				if (current == request && bitmap != null) {
					setImageBitmap(bitmap);
				}
			});
		});
	}

	private Bitmap load(Uri uri) {
		String scheme = uri.getScheme();
		try (InputStream in = "http".equals(scheme) || "https".equals(scheme) ? open(uri.toString())
				: "content".equals(scheme) || "android.resource".equals(scheme)
						? getContext().getContentResolver().openInputStream(uri)
						: new FileInputStream(uri.getPath())) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			return null;
		}
	}

	private static InputStream open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		return connection.getInputStream();
	}
}
