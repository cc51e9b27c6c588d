/*
 * Lists three capture modes as constants; getEntries returns their list, built once from values()
 * when the class loads.
 */
package app.scan;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AssetCaptureMode {
    PHOTO_SCAN,
    SCAN_ONLY,
    PHOTO_ONLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AssetCaptureMode> getEntries() {
        return $ENTRIES;
    }
}
