/*
 * Stores the app session as separate preference entries and republishes each saved session to
 * observers. The constructor reads the stored values once and seeds a BehaviorSubject, so anyone
 * who subscribes through observeSessions first receives the latest session. setSession writes all
 * five fields and then emits. Three fields go through the store's string helpers; the version code
 * and the upgrade flag are written straight to the underlying prefs under keys prefixed with
 * keyPrefix. clearSession only removes entries and emits nothing, so observers keep the last
 * session they saw.
 */
package app.session2

import app.buildinfo.AppBuildConfig
import app.media2.PrefsStore
import com.obmevia.sightplanlib.data.sessions.AppSessionSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

class AppSessionRepository constructor(
    private val sharedPreferences: PrefsStore,
    private val appBuildConfig: AppBuildConfig
) : AppSessionSource {

    /**
     * Holds the latest session and replays it to each new subscriber; it is fed only by the init
     * block and by setSession.
     */
    private val sessionSubject = BehaviorSubject.create<AppSession>()

    /**
     * The preferences must be readable when this object is built, because the first value is taken
     * from getSession right here.
     */
    init {
        val initialSession = getSession()
        Timber.v("Initial App Session: $initialSession")
        sessionSubject.onNext(initialSession)
    }

    override fun getSession(): AppSession {
        val syncState = sharedPreferences.getString("appSession_SyncState", "InitialAuth")
        // valueOf throws IllegalArgumentException when the stored name is not an AppSessionState
        // constant. When nothing is stored, the name "InitialAuth" is parsed instead.
        val sessionState = AppSessionState.valueOf(syncState)

        val lastSynchronizationTargetUrl = sharedPreferences.getString("appSession_SyncTargetUrl", null)

        val lastKnownLocationId = sharedPreferences.getString("appSession_LastUserLocationId", null)

        // Int.MIN_VALUE is what callers get when no version code was ever saved.
        val lastAppVersionCode =
            sharedPreferences.prefs.getInt(sharedPreferences.keyPrefix + "LAST_APP_VERSION_CODE", Int.MIN_VALUE)

        // A flag that was never stored reads as true.
        val hasExecutedCBLUpgrade =
            sharedPreferences.prefs.getBoolean(
                sharedPreferences.keyPrefix + "KEY_APP_SESSION_EXECUTED_CBL_2_UPGRADE",
                true
            )

        return AppSession(
            lastKnownLocationId,
            lastSynchronizationTargetUrl,
            sessionState,
            hasExecutedCBLUpgrade,
            lastAppVersionCode
        )
    }

    override fun setSession(newAppSession: AppSession) {
        sharedPreferences.putString("appSession_SyncState", newAppSession.currentAppState.name)
        sharedPreferences.putString("appSession_SyncTargetUrl", newAppSession.lastSynchronizationTargetUrl)
        sharedPreferences.putString("appSession_LastUserLocationId", newAppSession.lastLocationId)

        // Each of these two writes opens its own editor, and apply() updates the in-memory prefs
        // at once while writing to disk in the background.
        sharedPreferences.prefs.edit()
            .putInt(sharedPreferences.keyPrefix + "LAST_APP_VERSION_CODE", newAppSession.currentAppVersion).apply()

        sharedPreferences.prefs.edit()
            .putBoolean(
                sharedPreferences.keyPrefix + "KEY_APP_SESSION_EXECUTED_CBL_2_UPGRADE",
                newAppSession.hasExecutedCBLUpgrade
            )
            .apply()

        Timber.v("Persisting new App Session: $newAppSession")
        // The emission comes after all writes have been issued, so subscribers are notified only
        // once the new values have been handed to the store.
        sessionSubject.onNext(newAppSession)
    }

    override fun observeSessions(): Observable<AppSession> {
        return sessionSubject
    }

    /**
     * Removes the entries but does not push anything to sessionSubject, so observeSessions
     * subscribers are not told that the session was cleared.
     */
    override fun clearSession() {
        sharedPreferences.remove("appSession_SyncState")
        sharedPreferences.remove("appSession_SyncTargetUrl")
        sharedPreferences.remove("appSession_LastUserLocationId")
        sharedPreferences.remove("LAST_APP_VERSION_CODE")
        sharedPreferences.remove("KEY_APP_SESSION_EXECUTED_CBL_2_UPGRADE")
    }
}
