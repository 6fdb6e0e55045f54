/*
 * Receives the position, scale and touch coordinates of a GestureImageView.
 */
package com.evvarix.jldd.gesture;

public interface GestureImageViewListener {
	public void onPosition(float x, float y);
	public void onScale(float scale);
	public void onTouch(float x, float y);
}
