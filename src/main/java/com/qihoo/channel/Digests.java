/*
 * MD5 helpers: the byte form digests here and renders through toText, while the string form and
 * hex rendering go to HashUtils.
 */
package com.qihoo.channel;

import app.util.HashUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digests {

    public static String md5Hex(byte[] data) {
        try {
            return toText(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Unlike the byte overload, this one leaves the text's encoding and the digest to
     * HashUtils.md5.
     */
    public static String md5Hex(String text) {
        return HashUtils.md5(text);
    }

    public static String toText(byte[] data) {
        return HashUtils.toHex(data);
    }
}
