package com.qihoo.channel;

import java.nio.ByteBuffer;

/**
 * Where a part of the APK starts, and its bytes.
 */
public class ReadResult {
    /**
     * Offset 0 with a null buffer means the part was not found.
     */
    public final Long offset;
    public final ByteBuffer buffer;

    public ReadResult(Long offset, ByteBuffer buffer) {
        this.offset = offset;
        this.buffer = buffer;
    }
}
