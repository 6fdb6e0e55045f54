/*
 * Receives the x and y offset of each movement step.
 */
package com.evvarix.jldd.gesture;

public interface MoveAnimationListener {
	public void onMove(float dx, float dy);
}
