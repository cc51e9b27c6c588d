package app.imaging2;

import app.data.DataException;

import java.io.IOException;

public class ImageReadException extends DataException {
    private static final long serialVersionUID = -9115669182209912676L;

    public ImageReadException(String message, IOException cause) {
        super(message, cause);
    }
}
