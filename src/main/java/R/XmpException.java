/*
 * Checked exception for XMP failures that carries an integer error code next to the message and,
 * in the second form, the exception that caused it.
 */
package R;

public final class XmpException extends Exception {
    public final int errorCode;

    public XmpException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public XmpException(String message, int errorCode, Exception cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
