package com.evvarix.jldd.beans;

/**
 * The answer of a pay call, a text of the form
 * "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	/**
	 * The text between "key={" and the "}" that ends that part, or null when the key is absent.
	 */
	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String head = key + "={";
		int start = raw.startsWith(head) ? 0 : raw.indexOf(";" + head);
		if (start < 0) {
			return null;
		}
		start = raw.indexOf(head, start) + head.length();
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
