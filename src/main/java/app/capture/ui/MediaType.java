/*
 * Two media kinds, Audio and Video; getEntries returns one Kotlin EnumEntries list that is built
 * once from values() and then shared.
 */
package app.capture.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MediaType {
    Audio,
    Video;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MediaType> getEntries() {
        return $ENTRIES;
    }

}
