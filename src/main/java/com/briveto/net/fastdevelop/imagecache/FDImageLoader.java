/*
 * Shows network images in ImageViews by checking an in-memory LRU cache, then a cached file, and
 * downloading into that file when neither has the image. A miss shows the default image at once
 * and queues the work on a three-thread pool, which fills the memory cache and posts the bitmap
 * back to the main thread. The imageViews map records the last url asked for each view, so a
 * result that arrives late for a reused or reset view is dropped. One shared instance holds all of
 * this state, so the setters change the directory, placeholder and size limit for every caller.
 */
package com.briveto.net.fastdevelop.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.briveto.net.fastdevelop.bean.FDConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**<p>把网络图片显示到ImageView：先查内存缓存，再查SD卡上的文件缓存，都没有时下载到文件缓存。
 * 加载过程中显示默认图片；设置了像素上限时按上限缩小解码。</p>
 * @Title FDImageLoader.java
 * @Package com.briveto.net.fastdevelop.imagecache
 */
public class FDImageLoader {
	/**
	 * Single shared loader created lazily by getInstance.
	 */
	private static FDImageLoader instance;
	private Context context;
	private LruCache<String, Bitmap> memoryCache;
	private File cacheDir;
	private Integer defaultImage;
	/**
	 * Null means images are decoded at full size.
	 */
	private Integer imageUpperLimitPix;
	/**
	 * 每个ImageView最后要显示的url，防止复用的View显示旧图片
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads or decodes run at once; further requests wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);

	private FDImageLoader(Context context) {
		this.context = context;
		// The budget is one eighth of the VM heap in bytes, and sizeOf counts each bitmap's pixel
		// bytes against it; for example, a 100x100 ARGB_8888 bitmap has 400 row bytes times 100
		// rows, which is 40000 bytes.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		// Files go to the app's private cache directory until setImageSubDirInSDCard replaces it.
		cacheDir = context.getCacheDir();
	}

	public static synchronized FDImageLoader getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the long-lived singleton
			// does not hold on to an Activity.
			instance = new FDImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 图片文件缓存在SD卡上的子目录
	 */
	public void setImageSubDirInSDCard(String subDir) {
		// Only requests made after this call use the new directory, because displayImage captures
		// the directory when it queues work.
		cacheDir = new File(Environment.getExternalStorageDirectory(), subDir);
	}

	public void setDefaultImage(Integer resId) {
		defaultImage = resId;
	}

	/**
	 * 图片宽高的上限（像素），超过时缩小解码
	 */
	public void setImageUpperLimitPix(Integer pixels) {
		imageUpperLimitPix = pixels;
	}

	public void displayDefaultImage(View view) {
		if (view instanceof ImageView) {
			// Dropping the view's entry makes any load still pending for it skip the view when it
			// finishes.
			imageViews.remove(view);
			if (defaultImage != null) {
				((ImageView) view).setImageResource(defaultImage);
			} else {
				((ImageView) view).setImageDrawable(null);
			}
		} else if (defaultImage != null) {
			// Views that are not ImageViews get the default as background, and nothing changes
			// when no default is set.
			view.setBackgroundResource(defaultImage);
		}
	}

	public void displayImage(final String url, final ImageView view) {
		// A memory hit is shown at once; removing the entry stops an older pending load from
		// replacing it.
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageViews.remove(view);
			view.setImageBitmap(bitmap);
			return;
		}
		// This must run before the put below, because displayDefaultImage removes the view's
		// entry.
		displayDefaultImage(view);
		imageViews.put(view, url);
		// Captured now so that a later setImageSubDirInSDCard does not change where this request
		// reads and writes.
		final File dir = cacheDir;
		// The bitmap must be set on the main thread, so the worker posts back through this
		// handler.
		final Handler handler = new Handler(Looper.getMainLooper());
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, dir);
				// On failure the view keeps the default image, and nothing is cached, so the next
				// request tries again.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Sets the bitmap only if the view still wants this url; if the view was
						// reused for another url or reset to the default, this result is dropped,
						// though it stays in the memory cache.
						if (url.equals(imageViews.get(view))) {
							imageViews.remove(view);
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	private Bitmap loadBitmap(String url, File dir) {
		// The file name is the decimal string of url.hashCode(), so a negative hash gives a name
		// starting with "-".
		File file = new File(dir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				// Creates the cache directory on first use, which a new external subdirectory
				// needs.
				dir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(FDConstants.CONNECTION_TIMEOUT);
				conn.setReadTimeout(FDConstants.CONNECTION_TIMEOUT);
				InputStream in = conn.getInputStream();
				// The download is written to a .tmp file and renamed afterwards, so the exists
				// check above never sees a half-written file as cached.
				File tmp = new File(dir, file.getName() + ".tmp");
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
					conn.disconnect();
				}
				tmp.renameTo(file);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (imageUpperLimitPix != null) {
				// The first decode reads only the width and height, without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				int sampleSize = 1;
				// Doubles the sample size until the longer side fits the limit; for example,
				// 3000x2000 with a limit of 800 gives 3000, then 1500, then 750, so the sample
				// size is 4 and the image decodes at about 750x500.
				while (Math.max(options.outWidth, options.outHeight) / sampleSize > imageUpperLimitPix) {
					sampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
			}
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			// Any network, file or decode error is logged, and the method returns null to the
			// worker.
			Log.e(FDConstants.LOG_KEY, "loading image " + url + " failed", e);
			return null;
		}
	}
}
