/*
 * App update answer: an int conclusion and an UpdateAppData holding an install URL and a boolean
 * isCompel flag.
 */
package com.evvarix.jldd.beans;

public class UpdateAppBeans {
	private int conclusion;
	private UpdateAppData data;

	public int getConclusion() {
		return conclusion;
	}

	public UpdateAppData getData() {
		return data;
	}

	public static class UpdateAppData {
		private String installUrl;
		private boolean isCompel;

		public String getInstallUrl() {
			return installUrl;
		}

		/**
		 * Getter named isIsCompel for the field isCompel; false until filled.
		 */
		public boolean isIsCompel() {
			return isCompel;
		}
	}
}
