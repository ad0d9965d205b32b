/*
 * Disk cache for bitmaps in a fixed folder on external storage. Each key maps to one file. Reads
 * decode that file, writes save the bitmap as PNG, and a file that fails to decode is deleted on
 * read.
 */
package com.syvinia.util.loadImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 第二步，图片保存到SD卡缓存目录，key 的格式为 "类名-URL"，同一URL各个类共用一个文件
 */
public class ImageFileCache {

	//缓存目录
	private static final String CACHE_DIR = "/syvinia/imgcache/";
	//缓存文件后缀
	private static final String CACHE_SUFFIX = ".cach";

	/**
	 * 从缓存中获取图片
	 * @param url
	 * @return 没有缓存时返回null
	 */
	public Bitmap getBitmap(String url) {
		File file = getCacheFile(url);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that no longer decodes is deleted, so null is returned and a later save can
			// rewrite it.
			if (bitmap == null) {
				//文件已损坏
				file.delete();
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * 将图片存入缓存
	 * @param bitmap
	 * @param url
	 */
	public void saveBmpToSd(Bitmap bitmap, String url) {
		File file = getCacheFile(url);
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除缓存的图片
	 * @param url
	 */
	public void deleteImage(String url) {
		File file = getCacheFile(url);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * URL对应的缓存文件
	 */
	private File getCacheFile(String url) {
		String imageUrl = url.split("-", 2)[1];
		// The file name is the URL's hashCode, which can be negative, as in "-1234.cach".
		return new File(Environment.getExternalStorageDirectory().getPath() + CACHE_DIR + imageUrl.hashCode() + CACHE_SUFFIX);
	}
}
