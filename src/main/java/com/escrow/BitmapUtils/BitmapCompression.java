package com.escrow.BitmapUtils;

import android.graphics.BitmapFactory;

public class BitmapCompression {

	/**
	 * The largest power of two that keeps both decoded sides at or above the requested ones. 1 when
	 * the image is already smaller or its size is unknown (outWidth and outHeight not read).
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (options.outWidth > reqWidth && options.outHeight > reqHeight) {
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
