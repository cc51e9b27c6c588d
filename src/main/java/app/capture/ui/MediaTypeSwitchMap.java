/*
 * Builds a lookup from each MediaType ordinal to a one-based case number, Audio 1 and Video 2, so
 * a switch can branch on those numbers.
 */
package app.capture.ui;

// Maps MediaType ordinals to switch case indices
public abstract class MediaTypeSwitchMap {

    public static final int[] $SwitchMap$v4$MediaType;

    static {
        int[] caseIndices = new int[MediaType.values().length];

        // A constant missing at run time throws NoSuchFieldError here; catching it leaves that
        // slot at 0 and still lets the next entry be filled.
        try {
            caseIndices[MediaType.Audio.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            caseIndices[MediaType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$v4$MediaType = caseIndices;
    }
}
