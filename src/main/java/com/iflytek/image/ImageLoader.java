package com.iflytek.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts pictures into drawee views and loads bitmaps for callers. Loads run on worker threads;
 * results are delivered on the main thread.
 */
public class ImageLoader {

	/**
	 * Created lazily in getInstance and shared by the static helpers.
	 */
	private static ImageLoader instance;

	private final ExecutorService workers = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Keeps the application context, which opens local (file:, content:, android.resource:)
	 * pictures for bitmap loads.
	 */
	public static void init(Context context) {
		// Only the application context is kept, so the singleton holds no activity.
		getInstance().context = context.getApplicationContext();
	}

	/**
	 * Shows the picture at uri (http(s), res:/id, file:, content:) in the view.
	 */
	public static void display(SimpleDraweeView view, Uri uri) {
		view.setImageURI(uri);
	}

	/**
	 * Shows the picture at url in the view; an empty url leaves the view as it is.
	 */
	public static void display(String url, SimpleDraweeView view) {
		if (!TextUtils.isEmpty(url)) {
			display(view, Uri.parse(url));
		}
	}

	/**
	 * Loads the picture at url, blurs it with the postprocessor and shows the result. An empty
	 * url or a failed load leaves the view as it is.
	 */
	public static void display(final SimpleDraweeView view, String url, final BlurPostprocessor postprocessor) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Uri uri = Uri.parse(url);
		// The tag records the latest uri asked for this view; the callback compares against it.
		view.setTag(uri);
		getInstance().load(uri, new BitmapCallback() {
			@Override
			public void onBitmap(Bitmap bitmap) {
				// A view that was given another picture meanwhile keeps that one.
				if (bitmap != null && uri.equals(view.getTag())) {
					view.setImageBitmap(postprocessor.process(bitmap));
				}
			}
		});
	}

	/**
	 * Loads the bitmap at url and tells the subscriber, on the main thread, the bitmap or the
	 * failure.
	 */
	public static void loadBitmap(String url, Context context, final BaseBitmapDataSubscriber subscriber) {
		// Only the first context is kept; later ones are ignored once one is set.
		if (getInstance().context == null) {
			init(context);
		}
		getInstance().load(Uri.parse(url), new BitmapCallback() {
			@Override
			public void onBitmap(final Bitmap bitmap) {
				// Called for failures too; getResult is then null.
				subscriber.onNewResult(new DataSource<CloseableReference<CloseableImage>>() {
					@Override
					public CloseableReference<CloseableImage> getResult() {
						return bitmap == null ? null : CloseableReference.of(new CloseableImage(bitmap));
					}
				});
			}
		});
	}

	private interface BitmapCallback {
		void onBitmap(Bitmap bitmap);
	}

	private void load(final Uri uri, final BitmapCallback callback) {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread; the result, null included, is posted to the main
				// thread.
				final Bitmap bitmap = fetch(uri);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * The decoded picture, or null when it cannot be read.
	 */
	private Bitmap fetch(Uri uri) {
		// Other schemes go through the content resolver; without init the context is null, and the
		// exception this raises makes fetch return null.
		String scheme = uri.getScheme();
		try {
			if ("http".equals(scheme) || "https".equals(scheme)) {
				HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
				try {
					return decode(connection.getInputStream());
				} finally {
					// Runs after decode has read and closed the stream.
					connection.disconnect();
				}
			}
			return decode(context.getContentResolver().openInputStream(uri));
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(InputStream in) throws IOException {
		try {
			// decodeStream returns null for data it cannot decode; the stream is closed either
			// way.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
