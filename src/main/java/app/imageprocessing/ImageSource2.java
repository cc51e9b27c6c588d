/*
 * Names the two places an image can come from: the camera or an upload.
 */
package app.imageprocessing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Where an image comes from.
 */
public enum ImageSource2 {
    Camera,
    Upload;

    /**
     * Built once from values(), so getEntries returns this same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ImageSource2> getEntries() {
        return $ENTRIES;
    }
}
