/*
 * Lets the user lay a shape mask over the current frame image and save the result. onCreate shows
 * the frame from ImageEditorActivity and starts addThumbsToHs, which fills the horizontal strip
 * with category thumbnails from the ShapeMaskThumb assets. Tapping a category loads that folder's
 * masks through addMasksToHs, and tapping a mask builds a white overlay from it in ivMask. The
 * seek bar sets the overlay's alpha, the inverse button switches between the cut-out and
 * solid-shape forms, and Apply saves what rl_content shows into Utils.tempbitmap. folderName,
 * names, hMinus, mask and isInverse are shared across these steps, so each loader reads whatever
 * the last tap stored.
 */
package com.example.shapemask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;

import com.escrow.BitmapUtils.BitmapCompression;
import com.escrow.BitmapUtils.Utils;
import com.escrow.editorpack.ImageEditorActivity;
import com.example.fotoeditor.R;
import com.multitouch.TouchListener;

import java.io.IOException;
import java.io.InputStream;

public class ShapeMaskActivity extends Activity implements OnSeekBarChangeListener{

	ImageView ivMask, ivImage;
	/**
	 * hMinus is the side length in pixels of every thumbnail cell; addThumbsToHs sets it, and
	 * addMasksToHs reuses it without measuring again.
	 */
	int screenWidth, screenHeight, margin, hMinus;
	int bmWidth, bmHeight;
	SlidingDrawer slidingDrawer;

	HorizontalScrollView horizontalScrollView;
	LinearLayout thumbLayout;

	Bitmap mask;

