/*
 * Appends separator then value to builder, writing empty text for null.
 */
package com.belsanex.cn.ganga.base;

public final class SFUnityAdapter {

	public static void appendResult(StringBuilder builder, String separator, String value) {
		builder.append(separator).append(value == null ? "" : value);
	}
}
