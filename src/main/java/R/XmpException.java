package R;

public final class XmpException extends Exception {
    /**
     * Numeric code kept alongside the message and the optional cause.
     */
    public final int errorCode;

    public XmpException(String str, int i) {
        super(str);
        this.errorCode = i;
    }

    public XmpException(String str, int i, Exception exc) {
        super(str, exc);
        this.errorCode = i;
    }
}
