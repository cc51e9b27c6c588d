/*
 * Metadata directory for MP3 audio. It reports its format name as MP3 and takes its tag names from
 * one static table, filled once with the ids 1 to 8.
 */
package mp3;

import java.util.HashMap;

import metadata.ImageMetadata;

public final class Mp3Metadata extends ImageMetadata {
    public static final HashMap fieldNames = new HashMap<>();

    static {
        kotlin.collections.QueryAndMapHelpers.putPair(1, fieldNames, "ID", 2, "Layer");
        kotlin.collections.QueryAndMapHelpers.putPair(3, fieldNames, "Bitrate", 4, "Frequency");
        kotlin.collections.QueryAndMapHelpers.putPair(5, fieldNames, "Mode", 6, "Emphasis Method");
        kotlin.collections.QueryAndMapHelpers.putPair(7, fieldNames, "Copyright", 8, "Frame Size");
    }

    @Override
    public final String getFormatName() {
        return "MP3";
    }

    @Override
    public final HashMap getTagNames() {
        // Returns the shared static map itself, so every instance sees the same entries, and a
        // change made through one instance affects all of them.
        return fieldNames;
    }
}
