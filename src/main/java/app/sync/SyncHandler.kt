/*
 * Runs document sync against a gateway through a push replicator and a pull replicator. startSync
 * checks the stored gateway URL against the current one, parses targetSyncUrl and loads
 * credentials, then builds or reuses the replicators that the session state calls for. Each
 * replicator sits in a ReplicationListener holder together with a SyncChangeListener. That
 * listener calls back into postProgress and handleReplicationChange, which post SyncEvents on the
 * EventBus. The two holders and targetSyncUrl persist between calls. closeReplicator and
 * stopReplicators empty them so the next startSync rebuilds, and restartReplicatorsIfNeeded reruns
 * startSync when a replicator has left activeStates while the network is up.
 */
package app.sync

import app.credentials.migration.UserCredentials
import app.credentials.migration.UserCredentialsSourceWrapper
import app.database2.UserDatabaseManager
import app.di2.CameraDispatcher
import app.holder.TaggedHolder
import app.network.NetworkMonitor
import app.network.ReplicationListener
import app.session2.AppSession
import app.session2.AppSessionState
import app.session2.DelegatingAppSessionSource
import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.g
import com.couchbase.lite.h0_2
import com.couchbase.lite.internal.core.C4Log
import com.couchbase.lite.j0_2
import com.couchbase.lite.k
import com.couchbase.lite.u_2
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import com.obmevia.sightplanlib.useCases.synchronization.conflicts.SPConflictResolver
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import androidx.preference.PreferenceManager
import com.obmevia.sightplanmobile.application.sync.ReplicationIdleStatusResponder
import org.greenrobot.eventbus.EventBus
import obmevia.util.adapter.TypedHandler
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

