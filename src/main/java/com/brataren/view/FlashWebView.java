/*
 * A WebView that hides its content behind a black surface child until the first qualifying child
 * draw, then removes that cover two seconds later. On API levels up to HONEYCOMB_MR2, only the
 * Flash plugin's paint surface triggers this. On later levels the first child drawn triggers it,
 * whatever it is. The triggering draw is skipped, and a flag stops any further trigger. Touches
 * whose y lies above or below the view are consumed.
 */
package com.brataren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brataren.util.Logger;

public class FlashWebView extends WebView {

	public static final int COLOR = Color.BLACK;

	private static final long WAIT_MILLIS = 2000L;

	private View mBlankView;
	boolean mRemoveViewFlag;
	private boolean mFirstFlashDraw;

	public FlashWebView(Context context) {
		super(context);

		mBlankView = new BlankSurfaceView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mBlankView.setLayoutParams(lp);
		mBlankView.setBackgroundColor(COLOR);
		// As a child of the WebView, the cover sits over the web content until RemoveViewTask
		// removes it.
		addView(mBlankView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes these events so the WebView never sees them.
		if (event.getY() < 0 || event.getY() > getHeight()) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

		if (!mFirstFlashDraw)
		{
			// This logs on every child draw until the trigger fires.
			Logger.info("FirstFlashDraw");
			boolean startTask = false;
			String name = child.getClass().getName();

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
			{
				if (name.equals("com.adobe.flashplayer.FlashPaintSurface"))
				{
					startTask = true;
				}
			}
			else
			{
				startTask = true;
			}

			if (startTask)
			{
				mFirstFlashDraw = true;
				new RemoveViewTask().execute();
				// Returning true without calling super leaves that child undrawn for this frame.
				return true;
			}
		}

		return super.drawChild(canvas, child, drawingTime);
	}

	/**
	 * The wait runs on a background thread. onPostExecute then runs on the UI thread, where
	 * changing the view tree is allowed.
	 */
	class RemoveViewTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(WAIT_MILLIS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			removeView(mBlankView);
		}
	}

	private class BlankSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

		public BlankSurfaceView(Context context) {
			super(context);
			getHolder().addCallback(this);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			// lockCanvas can return null when the surface is not ready; painting is then skipped
			// for this change.
			Canvas canvas = holder.lockCanvas();

			if (canvas != null) {

				canvas.drawColor(COLOR);
				holder.unlockCanvasAndPost(canvas);

			}

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}
}
