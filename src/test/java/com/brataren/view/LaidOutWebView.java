/*
 * Shadow for WebView, installed by tests through @Config(shadows = LaidOutWebView.class).
 */
package com.brataren.view;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's WebView takes no frame from its layout and drops its touches: this one takes
 * View's frame and keeps the last touch, as Robolectric keeps a View's (getLastTouchEvent).
 */
@Implements(WebView.class)
public class LaidOutWebView extends ShadowWebView {

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Calls View's own setFrame so that the WebView's size follows layout.
		return reflector(ViewReflector.class, realView).setFrame(left, top, right, bottom);
	}

	@Filter
	@Override
	protected void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	}

	@ForType(View.class)
	interface ViewReflector {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}
}
