/*
 * Wraps a stream so that reads continue into an in-memory byte array after the wrapped stream
 * reports end of input, and signal end only when both are used up. The position field indexes the
 * next fallback byte and markedPosition keeps its value at mark, so mark and reset rewind both
 * sources together when the wrapped stream supports marking.
 */
package app.io.fallback;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from the wrapped stream and, once it is exhausted, serves the fallback bytes.
 */
public final class FallbackInputStream extends FilterInputStream {
    public int position;
    public int markedPosition;
    public final byte[] fallbackBytes;

    @Override
    public final void mark(int readlimit) {
        // When marking is unsupported the call is ignored and markedPosition keeps its old value.
        if (super.in.markSupported()) {
            super.mark(readlimit);
            this.markedPosition = this.position;
        }
    }

    @Override
    public final int read() throws IOException {
        int result = super.in.read();
        if (result != -1) {
            return result;
        } else {
            int current = this.position;
            byte[] bytes = this.fallbackBytes;
            if (current < bytes.length) {
                this.position = current + 1;
                // Masking with 255 turns a negative byte such as 0xFF into 255, so it is not
                // mistaken for the -1 end marker.
                result = bytes[current] & 255;
            } else {
                result = -1;
            }

            return result;
        }
    }

    @Override
    public final void reset() throws IOException {
        if (!super.in.markSupported()) {
            throw new IOException("mark is not supported");
        } else {
            super.in.reset();
            this.position = this.markedPosition;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int maxCount) throws IOException {
        int result = super.in.read(buffer, offset, maxCount);
        if (result != -1) {
            return result;
        } else if (maxCount == 0) {
            return 0;
        } else {
            int count = 0;

            while (count < maxCount) {
                int next;
                int current = this.position;
                byte[] bytes = this.fallbackBytes;
                if (current < bytes.length) {
                    this.position = current + 1;
                    next = bytes[current] & 255;
                } else {
                    next = -1;
                }

                if (next == -1) {
                    break;
                }

                buffer[offset + count] = (byte) next;
                ++count;
            }

            // For example, with three fallback bytes, position 1 and maxCount 5, two bytes are
            // copied, position becomes 3 and 2 is returned; the next call returns -1.
            result = count > 0 ? count : -1;
            return result;
        }
    }

    public FallbackInputStream(InputStream inputStream, byte[] fallbackBytes) {
        super(inputStream);
        this.fallbackBytes = fallbackBytes;
    }
}
