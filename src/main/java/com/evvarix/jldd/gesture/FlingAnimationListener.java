/*
 * Receives each fling step's offset, then one completion call when it stops.
 */
package com.evvarix.jldd.gesture;

public interface FlingAnimationListener {
	public void onMove(float dx, float dy);
	public void onComplete();
}
