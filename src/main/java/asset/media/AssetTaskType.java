/*
 * Names three asset task kinds and exposes them as a Kotlin EnumEntries list, built once from
 * values() at class load.
 */
package asset.media;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AssetTaskType {
    ASSET_CREATION, ASSET_EDIT, ASSET_TASK_CREATION;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AssetTaskType> getEntries() {
        return ENTRIES;
    }
}
