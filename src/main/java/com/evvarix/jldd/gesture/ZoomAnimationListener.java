/*
 * Receives each zoom step's scale and focal point, then a completion call.
 */
package com.evvarix.jldd.gesture;

public interface ZoomAnimationListener {
	public void onZoom(float scale, float pointX, float poiY);
	public void onComplete();
}
