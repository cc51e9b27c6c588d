/*
 * Output stream wrapper that counts the bytes written through it in byteCount.
 */
package io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
    public long byteCount;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public final void write(int b) throws IOException {
        out.write(b);
        // In both write methods the count rises only after the wrapped write returns, so a write
        // that throws is not counted.
        byteCount++;
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        byteCount += (long) len;
    }

    @Override
    public final void close() throws IOException {
        out.close();
    }
}
