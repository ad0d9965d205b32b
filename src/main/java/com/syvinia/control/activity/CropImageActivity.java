/*
 * Shows a picture rescaled to the width and height given in the launching intent, and on confirm
 * writes it as a PNG file to the given save path. onCreate reads four extras: "savePath",
 * "imagePath", "width" and "height". It decodes and scales the image once and keeps the result in
 * a field, so the save click writes exactly what is on screen. On success the activity returns
 * RESULT_OK with the file location in the "path" extra. It registers with ExitUtil in onCreate and
 * removes itself in onDestroy.
 */
package com.syvinia.control.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.ImageTools;
import com.syvinia.util.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：把选中的图片缩放到要求的大小，确定后保存到指定路径，以 "path" 返回
 */
public class CropImageActivity extends BaseActivity {

	private LinearLayout titleBack;
	private LinearLayout titleSave;
	private TextView titleTv;
	private ImageView crop_image_iv;		//裁剪后的图片

	private String savePath;		//保存路径
	/**
	 * Set once in onCreate and read again by the save click, so the file written is the same
	 * bitmap that was displayed.
	 */
	private Bitmap cropBitmap;		//缩放后的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		// Paired with deleteActivity in onDestroy; the two calls must stay together so the
		// registry only holds live screens.
		ExitUtil.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("裁剪图片");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		titleSave = (LinearLayout) findViewById(R.id.title_right_ll);
		crop_image_iv = (ImageView) findViewById(R.id.crop_image_iv);

		//原图缩放到要求的大小
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry all four extras, as built for this screen with savePath,
		// imagePath, width and height.
		savePath = bundle.getString("savePath");
		Bitmap bitmap = BitmapFactory.decodeFile(bundle.getString("imagePath"));
		// Scaled a single time here; the save handler reuses this bitmap instead of decoding the
		// source again.
		cropBitmap = ImageTools.zoomBitmap(bitmap, bundle.getInt("width"), bundle.getInt("height"));
		crop_image_iv.setImageBitmap(cropBitmap);

		titleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存裁剪后的图片并返回路径
				try {
					FileOutputStream out = new FileOutputStream(savePath);
					// PNG is lossless, so Android ignores the quality value 100 for this format.
					cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtil.showToast(CropImageActivity.this, "图片保存失败，请您重试！", Toast.LENGTH_SHORT);
					// On failure no result is set and the screen stays open, so the user can press
					// save again.
					return;
				}
				Intent data = new Intent();
				data.putExtra("path", savePath);
				// The caller gets RESULT_OK and reads the saved file location from the "path"
				// extra.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

}
