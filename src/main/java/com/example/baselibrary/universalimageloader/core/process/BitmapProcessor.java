package com.example.baselibrary.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * Takes a bitmap and returns the bitmap to be used as the result.
 */
public interface BitmapProcessor {
	/**
	 * Processes the given bitmap.
	 *
	 * @param bitmap Bitmap for handling
	 * @return Result bitmap
	 */
	 Bitmap process(Bitmap bitmap);
}
