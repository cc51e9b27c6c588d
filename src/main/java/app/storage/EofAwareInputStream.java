/*
 * Wraps an InputStream, forwards reads, skips and close to it, and uses available to track whether
 * end of stream has been seen. available reports 1073741824 (2 to the 30th) until any read variant
 * returns -1, and reports 0 from then on.
 */
package app.storage;

import java.io.IOException;
import java.io.InputStream;

public final class EofAwareInputStream extends InputStream {
    public final InputStream wrapped;
    /**
     * Only this class's reads change it, and nothing here raises it again once it drops to 0.
     */
    public int available;

    public EofAwareInputStream(InputStream wrapped) {
        super();
        this.wrapped = wrapped;
        // Reports a large availability until the wrapped stream hits end of stream.
        this.available = 1073741824;
    }

    @Override
    public final int available() {
        return this.available;
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final int read() throws IOException {
        int v = this.wrapped.read();
        if (v == -1) {
            this.available = 0;
        }

        return v;
    }

    @Override
    public final long skip(long delta) throws IOException {
        // Skipping never touches available, even when it reaches the end; only a read that returns
        // -1 does.
        return this.wrapped.skip(delta);
    }

    @Override
    public final int read(byte[] b) throws IOException {
        int v = this.wrapped.read(b);
        if (v == -1) {
            this.available = 0;
        }

        return v;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int v = this.wrapped.read(b, off, len);
        if (v == -1) {
            this.available = 0;
        }

        return v;
    }
}
