package com.escrow.BitmapUtils;

import android.graphics.Bitmap;

/**
 * State shared by the photo editor's screens: the bitmap handed between them and the screen height.
 */
public class Utils {

	public static Bitmap tempbitmap;
	public static int height;
}
