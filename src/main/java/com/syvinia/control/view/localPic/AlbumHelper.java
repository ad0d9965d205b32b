/*
 * Shared instance that reads external images from MediaStore, newest modified first, and groups
 * them by bucket id. A LinkedHashMap keeps first-seen order, so the bucket holding the newest
 * image comes first. init must run before the first build, because the query uses the
 * ContentResolver that init stores. The grouped list is cached until a refresh is requested.
 */
package com.syvinia.control.view.localPic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 读取手机相册：从系统媒体库按文件夹整理图片 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver contentResolver;
	private List<ImageBucket> bucketList;	//已读取的图片文件夹

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		contentResolver = context.getContentResolver();
	}

	/**
	 * 获取图片文件夹列表
	 * @param refresh 是否重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			buildImagesBucketList();
		}
		// Returns a copy of the outer list, so callers can reorder or drop buckets without
		// touching the cache, but the ImageBucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList);
	}

	/**
	 * 按文件夹读取图片，新图片在前
	 */
	private void buildImagesBucketList() {
		Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(1);
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketMap.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getInt(0);
				item.imagePath = cursor.getString(3);
				bucket.imageList.add(item);
				// count rises with each add, so it always equals the size of the bucket's list.
				bucket.count++;
			}
			cursor.close();
		}
		bucketList = new ArrayList<ImageBucket>(bucketMap.values());
	}
}
