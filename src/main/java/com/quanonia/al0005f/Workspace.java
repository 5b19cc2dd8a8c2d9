/*
 * Horizontal scroller whose single child holds the screens. Before each measure it sets every
 * screen's width to the measured workspace width, so the scroll range is the content width minus
 * one screen. Size changes re-measure the SWF wallpaper, and scrolling passes it the scroll
 * position as a fraction from 0 to 1. The wallpaper is looked up by id on each call, so with no
 * wallpaper these hooks do nothing.
 */
package com.quanonia.al0005f;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The launcher's home screens side by side, each as wide as the workspace. It fits the SWF
 * wallpaper to its size and pans it as it scrolls.
 */
public class Workspace extends HorizontalScrollView {

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup screens = (ViewGroup) getChildAt(0);
		for (int i = 0; i < screens.getChildCount(); i++) {
			// Done before super.onMeasure, so the children are measured at the new width.
			screens.getChildAt(i).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		SwfWallpaper wallpaper = getSwfWallpaper();
		if (wallpaper != null) {
			wallpaper.onMeasure();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With three 320px screens the range is 960 - 320 = 640, and a scroll of 320 gives the
		// wallpaper 0.5. With a single screen the range is 0, so no division happens.
		int range = getChildAt(0).getWidth() - getWidth();
		SwfWallpaper wallpaper = getSwfWallpaper();
		if (wallpaper != null && range > 0) {
			wallpaper.scrollX((float) l / range);
		}
	}

	/**
	 * The wallpaper is in the window only while it is enabled.
	 */
	private SwfWallpaper getSwfWallpaper() {
		return getRootView().findViewById(SwfWallpaper.LAYOUT_ID);
	}
}
