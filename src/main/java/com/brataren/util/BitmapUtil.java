/*
 * Loads images from the app's assets and rescales them to a stored surface size according to a
 * Fixs mode. Call setSurfaceSize before loadAssets so scaling uses the real surface; until then it
 * uses 480x800. One decode Options object is created on the first load and reused by every later
 * load. So a reduced sample size set after an out-of-memory failure also applies to all later
 * loads. getResourceSize decodes a resource only to read its bounds and then frees the bitmap.
 */
package com.brataren.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.brataren.xml.Fixs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap操作クラス.
 *
 */
public enum BitmapUtil {

	I;

	private static BitmapFactory.Options mOptions;

	private static int mSurfaceWidth = 480;
	private static int mSurfaceHeight = 800;

	public static void setSurfaceSize(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
	}

	public static Bitmap loadAssets(String path, Fixs fix, AssetManager am, Context context) {

		if (mOptions == null)
		{
			mOptions = new BitmapFactory.Options();
			mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		InputStream is = null;
		Bitmap bmp = null;
		try {

			is = am.open(path);

			try
			{
				bmp = BitmapFactory.decodeStream(is, null, mOptions);
			}
			catch (OutOfMemoryError e)
			{
				// A sample size of 2 halves each side, so a 1000x2000 image decodes as 500x1000.
				mOptions.inSampleSize = 2;
				// The first decode consumed part of the stream, so the retry reads a fresh one.
				is.close();
				is = am.open(path);
				bmp = BitmapFactory.decodeStream(is, null, mOptions);
			}

			if (fix != Fixs.NONE) {
				float width, height;

				if (fix == Fixs.FIT) {
					float widthRatio = (float) mSurfaceWidth / bmp.getWidth();
					float heightRatio = (float) mSurfaceHeight / bmp.getHeight();

					// The larger ratio makes the image cover the surface. On 480x800 a 240x800
					// image gives widthRatio 2 and heightRatio 1, so it becomes 480x1600 and
					// overflows vertically.
					if (widthRatio > heightRatio)
					{
							width = bmp.getWidth() * widthRatio;
							height = bmp.getHeight() * widthRatio;
					}
					else
					{
							width = bmp.getWidth() * heightRatio;
							height = bmp.getHeight() * heightRatio;
					}
					Logger.info("WIDTH:" + width + " HEIGHT:" + height + " WR:" + widthRatio + " HR:" + heightRatio);
				}
				else if (fix == Fixs.HORIZONTAL_SCREEN) {
					// Only the width is matched. For example, 960x1000 on a 480-wide surface gives
					// ratio 0.5, so the result is 480x500.
					float ratio = (float) mSurfaceWidth / bmp.getWidth();

					width = bmp.getWidth() * ratio;
					height = bmp.getHeight() * ratio;
				}
				else if (fix == Fixs.VERTICAL_SCREEN) {
					float ratio = (float) mSurfaceHeight / bmp.getHeight();

					width = bmp.getWidth() * ratio;
					height = bmp.getHeight() * ratio;
				}
				else {
					width = bmp.getWidth();
					height = bmp.getHeight();
				}

				// Casting to int truncates, so 479.9 becomes 479.
				bmp = createScaledBitmap(bmp, (int) width, (int) height);
			}
		} catch (IOException e) {
			// Open failures are rethrown unchecked, and the finally block still closes any open
			// stream.
			throw new RuntimeException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bmp;
	}

	public static Bitmap createScaledBitmap(Bitmap bmp, int width, int height) {
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public static Rect getResourceSize(Resources r, int id) {

		// Stays null when the resource cannot be decoded as a bitmap.
		Rect rect = null;
		Bitmap bmp = BitmapFactory.decodeResource(r, id);
		if (bmp != null) {
			rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			bmp.recycle();
		}
		return rect;
	}
}
