package com.qihoo.channel;

import app.util.CipherUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * The channel's stored-format cipher, the one of the app's stored files (AES under the MD5 of the
 * key), on raw bytes.
 */
public class ChannelCipher {

    /**
     * The channel text, or null when the bytes are not a channel encrypted under the key.
     */
    public static String decrypt(byte[] data, String key) {
        try {
            // Raw bytes with no Base64, but the same key derivation and transformation as
            // CipherUtil; any failure, a wrong key included, becomes null with no log.
            return new String(CipherUtil.cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
