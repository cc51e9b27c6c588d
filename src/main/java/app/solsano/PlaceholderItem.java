/*
 * Two shared PlaceholderBase instances, first and second, held as constants.
 */
package app.solsano;

public final class PlaceholderItem extends PlaceholderBase {
    public static final PlaceholderItem first = new PlaceholderItem();
    public static final PlaceholderItem second = new PlaceholderItem();
}
