/*
 * Closeable view of one cache entry that exposes its path, data path, metadata and a readable
 * source; subclasses decide how each is produced.
 */
package app.storage;

import coil.decode.ImageSource;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;
import okio.Path;

public abstract class DiskCacheSnapshot implements Closeable {
    public abstract Path getPath();

    public abstract Path getDataPath();

    public abstract ImageSource.Metadata getMetadata();

    public abstract BufferedSource getSource() throws IOException;
}
