package com.talbetec.qingyingbang.bean;

/**
 * Callbacks for scaling about a focus point, flinging from a start point with velocities, and
 * dragging by offsets.
 */
public interface OnGestureListener {

	public abstract void onScale(float scale, float focusX, float focusY);

	public abstract void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public abstract void onDrag(float dx, float dy);

}
