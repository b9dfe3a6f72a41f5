/*
 * Cuts the largest centred region with the aspect ratio given by the width and height extras out
 * of the image at the path extra, and shows it. Confirming writes the region as JPEG next to the
 * source and returns the new path as the result; back just closes the screen.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talbetec.qingyingbang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.kjframe.ui.BindView;

/**
 * 裁剪图片：按传入的宽高比例从图片中间裁出一块，保存后把路径（path）交回
 */
public class CropActivity extends BaseActivity {
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;//返回
	@BindView(id = R.id.crop_img)
	ImageView crop_img;//裁剪结果
	@BindView(id = R.id.crop_ok, click = true)
	Button crop_ok;//确定

	private String path;
	private Bitmap cropped;

	@Override
	public void setRootView() {
		setContentView(R.layout.crop);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		path = getIntent().getStringExtra("path");
		// Missing extras default to 1, which gives a square crop.
		int width = getIntent().getIntExtra("width", 1);
		int height = getIntent().getIntExtra("height", 1);
		Bitmap source = BitmapFactory.decodeFile(path);
		int w = source.getWidth();
		int h = source.getHeight();
		// Cross-multiplying compares w/h with width/height without floats: a 4000x3000 image at
		// 1:1 has 4000 > 3000, so w becomes 3000 and the crop is 3000x3000.
		if (w * height > h * width) {
			w = h * width / height;
		} else {
			h = w * height / width;
		}
		// Offsets centre the crop; in the 4000x3000 example x is (4000-3000)/2 = 500 and y is 0.
		cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2,
				(source.getHeight() - h) / 2, w, h);
		crop_img.setImageBitmap(cropped);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.crop_ok:
			// The name is fixed, so each confirm overwrites any earlier crop.jpg in that folder.
			File file = new File(new File(path).getParent(), "crop.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90 of 100.
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed write leaves the screen open with no result set.
				break;
			}
			// The caller reads the cropped file from the "path" extra of the result.
			setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
			finish();
			break;
		}
	}
}
