/*
 * Computes MD5 digests of strings.
 */
package com.garvavia.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5 {

	// 字符串的 MD5，32 位大写十六进制
	public String getMD5ofStr(String str) {
		try {
			// The string is encoded as UTF-8 before hashing, so the same text always gives the
			// same digest.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0 to 255, so each byte gives two
				// hex digits: -1 gives "FF" and 10 gives "0A".
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5.
			throw new IllegalStateException(e);
		}
	}
}
