/*
 * Byte helpers for walking signing-block pairs: a plain substring search and a little-endian size
 * decoder.
 */
package com.qihoo.channel;

public class SigningBlockParser {

    /**
     * The first index of needle in data, or -1.
     */
    public static int indexOf(byte[] data, byte[] needle) {
        // A mismatch jumps to the next start; a needle longer than data gives -1 at once.
        outer:
        for (int i = 0; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * A 4-byte little-endian size.
     */
    public static int readSize(byte[] size) {
        // Example: bytes 10 01 00 00 give 272; a top byte of 0x80 or more yields a negative int.
        return (size[0] & 0xff) | (size[1] & 0xff) << 8 | (size[2] & 0xff) << 16 | (size[3] & 0xff) << 24;
    }
}
