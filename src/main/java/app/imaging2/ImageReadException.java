/*
 * Exception for image read failures, passing a message and an IOException cause up to
 * CompoundException.
 */
package app.imaging2;

import com.drew.lang.CompoundException;

import java.io.IOException;

public class ImageReadException extends CompoundException {
    private static final long serialVersionUID = -9115669182209912676L;

    public ImageReadException(String message, IOException cause) {
        super(message, cause);
    }
}
