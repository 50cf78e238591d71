/*
 * Fixing UTF-8 makes the digest independent of the device's default charset; a null string throws
 * NullPointerException.
 */
package com.dorlavel.kungfubear.utils;

import java.nio.charset.Charset;

/**
 * 字符串的 MD5（UTF-8 编码），结果同 {@link MD5#getMessageDigest(byte[])}
 */
public class MD5Util {

	public static String getMd5String(String s) {
		return MD5.getMessageDigest(s.getBytes(Charset.forName("UTF-8")));
	}
}