	String folderName;
	String[] names;
	RelativeLayout rl_content;
	/**
	 * Set only by maskImage and maskInvertImage, so it records which form ivMask is showing now.
	 */
	boolean isInverse;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_shape_mask);

		// Mask Image set
		ivMask = (ImageView) findViewById(R.id.iv_mask);

		SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.incrementProgressBy(5);
		// The listener is attached before setProgress so that a change to 200 reaches
		// onProgressChanged and sets the overlay's alpha.
		seekBar.setOnSeekBarChangeListener(this);

		seekBar.setProgress(200);

		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);

		// Screen size and frame image
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setImageBitmap(ImageEditorActivity.getFrameBitmap());
		// The touch listener is on the frame image, not the overlay, so gestures act on the
		// picture under the mask.
		ivImage.setOnTouchListener(new TouchListener());

		bmWidth = Utils.tempbitmap.getWidth();
		bmHeight = Utils.tempbitmap.getHeight();

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		thumbLayout = (LinearLayout) findViewById(R.id.llh);

		folderName = "ShapeMaskThumb";
		names = getNames(folderName);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);		
		// The first loader always shows categories, with folderName pointing at the thumbnail
		// folder.
		new addThumbsToHs().execute();
		final Button setBtn = (Button) findViewById(R.id.btn_apply);
		Button invsBtn = (Button) findViewById(R.id.btn_inverse);
		setBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The drawing cache holds rl_content as drawn, with the frame and the overlay at
				// its current alpha, and the bitmap is built from it before the cache is turned
				// off.
				rl_content.setDrawingCacheEnabled(true);
				Utils.tempbitmap =  Bitmap.createBitmap(rl_content.getDrawingCache());
				rl_content.setDrawingCacheEnabled(false);
				setResult(RESULT_OK);
				finish();

			}
		});
		
		invsBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button does nothing until a mask is picked. The form is chosen from
				// isInverse, so repeated presses alternate: the first press after a pick inverts
				// it and the next restores the cut-out.
				if (mask != null) {
					if (!isInverse) {
						ivMask.setImageBitmap(maskInvertImage(mask));
					} else {
						ivMask.setImageBitmap(maskImage(mask));
					}
				}
			}
		});
	}

	/**
	 * Returns the asset entry names under folderPath, or null if listing throws IOException.
	 */
	private String[] getNames(String folderPath) {
		String names[] = null;
		try {
			names = getAssets().list(folderPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}

	/**
	 * False while the strip shows one category's masks. Back then returns to the category list
	 * instead of leaving the activity.
	 */
	boolean doBack = true;

	@Override
	public void onBackPressed() {
		// Clearing the strip and hiding the drawer before reloading means the mask thumbnails and
		// controls from the old category do not remain.
		if (doBack) {
			super.onBackPressed();
		} else {
			doBack = true;
			thumbLayout.removeAllViews();
			folderName = "ShapeMaskThumb";
			names = getNames(folderName);
			slidingDrawer.setVisibility(View.GONE);
			new addThumbsToHs().execute();
		}
	}

	OnClickListener onThumbClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			thumbLayout.removeAllViews();
			// The tag is the Integer index that the loader gave this thumbnail, in the order of
			// names.
			int id = Integer.parseInt(v.getTag() + "");
			try {
				// The category thumbnail's position is used to index the ShapeMask folder listing,
				// so the two asset listings must line up by position.
				folderName = getAssets().list("ShapeMask")[id];
				names = getNames("ShapeMask/" + folderName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			doBack = false;
			new addMasksToHs().execute();

		}
	};

	OnClickListener onMaskClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = Integer.parseInt(v.getTag() + "");
			slidingDrawer.setVisibility(View.VISIBLE);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// First pass reads only the image size; decodeStream returns null here, so mask
				// stays null until the second decode.
				options.inJustDecodeBounds = true;
				InputStream in = getAssets().open(
						"ShapeMask/" + folderName + "/" + names[id]);
				mask = BitmapFactory.decodeStream(in, new Rect(), options);
				in.close();

				// The sample size comes from BitmapCompression for a target of the screen width by
				// the screen height less 100. The stream is reopened because the first pass used
				// up the previous one.
				options.inSampleSize = BitmapCompression.calculateInSampleSize(
						options, screenWidth, screenHeight - 100);
			
				options.inJustDecodeBounds = false;
			
				in = getAssets().open(
						"ShapeMask/" + folderName + "/" + names[id]);
				mask = BitmapFactory.decodeStream(in, new Rect(), options);
				in.close();

				ivMask.setImageBitmap(maskImage(mask));

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Fills a white bitmap the size of the mask, then draws the mask with DST_OUT, which keeps
	 * white only where the mask is transparent. A fully opaque mask pixel gives alpha 0, so the
	 * frame shows through in the mask's shape. A transparent one leaves white.
	 */
	private Bitmap maskImage(Bitmap original) {

		Bitmap result = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		mCanvas.drawARGB(0, 0, 0, 0);
		mCanvas.drawColor(Color.WHITE);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		mCanvas.drawBitmap(original, 0, 0, mPaint);
		isInverse = false;
		return result;
	}

	/**
	 * Same steps with DST_IN, which keeps white only where the mask is opaque. This gives a solid
	 * white shape, with the frame visible around it.
	 */
	private Bitmap maskInvertImage(Bitmap original) {

		Bitmap result = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		mCanvas.drawARGB(0, 0, 0, 0);
		mCanvas.drawColor(Color.WHITE);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(original, 0, 0, mPaint);
		isInverse = true;
		return result;
	}

	class addThumbsToHs extends AsyncTask<Void, Void, Void> {

		int tag;
		Bitmap bmp = null;

		@Override
		protected Void doInBackground(Void... params) {
			// AsyncTask worker threads have no Looper, so one is prepared before work that may
			// need it.
			if (Looper.myLooper() == null)
				Looper.prepare();
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),
					R.drawable.hs_image_border, option);
			// The thumbnail size is taken from the border drawable's width, read through a
			// bounds-only decode. On screens where Utils.height is under 1000 it is cut by 15 px.
			hMinus = option.outWidth;
			if (Utils.height < 1000)
				hMinus = hMinus - 15;
			// Each decode and view build is posted to the UI thread. bmp is decoded and used
			// inside the same Runnable, so thumbnails cannot get each other's bitmaps.
			for (final String imgName : names) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							InputStream in = getAssets().open(
									folderName + "/" + imgName);
							bmp = BitmapFactory.decodeStream(in);
							in.close();

						} catch (IOException e1) {
							e1.printStackTrace();
						}

						LinearLayout layout = new LinearLayout(
								getApplicationContext());
						LayoutParams lp = new LayoutParams(hMinus, hMinus);
						lp.setMargins(5, 5, 5, 5);
						layout.setLayoutParams(lp);
						layout.setBackgroundResource(R.drawable.hs_image_border);
						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);

						ImageView imageView = new ImageView(
								getApplicationContext());
						imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
								hMinus, hMinus));
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

						imageView.setImageBitmap(bmp);
					
						// The Runnables run in the order they were posted, so tags come out as 0,
						// 1, 2 in the order of names, which onThumbClick depends on.
						imageView.setTag(tag);
						tag++;
						imageView.setOnClickListener(onThumbClick);
						layout.addView(imageView);

						thumbLayout.addView(layout);
					}
				});

			}
			return null;
		}
	}

	private class addMasksToHs extends AsyncTask<Void, Void, Void> {

		int tag, sampleSize;
		Bitmap bmp;

		@Override
		protected Void doInBackground(Void... params) {
			if (Looper.myLooper() == null)
				Looper.prepare();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				InputStream in = getAssets().open(
						"ShapeMask/" + folderName + "/" + names[0]);
				BitmapFactory.decodeStream(in, new Rect(), options);
				in.close();
				// Only the first mask's size is measured. The sample size that fits it into an
				// hMinus square is then applied to every mask in the folder.
				sampleSize = options.inSampleSize = BitmapCompression
						.calculateInSampleSize(options, hMinus, hMinus);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// A fresh Options without inJustDecodeBounds, so these decodes return real bitmaps at
			// the shared sample size.
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = sampleSize;
			for (final String imgName : names) {
				try {
					InputStream in = getAssets().open(
							"ShapeMask/" + folderName + "/" + imgName);
					bmp = BitmapFactory.decodeStream(in, new Rect(), option);
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Capture this iteration's bitmap before the loop decodes the next one
				final Bitmap thumb = bmp;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LinearLayout layout = new LinearLayout(
								getApplicationContext());
						LayoutParams lp = new LayoutParams(hMinus, hMinus);
						lp.setMargins(5, 5, 5, 5);
						layout.setLayoutParams(lp);
						layout.setBackgroundResource(R.drawable.hs_image_border);
						layout.setGravity(Gravity.CENTER);
						layout.setPadding(1, 1, 1, 1);

						ImageView imageView = new ImageView(
								getApplicationContext());
						imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
								hMinus, hMinus));
						imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

						imageView.setImageBitmap(thumb);
						// Tags follow the order of names, which onMaskClick uses to reopen the
						// full-size asset.
						imageView.setTag(tag);
						tag++;
						imageView.setOnClickListener(onMaskClick);

						layout.addView(imageView);
						thumbLayout.addView(layout);
					}
				});

			}

			return null;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The progress value is passed straight to ImageView.setAlpha(int), which takes 0 to 255.
		ivMask.setAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
