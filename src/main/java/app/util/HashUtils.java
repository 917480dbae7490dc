/*
 * Turns strings into lowercase hex MD5, one at a time or as a set cut to a substring first.
 */
package app.util;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class HashUtils {

	public static String md5(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes("UTF-8"));
			byte[] digest = md.digest();
			return toHex(digest);
		} catch (Throwable e) {
			Logger.error(e, null);
		}
		return "md5error";
	}

	public static String toHex(byte[] bytes) {
		StringBuilder r = new StringBuilder(64);
		for (byte b : bytes) {
			int bb = b & 0xFF;
			// Pads values below 0x10, so 0x0A becomes "0a" and a 16-byte digest gives 32
			// characters.
			if (bb < 0x10) {
				r.append("0");
			}
			r.append(Integer.toHexString(bb));
		}
		return r.toString();
	}
	
	/**
	 * Null or empty input gives null. Only strings at least end long are cut: with 0 and 14, a
	 * 15-character value hashes its first 14 characters, and a shorter value is hashed whole.
	 */
	public static Set<String> md5Set(Set<String> imeis, int start,int end) {
		if (imeis == null || imeis.isEmpty()) {
			return null;
		}
		Set<String> encrypted = new HashSet<String>(imeis.size());
		for (String imei : imeis) {
			if (imei.length() >= end) {
				imei = imei.substring(start, end);
			}
			encrypted.add(md5(imei));

		}
		return encrypted;
	}
}
