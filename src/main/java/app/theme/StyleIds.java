/*
 * A single static array of five fixed integer ids whose elements remain writable.
 */
package app.theme;

public abstract class StyleIds {
    // Attribute resource ids
    public static final int[] attrIds = {2130969078, 2130970057, 2130970058, 2130970059, 2130970611};
}
