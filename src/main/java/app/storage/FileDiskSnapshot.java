/*
 * Disk cache snapshot backed by one file on an okio FileSystem. getSource opens the file lazily
 * and reuses that one buffered source on later calls. close marks the snapshot closed and quietly
 * closes both that source and the parent Closeable. The stateful methods lock on the instance, and
 * once closed, getPath, getDataPath and getSource throw IllegalStateException.
 */
package app.storage;

import coil.decode.ImageSource;
import app.support2.ImageUtilsKt;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

public final class FileDiskSnapshot extends DiskCacheSnapshot {
    public final Path path;
    public final FileSystem fileSystem;
    public final String key;
    public final Closeable closeable;
    public BufferedSource source;
    /**
     * Set by close and never cleared, so a closed snapshot stays unusable.
     */
    public boolean closed;

    public FileDiskSnapshot(Path file, FileSystem fileSystem, String key, Closeable parent) {
        super();
        this.path = file;
        this.fileSystem = fileSystem;
        this.key = key;
        this.closeable = parent;
    }

    @Override
    public synchronized Path getPath() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            return this.path;
        }
    }

    @Override
    public Path getDataPath() {
        return getPath();
    }

    @Override
    public ImageSource.Metadata getMetadata() {
        // Always null, because this snapshot carries no metadata.
        return null;
    }

    @Override
    public synchronized void close() {
        this.closed = true;
        if (this.source != null) {
            ImageUtilsKt.closeQuietly((Closeable) this.source);
        }
        if (this.closeable != null) {
            ImageUtilsKt.closeQuietly(this.closeable);
        }
    }

    @Override
    public synchronized BufferedSource getSource() throws IOException {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        if (this.source != null) {
            return this.source;
        }
        // The first call opens the file. If opening throws, source stays null and a later call
        // tries again.
        return this.source = Okio.buffer(this.fileSystem.source(this.path));
    }
}
