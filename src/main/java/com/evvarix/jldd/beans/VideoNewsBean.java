/*
 * Wraps an int status with one nested VideoNewsDataBean payload. toString prints both and shows
 * the int status inside quotes.
 */
package com.evvarix.jldd.beans;

public class VideoNewsBean {

	private int status;

	private VideoNewsDataBean data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public VideoNewsDataBean getData() {
		return data;
	}

	public void setData(VideoNewsDataBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VideoNewsBean{" +
				"status='" + status + '\'' +
				", data=" + data +
				'}';
	}
}
