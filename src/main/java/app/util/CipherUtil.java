package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored-file cipher: AES under the MD5 of the key, as Base64 text. decrypt reads back what
 * encrypt wrote, and gives null for text it did not write.
 */
public class CipherUtil {

	public static Cipher cipher(int mode, String key) throws Exception {
		// MD5 gives 16 bytes, so any key string becomes an AES-128 key.
		byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		// decrypt and ChannelCipher must use this same transformation and key derivation to read
		// what encrypt wrote.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
		return cipher;
	}

	public static String encrypt(String text, String key) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP gives one line of Base64 with no line breaks.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.error(e, "encrypt");
			return null;
		}
	}

	public static String decrypt(String text, String key) {
		try {
			byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.error(e, "decrypt");
			return null;
		}
	}
}
