/*
 * Has no setters and two constructors: one sets fragmentIndex and leaves position null, the other
 * sets position and leaves fragmentIndex 0.
 */
package com.evvarix.jldd.beans;

public class FirstEvent {
	private int fragmentIndex;
	private String position;
	
	public String getPosition() {
		return position;
	}

	public FirstEvent(int fragmentIndex) {
		super();
		this.fragmentIndex = fragmentIndex;
	}

	public FirstEvent(String position) {
		super();
		this.position = position;
	}

	public int getFragmentIndex() {
		return fragmentIndex;
	}
}
