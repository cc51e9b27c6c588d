/*
 * An ImageReadException that carries a message together with the IOException that caused it.
 */
package exif;

import java.io.IOException;

import app.imaging2.ImageReadException;

public final class DataParseException extends ImageReadException {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds of this class.
     */
    private static final long serialVersionUID = -1658134119488001891L;

    public DataParseException(String message, IOException cause) {
        super(message, cause);
    }
}
