/*
 * Loads local images for ImageViews on a background thread and hands them back through
 * ImageCallback on the main thread. Decoded bitmaps are kept in a soft-reference map, keyed by the
 * path that was actually read. displayBmp checks the map first and answers synchronously on a hit.
 * On a miss it starts a new thread, which decodes the thumbnail or, when that is skipped or fails,
 * a downsampled source image. That thread then posts to the main looper, which stores the result
 * and calls back unless isLoad(false) was set. The map is read in displayBmp and written only
 * inside the runnable posted to the main thread.
 */
package com.syvinia.control.view.localPic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/** 本地图片缓存：后台线程读取本地图片（优先缩略图，否则把原图缩小），读完在主线程回调 */
public class BitmapCache {

	/**
	 * decodeSource halves the image only while both sides would stay at or above this value, so
	 * any side that started at 256 px or more is still at least 256 px after decoding.
	 */
	private static final int THUMB_SIZE = 256;	//原图缩小后的最小边长

	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Soft references let the VM free bitmaps under memory pressure; an entry whose bitmap was
	 * cleared counts as a miss and is loaded again.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Read on the main thread just before the callback; when false, loads still finish and are
	 * still cached, but the callback is not made.
	 */
	private boolean isLoad = true;	//是否回调，页面销毁后为false

	public BitmapCache(Context context) {
	}

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/**
	 * 设置是否继续回调加载结果
	 */
	public void isLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	/**
	 * 显示本地图片，回调参数为原图路径
	 * @param isSource 为true时不用缩略图，总是缩小原图
	 */
	public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
			final ImageCallback callback, final boolean isSource) {
		// The thumbnail is used only when the source is not forced and a thumb path is given. The
		// cache key follows the same choice, so the thumb and source versions of one picture are
		// cached separately.
		final boolean useThumb = !isSource && !TextUtils.isEmpty(thumbPath);
		final String path = useThumb ? thumbPath : sourcePath;
		SoftReference<Bitmap> reference = imageCache.get(path);
		if (reference != null && reference.get() != null) {
			// On a cache hit the callback runs at once on the caller's thread, and isLoad is not
			// consulted.
			callback.imageLoad(imageView, reference.get(), sourcePath);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = useThumb ? BitmapFactory.decodeFile(thumbPath) : null;
				if (bitmap == null) {
					// If the thumbnail cannot be decoded, the downsampled source is used instead,
					// but the result is still stored under the thumb path key.
					bitmap = decodeSource(sourcePath);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null result is not cached, so a failed load is tried again next time;
						// the callback still receives the null.
						if (result != null) {
							imageCache.put(path, new SoftReference<Bitmap>(result));
						}
						if (isLoad) {
							callback.imageLoad(imageView, result, sourcePath);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 按比例缩小读取原图
	 */
	private Bitmap decodeSource(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example, for a 3000x2000 image: at 1, 1500 and 1000 are both at least 256, so the size
		// becomes 2. At 2, 750 and 500 pass, so it becomes 4. At 4, 2000/8 = 250 is under 256, so
		// the loop stops and about 750x500 is decoded. Powers of two match how BitmapFactory
		// applies inSampleSize.
		while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
