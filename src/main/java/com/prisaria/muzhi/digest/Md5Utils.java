/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or
 * null if any exception is thrown while digesting.
 */
package com.prisaria.muzhi.digest;

import java.security.MessageDigest;

public class Md5Utils {

	private Md5Utils() {
	}

	public static final String md5(final byte[] bytes) {
		final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] hexChars = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(bytes);
			byte[] md = mdTemp.digest();
			int j = md.length;
			hexChars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The high nibble comes first, then the low one. The mask drops the sign bits that
				// widening a negative byte adds, so byte 0xAB (-85) gives 'a' then 'b'.
				hexChars[k++] = hexArray[byte0 >>> 4 & 0xf];
				hexChars[k++] = hexArray[byte0 & 0xf];
			}

		} catch (Exception e) {
			return null;
		}
		return new String(hexChars);
	}
}
