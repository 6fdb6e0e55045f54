/*
 * Moves a fling one step at a time. Each update turns velocity times elapsed seconds into an
 * offset and passes it to the listener. It then multiplies both velocities by factor. It stops,
 * and calls onComplete, once either axis falls to the threshold or below.
 */
package com.evvarix.jldd.gesture;

public class FlingAnimation implements Animation {
	
	private float factor = 0.95f;
	private float threshold = 10;
	private float velocityX;
	private float velocityY;
	private FlingAnimationListener listener;
	
	@Override
	public boolean update(GestureImageView view, long duration) {
		// Resolve distance
		float sec = (float)duration/1000f;
		// With velocityX 1000 and a 16 ms frame, dx = 1000 × 0.016 = 16, and velocityX then drops
		// to 950.
		float dx = velocityX*sec;
		float dy = velocityY*sec;
		
		// Reduce velocity
		velocityX *= factor;
		velocityY *= factor;
		
		// Check limit
		boolean apply = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		
		// Notify listener
		if(listener != null) {
			listener.onMove(dx, dy);
			
			// Notify complete if it's done
			if(!apply) {
				listener.onComplete();
			}
		}
		return apply;
	}
	
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
