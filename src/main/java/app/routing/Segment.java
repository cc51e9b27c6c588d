/*
 * Holds one piece of a SegmentPath: its text, a numeric type, and mutable marked and count fields.
 */
package app.routing;

public final class Segment {
    public boolean marked;
    public int count;
    public String text;
    /**
     * SegmentPath puts a '/' before a segment whose type is 1 or 2.
     */
    public int type;

    public Segment(String text, int type) {
        this.text = text;
        this.type = type;
    }

    /**
     * Every branch returns text unchanged, so the result is the same for any type, including null
     * when text is null.
     */
    public String toString() {
        switch (this.type) {
            case 1:
            case 2:
            case 3:
            case 4:
                return this.text;
            case 5:
            case 6:
                return this.text;
            default:
                return this.text;
        }
    }
}
