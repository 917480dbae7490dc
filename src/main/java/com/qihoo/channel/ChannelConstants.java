package com.qihoo.channel;

/**
 * Ids and magics of the channel format. A signing-block pair is read as its 4-byte id, a 4-byte
 * little-endian size and that many bytes; the channel payload holds the channel's MD5 (each hex
 * character less 96) before MD5_MAGIC, and the encrypted channel between BEGIN_MAGIC and END_MAGIC.
 */
public interface ChannelConstants {
    /** Id of the channel pair in the APK signing block. */
    byte[] CHANNEL_BLOCK_ID = {0x71, 0x63, 0x68, 0x31};
    /** Id of the APK Signature Scheme v2 pair (0x7109871a, little-endian). */
    byte[] V2_SIGNING_BLOCK_MAGIC = {0x1a, (byte) 0x87, 0x09, 0x71};
    /**
     * All three magics are exactly MAGIC_LENGTH, 8 bytes.
     */
    byte[] BEGIN_MAGIC = {'<', 'q', 'c', 'h', 'b', 'e', 'g', '>'};
    byte[] END_MAGIC = {'<', 'q', 'c', 'h', 'e', 'n', 'd', '>'};
    byte[] MD5_MAGIC = {'<', 'q', 'c', 'h', 'm', 'd', '5', '>'};
    int MAGIC_LENGTH = 8;
}
