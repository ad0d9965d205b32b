/*
 * Image helpers: one pulls a file name from a path, and one creates a thumbnail. The thumbnail
 * code decodes a file at a power-of-two sample size, shrinks it to fit a box with zoomBitmap, and
 * writes it as a JPEG.
 */
package com.syvinia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片操作
 */
public class ImageTools {

	/**
	 * 从路径中取得文件名
	 * @param path 文件路径
	 * @return
	 */
	public static String getFileName(String path) {
		// Returns the text after the last slash: "a/b/c.jpg" gives "c.jpg". A path with no slash
		// comes back whole, since lastIndexOf returns -1.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * 生成压缩缩略图文件
	 * @param context
	 * @param srcPath 原图路径
	 * @param destPath 缩略图保存路径
	 * @param width 最大宽度
	 * @param height 最大高度
	 * @param quality 压缩质量 0-100
	 * @throws IOException
	 */
	public static void createImageThumbnail(Context context, String srcPath, String destPath, int width, int height, int quality) throws IOException {
		//先取得原图大小，计算缩小比例
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sampleSize = 1;
		// Doubles the sample size while another halving would still leave either side at or above
		// its limit. For a 4000x3000 source and an 800x600 box: 2 gives 2000x1500, 4 gives
		// 1000x750, and 8 would give 500x375, so it stops at 4.
		while (opts.outWidth / (sampleSize * 2) >= width || opts.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			throw new IOException("decode image failed: " + srcPath);
		}
		//按比例缩放到限定大小内
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Only shrinks. In the example the 1000x750 decode gets scale 0.8 and becomes 800x600;
		// images already inside the box keep their size.
		if (scale < 1) {
			bitmap = zoomBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
		}
		FileOutputStream out = new FileOutputStream(destPath);
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		out.flush();
		out.close();
	}

	/**
	 * 缩放图片到指定大小
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		// Stretches the whole source to exactly width x height, so the aspect ratio changes unless
		// the caller keeps it, as createImageThumbnail does.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
