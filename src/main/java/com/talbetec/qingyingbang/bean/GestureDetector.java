/*
 * Contract for feeding MotionEvents in, registering a listener, and asking whether a scale gesture
 * is under way.
 */
package com.talbetec.qingyingbang.bean;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean isScaling();

	public boolean onTouchEvent(MotionEvent event);

	public void setOnGestureListener(OnGestureListener listener);

}
