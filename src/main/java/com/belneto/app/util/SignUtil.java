/*
 * Signs a string with MD5 over data followed by key, encoded as UTF-8, giving 32 lowercase hex
 * characters.
 */
package com.belneto.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
	/** 签名：MD5(data + key) 的小写十六进制 */
	public static String sign(String data, String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps signed bytes into 0..255, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
