/*
 * Tests FlashWebView under the LaidOutWebView shadow, so layout gives it a real frame and its last
 * touch is recorded. After layout, one child covers it until the first draw and a wait that runs
 * as an AsyncTask have both finished. Touches above or below its height are consumed without
 * reaching the WebView.
 */
package com.brataren.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaidOutWebView.class)
public class FlashWebViewTest {

	@Test
	public void overlayStaysUntilTheFirstChildDrawAndTheWait() {
		FlashWebView view = new FlashWebView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.getChildCount());

		// The wait runs on the drawing thread here, so the draw returns after it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(1, view.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view.getChildCount());
	}

	@Test
	public void touchesAboveOrBelowAreConsumed() {
		FlashWebView view = new FlashWebView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 100);
		// -1 and 101 lie just outside the 0 to 100 height set by layout.
		assertTrue(view.onTouchEvent(touch(-1)));
		assertTrue(view.onTouchEvent(touch(101)));
		assertNull(shadowOf(view).getLastTouchEvent());
		view.onTouchEvent(touch(50));
		assertEquals(50, shadowOf(view).getLastTouchEvent().getY(), 0f);
	}

	private static MotionEvent touch(float y) {
		long now = SystemClock.uptimeMillis();
		// A down event at x 50 with only y varying.
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0);
	}
}
