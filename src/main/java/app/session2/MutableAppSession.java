/*
 * Editable field bag mirroring AppSession, used to change a session by copying out, editing and
 * rebuilding.
 */
package app.session2;

import androidx.annotation.Nullable;

public final class MutableAppSession {
    public String lastLocationId;
    public @Nullable String lastSynchronizationTargetUrl;
    public AppSessionState currentAppState;
    public boolean hasExecutedCBLUpgrade;
    public int currentAppVersion;
    public int lastAppVersion;
}
