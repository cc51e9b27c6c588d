/*
 * Signs a user out by running a series of cleanup steps, each reporting progress as a LogoutEvent
 * through the shared, optional stateEmitter. Each step checks that emitter first and skips its
 * work once it is disposed, but still runs when no emitter is set, in which case its event is
 * dropped. The steps clear the session and credentials, delete attachments and caches, tear down
 * the local database and sync machinery, and detach Intercom, push notifications and time
 * tracking. runSyncAndUpload and removeOfflineRegions block the calling thread while they wait for
 * sync to go idle, for attachments to upload, or for offline regions to be deleted. The public
 * entry points wrap this work in Rx sources, which start it only on subscription.
 */
package app.bindings

import io.reactivex.rxjava3.core.ObservableSource
import app.bindings.DetailsDestination.DESTINATION_A
import app.bindings.DetailsDestination.DESTINATION_B
import app.bindings.DetailsDestination.DESTINATION_C
import app.bindings.DetailsDestination.DESTINATION_D
import app.bindings.DetailsDestination.DESTINATION_E
import app.bindings.DetailsDestination.DESTINATION_F
import app.bindings.DetailsDestination.DESTINATION_G
import app.bindings.DetailsDestination.DESTINATION_H
import android.os.SystemClock
import android.util.LruCache
import app.attachment.upload.AttachmentRetryFunction
import app.attachment.upload.AttachmentWorkManager
import app.attachment.upload.AttachmentWorkQueue
import app.credentials.migration.UserCredentialsSourceWrapper
import app.di2.AppSession
import app.emitters.FunctionDispatcher
import app.emitters.LoggingAction
import app.media2.AttachmentStorage
import app.media2.MediaCache
import app.modes.ApiClient
import app.paging.LoggingConsumer
import app.session2.AppSessionState
import app.session2.DelegatingAppSessionSource
import app.session2.AppSession as ImmutableAppSession
import app.sync.StorageComponentImpl
import app.sync.SyncIdleLogger
import app.sync.TruePredicate
import app.timetracking.RepositoryHolder
import app.ui.ringimage.RingBitmapDrawable
import app.util.AppHelpers
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.classification.IconFactory
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler
import com.obmevia.sightplanlib.useCases.mapping.offline.OfflineMapManager
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.RegistrationIntentService
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.fcm.ObmeViaMessageHandler
import app.files2.FileUtils
import imageutil.ImageUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Each step reads stateEmitter before acting, so the emitter must be assigned or left null before
 * steps run; once it is disposed, every later step does nothing.
 */
