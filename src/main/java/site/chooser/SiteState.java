/*
 * Lists the seven states a site can show in the chooser. entries is built once from values(), so
 * it follows declaration order: Selected is 0 and Offline is 6.
 */
package site.chooser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SiteState {
    Selected,
    CanSelect,
    DownloadWithPendingSync,
    DownloadActive,
    Download,
    Invitation,
    Offline;

    private static final EnumEntries<SiteState> entries = EnumEntriesKt.enumEntries(SiteState.values());

    @NotNull
    public static EnumEntries<SiteState> getEntries() {
        return entries;
    }
}
