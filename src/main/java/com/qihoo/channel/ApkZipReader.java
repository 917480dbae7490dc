/*
 * Locates zip structures by reading the APK file directly. The end of central directory record is
 * found by scanning backward from the file's end, and its central-directory offset is read. The
 * 24-byte footer just before that offset is then checked for the signing block magic. When the
 * magic matches, the whole signing block, including its leading 8-byte size, is returned with its
 * start offset.
 */
package com.qihoo.channel;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Finds the parts of an APK's zip structure.
 */
public class ApkZipReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * The record's fixed part without its comment; the comment can be up to 0xffff bytes, which
     * bounds the backward scan.
     */
    private static final int EOCD_SIZE = 22;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes();

    /**
     * The end of central directory record with its comment, little-endian.
     */
    public static ReadResult findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        // Example: a 100000-byte file scans from 99978 down to 34443. A file shorter than 22 bytes
        // runs no iterations and reaches the exception.
        long stop = Math.max(0, length - EOCD_SIZE - 0xffff);
        for (long pos = length - EOCD_SIZE; pos >= stop; pos--) {
            raf.seek(pos);
            // readInt reads big-endian, so the bytes are reversed before the compare with the
            // little-endian signature.
            if (Integer.reverseBytes(raf.readInt()) == EOCD_SIGNATURE) {
                byte[] record = new byte[(int) (length - pos)];
                raf.seek(pos);
                raf.readFully(record);
                return new ReadResult(pos, ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN));
            }
        }
        throw new IOException("no end of central directory");
    }

    /**
     * The APK signing block that stands before the central directory; offset 0 where there is none.
     */
    public static ReadResult findCentralDirectory(RandomAccessFile raf) throws IOException {
        // Offset 16 of the record holds the central directory's start as an unsigned 32-bit value;
        // the mask keeps it from turning negative.
        long centralDirectory = findEndOfCentralDirectory(raf).buffer.getInt(16) & 0xffffffffL;
        // A signing block needs at least 32 bytes (8-byte size plus the 24-byte footer), so a
        // smaller offset means there is none.
        if (centralDirectory < 32) {
            return new ReadResult(0L, null);
        }
        byte[] footer = new byte[24];
        raf.seek(centralDirectory - 24);
        raf.readFully(footer);
        if (!Arrays.equals(Arrays.copyOfRange(footer, 8, 24), SIGNING_BLOCK_MAGIC)) {
            return new ReadResult(0L, null);
        }
        // The footer's first 8 bytes give the block size without the leading size field. Example:
        // size 4088 with the central directory at 8192 gives start 4096 and a 4096-byte block.
        long size = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
        long start = centralDirectory - size - 8;
        if (size < 24 || start < 0) {
            throw new IOException("bad APK signing block size " + size);
        }
        byte[] block = new byte[(int) (size + 8)];
        raf.seek(start);
        raf.readFully(block);
        return new ReadResult(start, ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN));
    }
}
