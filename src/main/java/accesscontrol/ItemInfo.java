/*
 * Immutable holder of an int value and three strings, title, subtitle and detail, each set once in
 * the constructor.
 */
package accesscontrol;

public final class ItemInfo {
    public final String title;
    public final String subtitle;
    public final int value;
    public final String detail;

    public ItemInfo(int value, String title, String subtitle, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.detail = detail;
    }
}
