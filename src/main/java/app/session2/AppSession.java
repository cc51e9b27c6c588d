/*
 * Immutable snapshot of the app session: last location, sync target URL, lifecycle state, upgrade
 * flag and two app versions. MutableAppSession is its editable twin; toMutable copies the fields
 * out and the MutableAppSession constructor copies them back. A session is changed by converting,
 * editing the copy and building a new AppSession.
 */
package app.session2;

import androidx.annotation.Nullable;

public final class AppSession {
    public final String lastLocationId;
    public final @Nullable String lastSynchronizationTargetUrl;
    public final AppSessionState currentAppState;
    public final boolean hasExecutedCBLUpgrade;
    public final int currentAppVersion;
    public final int lastAppVersion;

    /**
     * Sets currentAppVersion to the constant 1783 on every call through this constructor, while
     * lastAppVersion is taken as passed.
     */
    public AppSession(final String lastLocationId, final @Nullable String lastSynchronizationTargetUrl,
               final AppSessionState currentAppState, final boolean hasExecutedCBLUpgrade,
               final int lastAppVersion) {
        this.lastLocationId = lastLocationId;
        this.lastSynchronizationTargetUrl = lastSynchronizationTargetUrl;
        this.currentAppState = currentAppState;
        this.hasExecutedCBLUpgrade = hasExecutedCBLUpgrade;
        this.currentAppVersion = 1783;
        this.lastAppVersion = lastAppVersion;
    }

    /**
     * Copies every field including currentAppVersion, so a round trip through toMutable keeps the
     * version the source held instead of the constant.
     */
    public AppSession(final MutableAppSession mutableSession) {
        this.lastLocationId = mutableSession.lastLocationId;
        this.lastSynchronizationTargetUrl = mutableSession.lastSynchronizationTargetUrl;
        this.currentAppState = mutableSession.currentAppState;
        this.hasExecutedCBLUpgrade = mutableSession.hasExecutedCBLUpgrade;
        this.currentAppVersion = mutableSession.currentAppVersion;
        this.lastAppVersion = mutableSession.lastAppVersion;
    }

    /**
     * Returns a new copy each call; the fields are strings, an enum and primitives, so editing the
     * copy leaves this instance unchanged.
     */
    public MutableAppSession toMutable() {
        final MutableAppSession mutableSession = new MutableAppSession();
        mutableSession.lastLocationId = this.lastLocationId;
        mutableSession.lastSynchronizationTargetUrl = this.lastSynchronizationTargetUrl;
        mutableSession.currentAppState = this.currentAppState;
        mutableSession.hasExecutedCBLUpgrade = this.hasExecutedCBLUpgrade;
        mutableSession.currentAppVersion = this.currentAppVersion;
        mutableSession.lastAppVersion = this.lastAppVersion;
        return mutableSession;
    }

    /**
     * Prints lastAppVersion before currentAppVersion; a null sync URL prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "AppSession{" +
                "lastLocationId='" + lastLocationId + '\'' +
                ", lastSynchronizationTargetUrl='" + lastSynchronizationTargetUrl + '\'' +
                ", currentAppState=" + currentAppState +
                ", hasExecutedCBLUpgrade=" + hasExecutedCBLUpgrade +
                ", lastAppVersion=" + lastAppVersion +
                ", currentAppVersion=" + currentAppVersion +
                '}';
    }
}
