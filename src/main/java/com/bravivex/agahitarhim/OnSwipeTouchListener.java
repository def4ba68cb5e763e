/*
 * Turns the raw touch events of one view into tap and four-way swipe callbacks. onTouch passes
 * every event to a single GestureDetector. Its private listener consumes the down, reports a
 * single tap to onClick, and sorts a fling by its longer axis into one of the four onSwipe
 * methods. Those methods do nothing until a subclass overrides them.
 */
package com.bravivex.agahitarhim;

import android.content.Context;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Touch listener for the editable text blocks. A single tap calls onClick, and a fling calls the
 * onSwipe method of its main direction. The tarhim screens override these methods.
 */
public class OnSwipeTouchListener implements OnTouchListener {

	// A fling shorter (pixels) or slower (pixels per second) than these is not a swipe.
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	protected final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is handed back, so the view counts the event as consumed only when
		// the listener handled it.
		return gestureDetector.onTouchEvent(event);
	}

	private final class GestureListener extends SimpleOnGestureListener {

		// The down must be consumed, or the rest of the gesture never reaches the detector.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			onClick();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 is the down and e2 the last event. For example, a fling from (200, 10) to (40,
			// 30) gives diffX -160 and diffY 20. The horizontal branch runs, and if the speed
			// passes 100 px/s, onSwipeLeft is called.
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffX > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
					return true;
				}
			} else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
				// Screen y grows downwards, so a negative difference is a swipe up.
				if (diffY > 0) {
					onSwipeBottom();
				} else {
					onSwipeTop();
				}
				return true;
			}
			// A fling below either threshold calls nothing and returns false. When both distances
			// are equal, the vertical branch decides.
			return false;
		}
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	public void onClick() {
	}
}
