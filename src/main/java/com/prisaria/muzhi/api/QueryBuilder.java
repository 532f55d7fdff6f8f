/*
 * Serializes Params by index into one string that serves both GET queries and form POST bodies;
 * both paths go through encode, so they always produce the same text.
 */
package com.prisaria.muzhi.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes Params as "k1=v1&k2=v2": keys and values URL-encoded as UTF-8, repeated keys kept in
 * the order they were put, a null value sent as "".
 */
class QueryBuilder {

	/**
	 * For a GET query string; "" when params is empty.
	 */
	static String toQuery(Params params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			// The separator goes before every pair but the first, so there is no trailing '&':
			// pairs a=1 and b=2 give "a=1&b=2".
			if (i > 0) {
				sb.append('&');
			}
			String value = params.getValue(i);
			sb.append(encode(params.getKey(i))).append('=').append(encode(value == null ? "" : value));
		}
		return sb.toString();
	}

	/**
	 * For an application/x-www-form-urlencoded POST body: the same encoding.
	 */
	static String toForm(Params params) {
		return toQuery(params);
	}

	private static String encode(String s) {
		try {
			// URLEncoder writes a space as '+', the form-encoding rule.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
			throw new IllegalStateException(e);
		}
	}
}
