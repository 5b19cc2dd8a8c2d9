/*
 * Reads the default display's metrics into a static cache and serves width and height from it. The
 * first width or height request fills the cache. The values then stay as read until
 * updateDisplayMetrics is called again. Orientation bypasses the cache and is read from the
 * current configuration.
 */
package com.brataren.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 描画情報取得クラス.
 *
 */
public class DisplayUtil {

	private static DisplayMetrics mDisplayMetrics;

	public static int getDisplayWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getDisplayHeight(Context context) {

		return getDisplayMetrics(context).heightPixels;
	}

	public static int getDisplayOrientation(Context context) {

		return context.getResources().getConfiguration().orientation;
	}

	public static void updateDisplayMetrics(Context context) {
		WindowManager windowManager =
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));

		/* ディスプレイの画面幅、画面高さの取得 */
		Display display = windowManager.getDefaultDisplay();

		// Each refresh builds a new metrics object instead of changing the cached one in place.
		mDisplayMetrics = new DisplayMetrics();
		display.getMetrics(mDisplayMetrics);
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		if (mDisplayMetrics == null)
		{
			updateDisplayMetrics(context);
		}
		return mDisplayMetrics;
	}
}
