/*
 * Okio source filter that passes a GIF byte stream through a look-ahead buffer and rewrites very
 * short frame delays. Each read fills the buffer and emits bytes up to and including each
 * occurrence of a four-byte prefix. It then patches the delay field after that prefix when the
 * delay is below 2.
 */
package app.storage;

import java.io.IOException;

import kotlin.ranges.RangesKt;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.ForwardingSource;

public final class GifGraphicControlStripper extends ForwardingSource {
    public static final ByteString prefix = ByteString.Companion.decodeHex("0021F904");
    public final Buffer buffer;

    public GifGraphicControlStripper(BufferedSource wrapped) {
        super(wrapped);
        this.buffer = new Buffer();
    }

    /**
     * Tops the buffer up to byteCount bytes in total. It returns false when the upstream read
     * delivers fewer bytes than were missing, for example near end of stream.
     */
    public final boolean ensureBuffered(long byteCount) throws IOException {
        if (this.buffer.size() >= byteCount) {
            return true;
        } else {
            long remaining = byteCount - this.buffer.size();
            return super.read(this.buffer, remaining) == remaining;
        }
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long totalRead = 0L;
        this.ensureBuffered(byteCount);
        if (this.buffer.size() == 0L) {
            return byteCount == 0L ? 0L : -1L;
        } else {
            while (true) {
                long prefixIndex = -1L;
                do {
                    // Scans for the prefix's first byte and keeps moving past any match whose full
                    // four bytes differ from the prefix.
                    prefixIndex = this.buffer.indexOf(prefix.getByte(0), prefixIndex + 1L);
                    if (prefixIndex == -1L) {
                        break;
                    }
                } while (!ensureBuffered(prefix.size()) || !this.buffer.rangeEquals(prefixIndex, prefix));
                if (prefixIndex == -1L) {
                    if (totalRead < byteCount) {
                        totalRead += RangesKt.coerceAtLeast(this.buffer.read(sink, byteCount - totalRead), 0L);
                    }
                    return totalRead == 0L ? -1L : totalRead;
                }
                // Emits everything up to and including the matched prefix, so the buffer now
                // starts at the byte after it.
                totalRead += RangesKt.coerceAtLeast(this.buffer.read(sink, prefixIndex + 4L), 0L);
                if (ensureBuffered(5L) && this.buffer.getByte(4L) == 0) {
                    // Little-endian delay read from buffer bytes 1 and 2. For example, bytes 0x00
                    // 0x00 give 0: byte 0 is copied, 10 and 0 are written, and the three original
                    // bytes are skipped.
                    int frameDelay = (this.buffer.getByte(2L) & 255) << 8 | this.buffer.getByte(1L) & 255;
                    // Frame delays below 2 are replaced by a delay of 10.
                    if (frameDelay < 2) {
                        sink.writeByte(this.buffer.getByte(0L));
                        sink.writeByte(10);
                        sink.writeByte(0);
                        this.buffer.skip(3L);
                    }
                }
            }
        }
    }
}
