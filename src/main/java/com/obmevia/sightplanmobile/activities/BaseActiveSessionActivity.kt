package com.obmevia.sightplanmobile.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.preference.PreferenceManager
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.sync.SyncActivity
import app.di2.AppComponentImpl
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import app.session2.AppSession
import app.session2.AppSessionState
import app.session2.DelegatingAppSessionSource
import app.auth2.SyncTrigger
import app.sync.StorageComponentImpl
import app.sync.SyncManager
import app.sync.SyncStartResult
import timber.log.Timber

/** Base Activity that provides a simple interface for AppSession
 * lifecycle events.
 *
 *
 * Activities only need to handle a limited set of AppSessionState updates.
 * This base class initializes the SyncManager and subscribes to AppSessionState
 * changes, so that concrete activities can override onAppStateChanged to handle
 * just what they need.
 */
abstract class BaseActiveSessionActivity : ActionBarActivityBase() {
    protected lateinit var appComponent: AppComponent
    private var appSessionUpdates: Disposable? = null
    protected lateinit var appSessionRepository: DelegatingAppSessionSource
    protected lateinit var syncManager: SyncManager
    private lateinit var handler: Handler
    private lateinit var handlerThread: HandlerThread
    private var sessionInitialized = false

    /** Hook for updating Activity on AppSessionState changes. */
    open fun onAppStateChanged(currentState: AppSessionState) {
        // Override in a concrete class
    }

    /** Subscribes the activity to the repository's SessionSource for changes in AppSessionState. */
    fun subscribeToAppSession() {
        // Because distinctUntilChanged is keyed on currentAppState, a session whose state equals
        // the previous one is dropped, and the consumer sees only real state changes.
        appSessionUpdates = appSessionRepository.observeSessions()
                .skip(1) // Skip first emission since we have consumed first state (method called within onCreate).
                .distinctUntilChanged { session -> session.currentAppState }
                .subscribe(AppStateConsumer(this))
    }

    open fun configureActivityForTablet() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The tablet layout preference defaults to on. The phone theme is forced only when the
        // user turned it off and the window is tablet-wide.
        if (!sharedPref.getBoolean("obmevia_misc_preferences_tablet_layout", true) && Device.windowWidthIsTabletCompatible()) {
            setTheme(R.style.PhoneModeTheme)
        }
    }

    open fun initializeSyncManager() {
        // Only SUCCESS counts as initialized. Any other result takes the recovery path below and
        // never subscribes.
        val initialized = syncManager.initialize() === SyncStartResult.SUCCESS
        sessionInitialized = initialized
        if (!initialized) {
            Timber.v("Handling failed initialization state by dumping to Sync activity and finishing current activity [%s].", this)
            // Initiate recovery by marking the session as errored and handing over to the Sync activity.
            val appSessionStore = appComponent.sessionStore
            val appSession = appSessionStore.session
            val currentState = appSession.currentAppState
            // A session that is already errored is left unchanged, so the failure is logged and
            // stored only once.
            if (currentState == AppSessionState.CurrentError) {
                Timber.w("AppSession CurrentSyncState is already CurrentError: %s", appSession)
            } else {
                syncManager.logSyncCompleteFailure()
                Timber.w("Setting SyncState to CurrentError : was %s", appSession.currentAppState)
                val mutableAppSession = appSession.toMutable()
                mutableAppSession.currentAppState = AppSessionState.CurrentError
                appSessionStore.setSession(AppSession(mutableAppSession))
            }
            val SyncActivity = Intent(this, SyncActivity::class.java)
            val errorSyncMode = SyncTrigger.ERROR_SYNC
            val bundle = Bundle()
            // SyncActivity must read the mode from the same "syncMode" key as a Serializable.
            bundle.putSerializable("syncMode", errorSyncMode)
            SyncActivity.putExtras(bundle)
            startActivity(SyncActivity)
            // Finish this activity so that user can handle error state in Sync activity
            // and onwards.
            finish()
        } else {
            subscribeToAppSession()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val obmeViaMobileApp = ObmeViaMobileApp.instance
        appComponent = AppAccess.getAppComponent(this)

        // Both casts assume the concrete implementations; any other component type throws
        // ClassCastException here.
        syncManager = (AppAccess.getDataStorageComponent(this) as StorageComponentImpl).syncRepository
        appSessionRepository = (AppAccess.getAppComponent(this) as AppComponentImpl?)!!.sessionStore

        // This thread only serves the delayed SyncStopRunnable posts. onDestroy clears its queue
        // and quits it.
        handlerThread = HandlerThread("baseActiveSessionThread")
        handlerThread.start()
        handler = Handler(handlerThread.looper)

        // Subclasses can initially query the source before subscribing. Only subscribe
        // to sessions if the SyncManager has been initialized and is therefore in sync
        // with the AppSession(Store)
        if (syncManager.appInitialized) {
            Timber.v("SyncManager already initialized.")
            // The SyncManager already reports appInitialized, so initialize() is not called again.
            sessionInitialized = true
            subscribeToAppSession()
        } else {
            initializeSyncManager()
        }
        // super.onCreate runs after session setup, so on failed initialization finish() has
        // already been requested by this point.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Pending SyncStopRunnable posts are dropped before the thread quits, so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        handlerThread.quit()
        // Null when initialization failed, because no subscription was made then.
        if (appSessionUpdates != null) {
            appSessionUpdates!!.dispose()
        }
        super.onDestroy()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Every resume posts another SyncStopRunnable 500 ms later on the background thread.
        handler.postDelayed(SyncStopRunnable(this), 500)
    }

    /**
     * Hands each new AppSessionState to the activity on the main thread.
     */
    private class AppStateConsumer(private val activity: BaseActiveSessionActivity) : Consumer<AppSession> {
        override fun accept(session: AppSession) {
            activity.runOnUiThread { activity.onAppStateChanged(session.currentAppState) }
        }
    }

    /**
     * Runs shortly after the activity resumed: if the sync manager lost its initialization while
     * the app was away (the process was trimmed), sync is set up again; a failure hands over to
     * the sync screen like a failed start.
     */
    private class SyncStopRunnable(private val activity: BaseActiveSessionActivity) : Runnable {
        override fun run() {
            if (!activity.activityAlive() || !activity.sessionInitialized) return
            if (!activity.syncManager.appInitialized) {
                Timber.v("SyncManager no longer initialized after resume; initializing again.")
                activity.runOnUiThread {
                    activity.appSessionUpdates?.dispose()
                    activity.initializeSyncManager()
                }
            }
        }
    }
}
