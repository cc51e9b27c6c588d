package app.navigation2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CaptureNavigationOrigin {

    PREVIEW,
    DETAILS_FROM_DESCRIPTION,
    DETAILS_FROM_NEXT,
    CAPTURE,
    NAVIGATE_UP,
    COMPLETION,
    ASSETS,
    ASSETS_FROM_DESCRIPTION,
    CAPTURE_FOR_MULTI_PHOTO_PROCESSING,
    // The rating capture screen's processing states for the thumbnail and the source image.
    THUMBNAIL,
    SOURCE;

    /**
     * Built once from values(), so entries follow declaration order. Reordering the constants
     * changes both ordinals and this list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CaptureNavigationOrigin> getEntries() {
        return $ENTRIES;
    }
}
