package com.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger and scales it with two (pinch).
 */
public class TouchListener implements View.OnTouchListener {

	private float lastX, lastY, startSpacing, startScale;
	private boolean scaling;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scaling = false;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			startScale = view.getScaleX();
			scaling = startSpacing > 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (scaling) {
				// Once a second finger came down, dragging waits for the next gesture so the view
				// does not jump when one finger lifts.
				if (event.getPointerCount() > 1) {
					float scale = startScale * spacing(event) / startSpacing;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
			} else {
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
