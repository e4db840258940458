package com.escrow.editorpack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.escrow.BitmapUtils.BitmapCompression;
import com.escrow.BitmapUtils.Utils;
import com.example.fotoeditor.R;
import com.example.shapemask.ShapeMaskActivity;

import java.io.IOException;

/**
 * Opened with ACTION_EDIT on an image Uri: shows the image, sampled down to the screen, and opens
 * ShapeMaskActivity on it. An applied mask comes back through Utils.tempbitmap.
 */
public class ImageEditorActivity extends Activity {

	private static final int REQUEST_SHAPE_MASK = 1;

	private static Bitmap frameBitmap;
	ImageView ivFrame;

	public static Bitmap getFrameBitmap() {
		return frameBitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_editor);
		ivFrame = (ImageView) findViewById(R.id.iv_frame);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Utils.height = displaymetrics.heightPixels;

		Uri uri = getIntent().getData();
		try {
			// The first pass reads only the size; the stream is opened again for the real decode.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
			options.inSampleSize = BitmapCompression.calculateInSampleSize(options,
					displaymetrics.widthPixels, displaymetrics.heightPixels);
			options.inJustDecodeBounds = false;
			frameBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Utils.tempbitmap = frameBitmap;
		ivFrame.setImageBitmap(frameBitmap);

		findViewById(R.id.btn_shape_mask).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ImageEditorActivity.this, ShapeMaskActivity.class),
						REQUEST_SHAPE_MASK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled mask screen leaves the frame as it was.
		if (requestCode == REQUEST_SHAPE_MASK && resultCode == RESULT_OK) {
			frameBitmap = Utils.tempbitmap;
			ivFrame.setImageBitmap(frameBitmap);
		}
	}
}
