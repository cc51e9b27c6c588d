/*
 * Holds an ordered list of Segment objects and, for kind 0, joins them into a slash-separated
 * string.
 */
package app.routing;

import java.util.ArrayList;

public final class SegmentPath {
    public final int kind;
    public ArrayList segments;


    public SegmentPath(int kind) {
        this.kind = kind;
        // Kind 1 keeps no segment list.
        switch (kind) {
            case 1:
                return;
            default:
                // The initial capacity is 5, and the list grows as needed.
                this.segments = new ArrayList(5);
                return;
        }
    }

    public void addSegment(Segment segment) {
        this.segments.add(segment);
    }


    public Segment segmentAt(int i) {
        return (Segment) this.segments.get(i);
    }

    /**
     * Kind 0 skips the segment at index 0 and appends each later segment, adding '/' only when the
     * next segment has type 1 or 2. Example: [x, a(type 1), b(type 5), c(type 2)] gives "a", then
     * "b" with no slash before it, then "/c", so "ab/c". A list with zero or one segment gives "".
     * Other kinds use Object.toString.
     */
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 1; i < this.segments.size(); i++) {
                    stringBuffer.append(segmentAt(i));
                    if (i < this.segments.size() - 1) {
                        int nextType = segmentAt(i + 1).type;
                        if (nextType == 1 || nextType == 2) {
                            stringBuffer.append('/');
                        }
                    }
                }
                return stringBuffer.toString();
            default:
                return super.toString();
        }
    }
}
