package com.syvinia.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.syvinia.control.activity.CropImageActivity;

import java.io.File;

/**
 * 调用系统功能：相机、裁剪、媒体库更新
 */
public class NoticeUtil {

	/**
	 * 调用相机拍照
	 * @param file 照片保存的文件
	 * @return
	 */
	public static Intent intoCameras(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 更新媒体库，使相册能看到新的图片
	 * @param context
	 */
	public static void updataMedia(Context context) {
		MediaScannerConnection.scanFile(context, new String[] { Environment.getExternalStorageDirectory().getPath() }, null, null);
	}

	/**
	 * 打开裁剪图片界面
	 * @param context
	 * @param savePath 裁剪后图片的保存路径
	 * @param width 裁剪后的宽度
	 * @param height 裁剪后的高度
	 * @param imagePath 原图路径
	 * @return
	 */
	public static Intent intoCropImageView(Context context, String savePath, int width, int height, String imagePath) {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("savePath", savePath);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		intent.putExtra("imagePath", imagePath);
		return intent;
	}
}
