/*
 * ImageView that skips drawing while its drawable wraps a bitmap that has been recycled, because a
 * canvas cannot draw a recycled bitmap. Any other drawable draws normally.
 */
package com.syvinia.control.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片已被回收时不再绘制，避免相册列表中复用的图片被回收后出错
 */
public class RecycleImageView extends ImageView {

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
			if (bitmap != null && bitmap.isRecycled()) {
				return;
			}
		}
		super.onDraw(canvas);
	}
}
