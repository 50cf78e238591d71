/*
 * Runs the bytes through MessageDigest and writes each digest byte as two hex characters, high
 * nibble first.
 */
package com.dorlavel.kungfubear.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

	private MD5() {
	}

	/**
	 * 出错时返回 null
	 */
	public static String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(buffer);
			byte[] md = messageDigest.digest();
			char hexChars[] = new char[md.length * 2];
			int k = 0;
			for (int i = 0; i < md.length; i++) {
				byte b = md[i];
				// The byte is widened to int with its sign, so the mask matters: b = -1 shifts to
				// 0x0fffffff, and & 0xf leaves 15, giving 'f'.
				hexChars[k++] = hexDigits[b >>> 4 & 0xf];
				hexChars[k++] = hexDigits[b & 0xf];
			}
			return new String(hexChars);
		} catch (Exception e) {
			return null;
		}
	}
}
