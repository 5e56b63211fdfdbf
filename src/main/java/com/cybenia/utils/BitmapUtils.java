/*
 * Decodes an image from an app resource or a file to a bitmap whose main side, chosen by
 * MAIN_SIDE, equals the requested size, with the other side following the aspect ratio. Each
 * decoder first reads only the bounds and picks a power-of-two sample size from them. It then
 * decodes a downsampled mutable bitmap, scales it exactly and recycles the intermediate bitmap.
 */
package com.cybenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	public enum MAIN_SIDE {
		WIDTH, HEIGHT
	}

	public static Bitmap decodeSampledBitmapFromResource(Context context,
			int resId, int reqWidth, int reqHeight, MAIN_SIDE mainSide) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: no pixels are decoded, and only outWidth and outHeight are filled for
		// calculateInSampleSize.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight, mainSide);
		// This must be reset, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inMutable = true;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resId, options);

		return scaleBitmap(bitmap, reqWidth, reqHeight, mainSide);
	}

	public static Bitmap decodeSampledBitmapFromFile(String filePath,
			int reqWidth, int reqHeight, MAIN_SIDE mainSide) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight, mainSide);
		options.inJustDecodeBounds = false;
		options.inMutable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		return scaleBitmap(bitmap, reqWidth, reqHeight, mainSide);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth,
			int reqHeight, MAIN_SIDE mainSide) {
		// A file or resource that can't be decoded gives null, which is passed on.
		if (bitmap == null)
			return null;
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		final float proportion = width / (float) height;

		int scaledWidth;
		int scaledHeight;

		if (mainSide == MAIN_SIDE.WIDTH) {
			scaledWidth = reqWidth;
			// The result is truncated: a 500x375 bitmap (proportion 1.333) with reqWidth 400 gives
			// height 300, and reqHeight is ignored on this branch.
			scaledHeight = (int) (scaledWidth / proportion);

		} else {
			scaledHeight = reqHeight;
			scaledWidth = (int) (scaledHeight * proportion);
		}

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
				scaledHeight, false);

		// The input is recycled, so callers must not use the bitmap they passed in.
		bitmap.recycle();
		return scaledBitmap;
	}

	/**
	 * Always fit the main side of image to required size
	 * 
	 */
	
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight, MAIN_SIDE mainSide) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			if (mainSide == MAIN_SIDE.WIDTH) {
				// The loop doubles while the halved main side still reaches the request, so the
				// decode keeps the main side at least the requested size. For example, width 4000
				// and reqWidth 500 pass at 2000, 1000 and 500, giving a sample size of 8 and a
				// decoded width of 500.
				while ((halfWidth / inSampleSize) >= reqWidth) {
					inSampleSize *= 2;
				}
			} else {
				while ((halfHeight / inSampleSize) >= reqHeight) {
					inSampleSize *= 2;
				}
			}
		}

		return inSampleSize;
	}

}