class LogoutManager(val appSessionRepository: DelegatingAppSessionSource,
                    val userCredentialsRepository: UserCredentialsSourceWrapper,
                    val attachmentUploadManager: AttachmentWorkManager,
                    val httpClientWrapper: ApiClient,
                    val offlineMapManager: OfflineMapManager,
                    val timeTrackingManager: RepositoryHolder) {

    /**
     * These functions need no instance and never consult stateEmitter, so they act even after a
     * sign-out has been cancelled.
     */
    companion object {
        fun deleteAttachments() {
            val storage = AttachmentStorage.instance
            Timber.d("Deleting ALL attachments in the Internal Attachment Directory")
            // Removes the attachments directory under internalDir and everything inside it.
            FileUtils.deleteRecursively(File(storage.internalDir.absolutePath + File.separator + "attachments"))
        }

        fun releaseAppComponent() {
            Timber.v("Deleting Dagger App Component")
            // The cast throws if the application context is not an ObmeViaMobileApp.
            val app = AppAccess.getAppContext().applicationContext as ObmeViaMobileApp
            // A second call finds appComponent already null and only logs, so repeated releases
            // change nothing.
            if (app.appComponent == null) {
                Timber.v("AppComponent already released")
            } else {
                app.appComponent = null
            }
        }
    }

    /**
     * Polls once per second on the calling thread and leaves the loop only after the callback
     * runs; if the callback fires synchronously inside deleteAllOfflineRegions, the loop never
     * sleeps.
     */
    fun removeOfflineRegions() {
        Timber.v("|SYNC LOGOUT| Removing all offline map regions...")
        // An AtomicBoolean makes a write from a callback on another thread visible to this polling
        // loop.
        val regionsDeleted = AtomicBoolean(false)
        offlineMapManager.deleteAllOfflineRegions {
            regionsDeleted.set(true)
        }
        // Block until the offline map manager reports that all regions are gone
        while (!regionsDeleted.get()) {
            Timber.v("|SYNC LOGOUT| Waiting for all regions to delete...")
            SystemClock.sleep(1000L)
        }
    }

    /**
     * The progress channel for the running sign-out. A disposed emitter acts as cancellation for
     * every step, while null only means nobody is listening.
     */
    var stateEmitter: ObservableEmitter<LogoutEvent>? = null

    /** Signs out after syncing pending changes (the sync screen's forced logout). */
    fun automaticSignOut(): Observable<AuthState> = Observable.create(SignOutProcess(this, 2))

    /** Destructive sign-out: clears everything without syncing first. */
    fun prepareForDatabaseUnlink(): Observable<AuthState> = Observable.create(SignOutProcess(this, 1))

    /** After a sync error: syncs and uploads what is pending, without signing out. */
    fun backgroundMemosExport(): Completable = Completable.fromAction { runSyncAndUpload() }

    /**
     * The single sink for progress events: it drops the event when there is no emitter or it is
     * disposed, so steps can call it without their own null check.
     */
    fun emitState(event: LogoutEvent) {
        stateEmitter.let {
            if (it == null || it.isDisposed) {
                return
            }
            it.onNext(event)
        }
    }

    /**
     * Resets user, location and site on the AppSession singleton only; the repository-backed
     * session is cleared separately in clearAppAndCredentials.
     */
    fun clearUserSession() {
        stateEmitter.let {
            // True when the emitter is null or live, so only a disposed emitter skips the step.
            // For example, with stateEmitter null, null != true holds and the step runs.
            if (it?.isDisposed != true) {
                emitState(DESTINATION_B)
                AppSession.getInstance().let {
                    it.user = null
                    it.location = null
                    it.site = null
                }
            }
        }
    }

    fun clearAppAndCredentials() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                // The event goes out before the clears, so observers see the step start even if a
                // clear call throws.
                emitState(DESTINATION_H)
                Timber.v("Clearing app state")
                appSessionRepository.clearSession()
                Timber.v("Clearing user creds")
                userCredentialsRepository.clearCredentials()
            }
        }
    }

    /**
     * Attachments are deleted and the API client is reset first; removeOfflineRegions then blocks
     * until the map regions are gone, so the cache clears after it wait on that.
     */
    fun clearAllPersistentData() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                emitState(DESTINATION_F)
                deleteAttachments()
                httpClientWrapper.let { apiClient ->
                    Timber.d("Clearing all persistent wrapper data.")
                    apiClient.reset()
                    // The override is read only to log it; the key is removed whether or not a
                    // value was stored, and a missing one logs as null.
                    apiClient.preferences.getString("restApiBaseUrlOverride", null).let {
                        apiClient.preferences.remove("restApiBaseUrlOverride")
                        Timber.d("Cleared persisted base rest api url [%s]", it)
                    }
                }
                removeOfflineRegions()
                MediaCache.clear()
                Timber.v("clearBitmapCache() called")
                (RingBitmapDrawable.bitmapCache.cache as LruCache<*, *>).evictAll()
                IconFactory.getInstance().onUserSignOut()
                AppHelpers.clearWebViewCache()
            }
        }
    }

    /**
     * Detaches the completion user and model provider before closing databases, then clears sync
     * state while holding the repository lock, so code synchronizing on that lock never
     * interleaves with the teardown.
     */
    fun tearDownDatabase() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                emitState(DESTINATION_A)
                CompletionHandler.setCurrentUser(null)
                ModelProvider.tearDownProvider()
                Timber.v("Tearing down modern database components")

                (AppAccess.getAppContext().applicationContext as ObmeViaMobileApp).let {
                    // A null component means teardown has already run, so a repeated call only
                    // logs a warning.
                    it.dataStorageComponent.let { storage ->
                        if (storage == null) {
                            Timber.w("SyncComponent already released.")
                        } else {
                            storage.getLocalDatabaseManager()?.closeAllDatabases(true)
                            storage.syncRepository.let { repo ->
                                repo.let {
                                    // Inside the lock the order is: mark the repository
                                    // uninitialized, drop queued upgrade messages and quit their
                                    // thread, stop replicators, delete the database, and finally
                                    // unregister from the event bus.
                                    synchronized(it.lock) {
                                        Timber.v("SyncRepo is tearing down dependencies..")
                                        it.appInitialized = false
                                        it.upgradeHandler.removeCallbacksAndMessages(null)
                                        it.upgradeThread.quit()
                                        it.syncHandler.let { syncHandler ->
                                            Timber.d("onDestroy() called")
                                            syncHandler.stopReplicators()
                                        }
                                        it.databaseHandler.deleteDatabase()
                                        it.eventBus.unregister(it)
                                    }
                                }
                            }
                            // Cleared last, so the next call takes the already-released branch.
                            it.dataStorageComponent = null
                        }
                    }
                }
            }
        }
    }

    fun tearDownIntercom() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                emitState(DESTINATION_G)
                Timber.v("Tearing down Intercom")
                val safeApp = AppSession.getInstance()
                // Skipped when no client exists. Otherwise the subscription and disposables are
                // disposed before onUserLoggedOut is called and the client is dropped.
                safeApp.intercomClient?.let {
                    val dataProvider = it.environmentDataProvider
                    dataProvider.subscription?.let { subscription ->
                        subscription.dispose()
                        dataProvider.subscription = null
                    }
                    it.disposables?.dispose()
                    it.disposables = null
                    com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager = null
                    Timber.w("IntercomClientInterface set to null")
                    it.onUserLoggedOut()
                    safeApp.intercomClient = null
                }
                // Runs whether or not a client was present, so the shared manager reference ends
                // up null in both cases.
                com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager = null
                Timber.w("IntercomClientInterface set to null")
            }
        }
    }

    /**
     * Unlike most steps, it emits no event of its own; unsubscribeTimeTracking calls it after
     * emitting E.
     */
    fun unregisterPushNotifications() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                val notificationManager = PushNotificationManager.getInstance()
                // The let block always runs. Only the preference updates need a non-null username;
                // listener removal, setUser(null) and the notification flush happen on every call.
                userCredentialsRepository.source.loadCredentials().username.let { username ->
                    if (username != null) {
                        // The device preference is updated only when a push token exists.
                        if (PushNotificationManager.getInstance().token != null) {
                            RegistrationIntentService.updateDevicePreference(null, username, false)
                        }
                        // For username u, the enabled key is the push_live_enabled text directly
                        // followed by u, while the paused key puts an underscore before u; both
                        // flags are stored as false.
                        val enabledField = ObmeViaMobileApp.appContext.resources.getString(R.string.push_live_enabled) + username
                        val pausedField = ObmeViaMobileApp.appContext.resources.getString(R.string.push_do_not_disturb) + "_" + username
                        ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, enabledField, false)
                        ImageUtils.putBooleanPref(ObmeViaMobileApp.appContext, pausedField, false)
                    }
                    // The listener is removed only when the manager has an application, and the
                    // safe call covers unset preferences.
                    if (notificationManager.application != null) {
                        notificationManager.preferences?.unregisterOnSharedPreferenceChangeListener(notificationManager)
                    }
                    PushNotificationManager.getInstance().setUser(null)
                    ObmeViaMessageHandler.flushOldNotifications()
                }
            }
        }
    }
    fun unsubscribeTimeTracking() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                emitState(DESTINATION_E)
                // Called inside this step's own guard, so push cleanup is skipped whenever this
                // step is.
                unregisterPushNotifications()
                Timber.v("Unsubscribing from Time Tracking Events")
                timeTrackingManager.let {
                    val repository = it.repository
                    repository.authToken = null
                    // The change listener is removed only when both a listener token and a query
                    // exist.
                    repository.dataSource.let { ds ->
                        ds.listenerToken?.let { token ->
                            ds.query?.removeChangeListener(token)
                        }
                    }
                    it.disposables.clear()
                }
                ActivityLifecycleHandler.getInstance().notificationPending = false
            }
        }
    }

    /**
     * Copy, modify, replace: the immutable session becomes mutable, gets the new state, and a
     * fresh immutable session is assigned. No event is emitted.
     */
    fun updateAppState(newState: AppSessionState) {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                Timber.v("Updating App State to '${newState.name}'")
                val newSession = appSessionRepository.session.toMutable()
                newSession.currentAppState = newState

                appSessionRepository.session = ImmutableAppSession(newSession)
            }
        }
    }

    /**
     * Blocks the caller twice, first until sync reports a settled idle status and then until the
     * attachment upload chain finishes. backgroundMemosExport runs it on whatever thread
     * subscribes.
     */
    fun runSyncAndUpload() {
        stateEmitter.let {
            if (it?.isDisposed != true) {
                emitState(DESTINATION_D)
                // The cast throws if the storage component is not a StorageComponentImpl.
                val storage = AppAccess.getDataStorageComponent(AppAccess.getAppContext()) as StorageComponentImpl
                val syncRepo = storage.syncRepository
                val activeHandler = syncRepo.syncHandler
                // Sync is initialized only when push replication is not in an active state. A null
                // pushReplicationHolder yields a null level, which also triggers initialize unless
                // activeStates contains null.
                if (!activeHandler.activeStates.contains(activeHandler.pushReplicationHolder?.activityLevel)) {
                    syncRepo.initialize()
                }
                val idleMonitor = TruePredicate()
                // Polls the sync status every second. Repeats are dropped, and a value passes only
                // after 5 seconds without change. For example, polls returning false at 1 s and
                // true from 3 s on emit false then true; debounce drops the false and releases
                // true at 8 s. The stream ends at the first value TruePredicate.INSTANCE accepts.
                syncRepo.syncHandler.let { syncHandler ->
                    Observable.interval(1000L, TimeUnit.MILLISECONDS)
                            .flatMap(FunctionDispatcher<Any, ObservableSource<Boolean>>(idleMonitor, syncHandler))
                            .distinctUntilChanged()
                            .debounce(5L, TimeUnit.SECONDS)
                            .takeUntil(TruePredicate.INSTANCE)
                            .doOnNext(SyncIdleLogger.INSTANCE)
                            .blockingSubscribe({ Timber.v("Sync idle status: %s", it) }, LoggingConsumer(19))
                }
                // Upload pending attachments now that syncing has stopped
                emitState(DESTINATION_C)
                // Read again because the emitter may have been disposed during the blocking wait
                // above.
                stateEmitter.let {
                    //make sure it didn't get disposed of during the sync (or while waiting on it)
                    if (it?.isDisposed != true) {
                        // AttachmentWorkQueue runs first as a Completable and then as a Single.
                        // Its result passes through retry function mode 1 and then mode 2. Results
                        // are logged, and errors and completion go to the logging handlers.
                        Completable.create(AttachmentWorkQueue(attachmentUploadManager))
                                .andThen(Single.create(AttachmentWorkQueue(attachmentUploadManager)))
                                .flatMapObservable { AttachmentRetryFunction(attachmentUploadManager, 1).apply(it) as ObservableSource<Any> }
                                .flatMapSingle { AttachmentRetryFunction(attachmentUploadManager, 2).apply(it) as SingleSource<Any> }
                                .blockingSubscribe({ Timber.v("Attachment upload result: %s", it) }, LoggingConsumer(20), LoggingAction(10))
                    }
                }
            }
        }
    }
}
