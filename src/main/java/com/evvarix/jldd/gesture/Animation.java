/*
 * Steps one frame of an animation on a GestureImageView for the given elapsed time; FlingAnimation
 * returns true while it should keep running.
 */
package com.evvarix.jldd.gesture;

public interface Animation {
	public boolean update(GestureImageView view, long duration);
}
