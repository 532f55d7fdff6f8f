/*
 * Splits the result string of a payment call into its resultStatus and result fields when it is
 * built. A missing or malformed field stays null. The values are then read through the getters.
 */
package com.prisaria.muzhi.security;

/**
 * The string Alipay's PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", taken
 * apart. resultStatus "9000" means paid, "8000" waiting for confirmation, anything else failed.
 */
public class PayResult {

	private final String rawResult;

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
		parse();
	}

	/**
	 * Reads resultStatus and result from the raw string; one that is absent stays null.
	 */
	public void parse() {
		if (rawResult == null) {
			return;
		}
		// Splitting on ";" cuts short any value that itself contains a semicolon.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/**
	 * "key={value}" gives value.
	 */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		// A part without "key={" in front or "}" at the end gives null, for example "result=abc".
		if (!part.startsWith(prefix) || !part.endsWith("}")) {
			return null;
		}
		// Example: "resultStatus={9000}" with key "resultStatus" gives "9000".
		return part.substring(prefix.length(), part.length() - 1);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
