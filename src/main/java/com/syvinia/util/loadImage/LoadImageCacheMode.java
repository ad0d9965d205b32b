/*
 * Plain holder that pairs an image address with the ImageCallback to run once loading finishes.
 * Both fields start null and are read and written only through the getters and setters.
 */
package com.syvinia.util.loadImage;

import com.syvinia.util.loadImage.LoadImageCache.ImageCallback;

/**
 * 带回调的图片加载任务，作为ImageView的Tag
 */
public class LoadImageCacheMode {

	private String imageUrl;			//图片地址
	private ImageCallback callback;		//加载完成回调

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public ImageCallback getCallback() {
		return callback;
	}
	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}
}