class SyncHandler(
    val eventBus: EventBus,
    val appSessionRepository: DelegatingAppSessionSource,
    val userCredentialsRepository: UserCredentialsSourceWrapper,
    val databaseHandler: UserDatabaseManager,
    defaultSyncUrlAddress: String,
    val network: NetworkMonitor,
    val conflictResolver: SPConflictResolver,
) : ReplicationIdleStatusResponder {

    /**
     * The sync gateway address. When the app's REST base-URL setting ("restApiBaseUrlOverride",
     * the one ApiClient reads) is stored, the gateway is taken to live on that server: http
     * becomes ws, https becomes wss, and "sync_gateway_sw1" is appended to its path. Otherwise
     * the built-in address passed in is used.
     */
    val targetSyncUrlAddress: String = configuredSyncUrlAddress() ?: defaultSyncUrlAddress

    /**
     * Statuses that count as a live replicator in restartReplicatorsIfNeeded and SyncStateSource;
     * g.STOPPED and a missing holder both count as inactive.
     */
    val activeStates = listOf(g.BUSY, g.IDLE, g.CONNECTING, g.OFFLINE)
    /**
     * Parsed once by startSync from targetSyncUrlAddress and kept afterwards; both create methods
     * read it with !!, so startSync must have set it first.
     */
    var targetSyncUrl: URI? = null
    /**
     * Kept across startSync calls until closeReplicator clears the replicator inside or
     * stopReplicators nulls the field; SyncChangeListener and SyncStateSource read these fields
     * directly.
     */
    var pushReplicationHolder: ReplicationListener? = null
    var pullReplicationHolder: ReplicationListener? = null

    /**
     * Sets logging to LogDomain.ALL_DOMAINS at WARNING level, calling C4Log.setCallbackLevel only
     * when the stored level differs, so repeated construction does not reset an unchanged level.
     */
    init {
        val log = com.couchbase.lite.c.o
        com.couchbase.lite.internal.n.e("Console logging not initialized")
        val p = log.first as CameraDispatcher
        p.primary = LogDomain.ALL_DOMAINS.also {
            com.couchbase.lite.internal.utils.d_2.a(it, "domains")
            it.contains(LogDomain.ALL)
        }

        val bl = LogLevel.WARNING
        com.couchbase.lite.internal.utils.d_2.a(bl, "level")
        if (p.secondary != bl) {
            p.secondary = bl
            C4Log.setCallbackLevel(bl)
        }
    }

    fun createPullReplicator(userCredentials: UserCredentials): ReplicationListener {
        // A holder is reused while it still wraps a replicator; a missing holder, or one emptied
        // by closeReplicator, gets a new config, replicator and holder.
        if (pullReplicationHolder == null || pullReplicationHolder?.replicator == null) {
            val database = this.databaseHandler.database
            // checkNotNull throws IllegalStateException when databaseHandler has no database.
            checkNotNull(database)

            val config = j0_2(
                database, TypedHandler(
                    targetSyncUrl!!
                )
            )
            config.a()
            config.c = true
            config.a()
            com.couchbase.lite.internal.utils.d_2.a(k.PULL, "replicator type")
            config.b = k.PULL
            config.a()
            config.f = conflictResolver
            ReplicationListener.applyConfiguration(config, userCredentials)

            val replicator = h0_2(config)
            // The format string marks this holder's log lines with a down arrow, and kind 1 sends
            // its changes down SyncChangeListener's pull branch.
            this.pullReplicationHolder = ReplicationListener(replicator, "[ ↓ ] %s | %s | error: %s")
            val syncChangeListener = SyncChangeListener(this, 1)

            val listeners = pullReplicationHolder?.listeners
            if (listeners != null) {
                if (listeners.contains(syncChangeListener)) {
                    Timber.e("changeListener [%s] already registered in ReplicationHolder", syncChangeListener)
                } else {
                    listeners.add(syncChangeListener)
                }
            }
        }

        return pullReplicationHolder!!
    }

    fun createPushReplicator(userCredentials: UserCredentials): ReplicationListener {
        // Same reuse rule and setup as createPullReplicator, except that the log tag uses an up
        // arrow and kind 0 selects SyncChangeListener's push branch.
        if (pushReplicationHolder == null || pushReplicationHolder?.replicator == null) {
            val database = this.databaseHandler.database
            checkNotNull(database)

            val config = j0_2(database, TypedHandler(targetSyncUrl!!))
            config.a()
            com.couchbase.lite.internal.utils.d_2.a(k.PUSH, "replicator type")
            config.b = k.PUSH
            config.a()
            config.c = true
            config.a()
            config.f = conflictResolver
            ReplicationListener.applyConfiguration(config, userCredentials)

            val replicator = h0_2(config)
            this.pushReplicationHolder = ReplicationListener(replicator, "[ ↑ ] %s | %s | error: %s")
            val changeListener = SyncChangeListener(this, 0)

            val listeners = pushReplicationHolder?.listeners
            if (listeners != null) {
                if (listeners.contains(changeListener)) {
                    Timber.e("changeListener [%s] already registered in ReplicationHolder", changeListener)
                } else {
                    listeners.add(changeListener)
                }
            }
        }

        return pushReplicationHolder!!
    }

    fun handleReplicationChange(replChangeDispatcher: CameraDispatcher) {
        val change = replChangeDispatcher.secondary as TaggedHolder

        // A stop alone only logs; it raises AuthFailure only when it carries an error matching
        // 10401 and the network reports connected or connecting, so a stop while offline never
        // does.
        if (change.first == g.STOPPED) {
            Timber.e("~~~Continuous mode replication has stopped~~~")
            val e = change.third as u_2?
            if (e != null && network.isConnectedOrConnecting) {
                if (e.a == 10401) {
                    Timber.e(e, "Authorization failed from the sync gateway!")
                    eventBus.post(SyncEvent.AuthFailure)
                    // Returning skips the deployment check below for this change.
                    return
                }
            }
        }
        // Deployment check, only at g.IDLE in the Current state. If a local SPDeployment exists
        // but its serverDeployment is null, the user is logged out with loggedOut(true, false). If
        // there is no local deployment, nothing happens.
        if (appSessionRepository.session.currentAppState == AppSessionState.Current && change.first == g.IDLE) {
            try {
                val spDeployment = ModelFactory.modelForDocumentId(SPDeployment.appDeploymentId) as SPDeployment?

                spDeployment?.let {
                    val serverDeployment: SPDeployment? = it.serverDeployment

                    Timber.w(
                        "~ForcedUpgrade~ Client deployment exists. Server Deployment : %s",
                        serverDeployment ?: "NO"
                    )

                    if (serverDeployment == null) {
                        Timber.w("~ForcedUpgrade~ NO SERVER SUPPORTS THIS CLIENT - LOGGING OUT IMMEDIATELY.")
                        eventBus.post(SyncEvent.loggedOut(
                            true,
                            false
                        ))
                    }
                }

            } catch (e: Exception) {
                // Any exception while loading or reading the deployment is logged and swallowed,
                // so it does not escape the replication callback.
                Timber.e("Failed to check for clientDeploymentId")
            }
        }
    }

    /**
     * Returns SUCCESS only after starting the replicators for the session state; every failure
     * result returns before anything is started.
     */
    fun startSync(): SyncStartResult {

        //get current app session
        val session = appSessionRepository.session

        run {
            val lastSyncUrl = session.lastSynchronizationTargetUrl

            if (lastSyncUrl != null &&
                (!lastSyncUrl.contains("https") || !targetSyncUrl.toString().contains("wss"))) {
                val isTargetUrlConsistentWithLatestSync = try {
                    val lastTargetBaseUrl = URI(lastSyncUrl)
                    val targetSyncBaseUrl = URI(targetSyncUrlAddress)
                    com.facebook.imageutils.UiHelpers.areEqual(
                        lastTargetBaseUrl.host,
                        targetSyncBaseUrl.host
                    )
                } catch (ex: MalformedURLException) {
                    Timber.e(
                        ex,
                        "Error in check to see if targetSyncUrl and lastSyncUrl are consistent: %s, %s",
                        lastSyncUrl, targetSyncUrlAddress
                    )
                    false
                }

                if (!isTargetUrlConsistentWithLatestSync) {
                    Timber.e(
                        "Previous targetBaseUrl does not match current targetSyncBaseUrl\n%s != %s",
                        lastSyncUrl, targetSyncUrlAddress
                    )
                    Timber.e("!!!!! ALL APP DATA WILL BE REMOVED NOW! !!!!!")

                    // Host mismatch logs the user out with both flags true and ends startSync
                    // without parsing the URL or starting replicators.
                    eventBus.post(SyncEvent.loggedOut(true, true))
                    return SyncStartResult.FAILED_INVALID_SYNC_URL
                }
            } else {
                //mutate to accept the latest sync url
                val mutableSession = session.toMutable()
                // Reached when no URL is stored, or when the stored one contains https and
                // targetSyncUrl contains wss. The current address is stored so that later calls
                // compare against it. When the host check above passes, the stored value is left
                // unchanged.
                mutableSession.lastSynchronizationTargetUrl = targetSyncUrlAddress
                appSessionRepository.setSession(AppSession(mutableSession))
            }
        }

        //CHECK TARGET SYNC URL
        if (targetSyncUrl == null) {
            try {
                // On URISyntaxException the field stays null and the error is only logged.
                targetSyncUrl = URI(targetSyncUrlAddress)

            } catch (ex: URISyntaxException) {
                Timber.e(ex, "Failed to create targetSyncUrl from address : %s", targetSyncUrlAddress)
            }
        }

        //CHECK USER CREDENTIALS
        val userCredentials = userCredentialsRepository.source.loadCredentials()

        // Checked after the stored session URL may already have been rewritten, so a credential
        // failure still leaves the new URL in the session.
        if (userCredentials.hasMissingCredentials) {
            Timber.e("Cannot start initial sync without valid user credentials!")
            return SyncStartResult.FAILED_AUTH
        }

        //START REPLICATORS, BASED ON STATE
        val initialSessionState = session.currentAppState
        // SiteChangesSync (the sign-out channel reset) starts push only, InitialSync starts pull only, and Current and CurrentError
        // start both. Any other state returns without starting anything.
        when (initialSessionState) {
            AppSessionState.SiteChangesSync -> {
                createPushReplicator(userCredentials).start()
            }

            AppSessionState.InitialSync -> {
                createPullReplicator(userCredentials).start()
            }

            AppSessionState.Current -> {
                createPushReplicator(userCredentials).start()
                createPullReplicator(userCredentials).start()
            }

            AppSessionState.CurrentError -> {
                Timber.e("AppSession reports error in last session.")
                createPushReplicator(userCredentials).start()
                createPullReplicator(userCredentials).start()
            }

            else -> {
                Timber.e("We are trying to start sync in an invalid app state (" + initialSessionState + ")! This should not happen! Dropping event")
                return SyncStartResult.FAILED_INVALID_APP_STATE
            }
        }

        return SyncStartResult.SUCCESS
    }


    /**
     * Does nothing until both holders exist. Example: push at g.BUSY and pull at g.STOPPED gives
     * pullActive false, so startSync runs if NetworkMonitor.instance reports connected or
     * connecting.
     */
    fun restartReplicatorsIfNeeded() {
        if (pushReplicationHolder == null || pullReplicationHolder == null) {
            return
        }

        val pushActive = activeStates.contains(pushReplicationHolder!!.activityLevel)
        val pullActive = activeStates.contains(pullReplicationHolder?.activityLevel)

        val replicatorsActive = pushActive && pullActive

        if (!replicatorsActive && NetworkMonitor.instance.isConnectedOrConnecting) {
            Timber.d("Network is connected, but replicators have stopped. Restarting replicators")
            // startSync reuses holders whose replicator is still set and calls start() on them
            // again.
            startSync()
        }
    }

    fun stopReplicators() {
        Timber.d("Stopping, invalidating, nulling push replicator.")
        // closeReplicator detaches and stops the replicator; nulling the field afterwards makes
        // the next startSync build a new holder.
        closeReplicator(this.pushReplicationHolder)
        this.pushReplicationHolder = null

        Timber.d("Stopping, invalidating, nulling pull replicator.")
        closeReplicator(this.pullReplicationHolder)
        this.pullReplicationHolder = null
    }

    fun postProgress(current: Int, target: Int, isPull: Boolean, status: g?) {
        // Events are built only when someone subscribes to that event type; the Progress event
        // always gets false as its third argument.
        if (eventBus.hasSubscriberForEvent(SyncEvent.Progress::class.java)) {
            val progress = SyncEvent.progress(current, target, false, isPull)
            eventBus.post(progress)
        }
        if (eventBus.hasSubscriberForEvent(SyncEvent.CurrentSyncState::class.java)) {
            // status!! throws when status is null while a CurrentSyncState subscriber is
            // registered.
            val state = SyncEvent.CurrentSyncState.make(isPull, status!!)
            eventBus.post(state)
        }
    }

    override fun toString(): String {
        return "SyncHandler{" +
                ", appSessionRepository=" + appSessionRepository +
                ", userCredentialsRepository=" + userCredentialsRepository +
                ", databaseHandler=" + databaseHandler +
                ", targetSyncUrlAddress='" + targetSyncUrlAddress + '\''.toString() +
                ", targetSyncUrl=" + targetSyncUrl +
                ", pushReplicationHolder=" + pushReplicationHolder +
                ", pullReplicationHolder=" + pullReplicationHolder +
                '}'.toString()
    }

    companion object {
        @JvmStatic
        fun getStatusMessageResId(status: g?): Int {
            if (status == null) {
                return R.string.sync_status_null
            }
            return when(status){
                g.IDLE -> R.string.sync_status_synced
                g.OFFLINE -> R.string.sync_status_offline
                g.CONNECTING -> R.string.sync_status_connecting
                g.STOPPED -> R.string.sync_status_stopped
                g.BUSY -> R.string.sync_status_syncing
                else -> R.string.sync_status_unknown
            }
        }

        @JvmStatic
        fun closeReplicator(replicationListener: ReplicationListener?) {
            if (replicationListener != null) {
                if (replicationListener.replicator != null) {
                    //remove the change listener:
                    replicationListener.listeners.clear()
                    //remove the replicator's change listener registration

                    val replicator = replicationListener.replicator!!
                    val listenerRegistration = replicationListener.registration

                    com.couchbase.lite.internal.utils.d_2.a(listenerRegistration, "token")

                    synchronized(replicator.a_5) {
                        replicator.e.remove(listenerRegistration)
                    }

                    replicationListener.stopAndWait()
                    replicationListener.replicator = null
                }
                // Counters are zeroed even when there was no replicator, so progress restarts from
                // zero.
                replicationListener.completed = 0
                replicationListener.total = 0
            }
        }

        /**
         * The stored REST base-URL setting turned into a sync gateway address, or null when no
         * setting is stored (or it is not an http(s) URL).
         */
        @JvmStatic
        fun configuredSyncUrlAddress(): String? {
            val context = AppAccess.getAppContext()
            // The setting key is prefixed with the app's package name.
            val baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.packageName + ".restApiBaseUrlOverride", null)
            return syncAddressForBaseUrl(baseUrl)
        }

        /** "http://host:port/path/" -> "ws://host:port/path/sync_gateway_sw1" (https -> wss). */
        @JvmStatic
        fun syncAddressForBaseUrl(baseUrl: String?): String? {
            // Null or blank input gives null, as does a string that fails URI parsing, a scheme
            // other than http or https, or a URI without an authority.
            if (baseUrl.isNullOrBlank()) return null
            val uri = try {
                URI(baseUrl.trim())
            } catch (e: URISyntaxException) {
                Timber.e(e, "Stored base url is not a URI: %s", baseUrl)
                return null
            }
            val scheme = when (uri.scheme?.lowercase()) {
                "http" -> "ws"
                "https" -> "wss"
                else -> return null
            }
            val authority = uri.rawAuthority ?: return null
            val path = uri.rawPath.orEmpty().let { if (it.endsWith("/")) it else "$it/" }
            return "$scheme://$authority${path}sync_gateway_sw1"
        }

    }
}
