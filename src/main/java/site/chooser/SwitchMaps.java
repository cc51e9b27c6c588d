/*
 * Builds three ordinal-to-label arrays when the class loads, one each for SiteState, SortType and
 * SyncChange. Each array is sized from values(), so a constant that is never assigned keeps 0.
 * Each assignment sits in its own try so that a constant missing at run time skips only its own
 * slot.
 */
package site.chooser;

import com.obmevia.sightplanmobile.sites.data.SortType;

// Maps enum ordinals to the case labels of switches over SiteState, SortType and SyncChange.
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$site$chooser$SiteState;
    public static final int[] $SwitchMap$com$obmevia$sightplanmobile$sites$data$SortType;
    public static final int[] $SwitchMap$site$chooser$SyncChange;

    static {
        // With the declaration ordinals Selected 0 through Offline 6, this array ends up as [1, 2,
        // 7, 4, 6, 3, 5]. For example, Invitation, ordinal 5, gets label 3.
        int[] stateMap = new int[SiteState.values().length];
        try {
            stateMap[SiteState.Selected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SiteState.CanSelect.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SiteState.Invitation.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SiteState.DownloadActive.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SiteState.Offline.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SiteState.Download.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[SiteState.DownloadWithPendingSync.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$site$chooser$SiteState = stateMap;
        // Eight SortType constants get labels 1 to 8, and any other SortType constant maps to 0.
        int[] sortMap = new int[SortType.values().length];
        try {
            sortMap[SortType.OpenTaskCount.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.PastDueTaskCount.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.UrgentTaskCount.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.Sync.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.NameAlphabetical.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.NameReverseAlphabetical.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.Distance.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            sortMap[SortType.UnitCount.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obmevia$sightplanmobile$sites$data$SortType = sortMap;
        // WillSetUnsynced, ordinal 0, maps to 1 and WillSetSynced, ordinal 1, maps to 2, giving
        // {1, 2}.
        int[] syncMap = new int[SyncChange.values().length];
        try {
            syncMap[SyncChange.WillSetUnsynced.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            syncMap[SyncChange.WillSetSynced.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$site$chooser$SyncChange = syncMap;
    }
}
