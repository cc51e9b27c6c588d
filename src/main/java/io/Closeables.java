package io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers only; abstract so it cannot be instantiated directly.
 */
public abstract class Closeables {

    public static final Logger LOGGER = Logger.getLogger(Closeables.class.getName());

    /**
     * Closes the provided {@link InputStream} (if it is non-null), logging any thrown
     * {@link IOException}.
     *
     * @param stream to be cleaned up.
     */
    public static void closeUnchecked(InputStream stream) {
        try {
            // Keeps the checked-exception handler reachable for the compiler.
            if (false) {
                throw (IOException) null;
            }
            closeQuietly(stream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Closes the provided {@code closeable} (if it is non-null), and logs any thrown
     * {@link IOException}.
     *
     * @param closeable to be cleaned up.
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is a no-op, so callers may pass a stream that failed to open.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // The close failure is logged at WARNING and swallowed; callers cannot detect it.
            LOGGER.log(Level.WARNING, "IOException thrown while closing Closeable.", e);
        }
    }
}
