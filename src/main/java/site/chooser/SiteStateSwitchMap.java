/*
 * Builds, when the class loads, an array indexed by SiteState ordinal that holds 1-based case
 * labels. Any state not assigned keeps 0.
 */
package site.chooser;

// Maps SiteState ordinals to the case labels of a switch over SiteState.
public abstract class SiteStateSwitchMap {
    public static final int[] $SwitchMap$site$chooser$SiteState;

    static {
        int[] map = new int[SiteState.values().length];
        try {
            map[SiteState.Selected.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SiteState.CanSelect.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Download gets label 3 here but 6 in SwitchMaps, so the two arrays are not
            // interchangeable.
            map[SiteState.Download.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SiteState.Invitation.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[SiteState.DownloadActive.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[SiteState.Offline.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[SiteState.DownloadWithPendingSync.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$site$chooser$SiteState = map;
    }
}
