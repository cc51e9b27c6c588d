/*
 * Holds a static table from AppSessionState ordinal to case numbers 1 to 8, one for each state
 * assigned below, filled once when the class loads.
 */
package app.splash;

import app.session2.AppSessionState;

// Maps SessionState ordinals to the case numbers used by switch statements on SessionState.
public abstract class SessionStateSwitchMap {
    /**
     * One slot per AppSessionState constant; states not assigned below keep 0 and so match no
     * numbered case.
     */
    public static final int[] $SwitchMap$app$session$SessionState = new int[AppSessionState.values().length];

    static {
        // Guarding every assignment separately means one constant missing from the enum at run
        // time leaves only that slot at 0, while the rest are still filled.
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.Current.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.InitialSync.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.SiteChangesSync.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.CurrentError.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.ReAuthRequired.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.Logout.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.ForceLogout.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$session$SessionState[AppSessionState.ForceLogoutDestructive.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
