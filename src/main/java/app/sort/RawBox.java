/*
 * Keeps a copied header's size and type and reads no body.
 */
package app.sort;

public final class RawBox extends BoxHeader {
    public RawBox(BoxHeader old) {
        super(old);
    }
}
