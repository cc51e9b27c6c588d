/*
 * Runs one maintenance action chosen by the integer mode given at construction, whenever execute
 * is called; the CacheEditor argument is never read. Mode 0 only logs, 1 throws, 2 marks the
 * active user session for forced logout, 3 restarts sync or, when offline, posts a runnable to the
 * current activity, and any other value clears and re-requests the push token.
 */
package app.sync.jobs

import actions.DiagnosticsHandler
import app.bindings.ActivityLifecycleHandler
import app.bindings.PushNotificationManager
import app.di2.AppComponentImpl
import app.di2.AppSession as UserContext
import app.network.NetworkMonitor
import app.session2.AppSession
import app.session2.AppSessionState
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.R
import diskcache.CacheEditor
import imageutil.ImageUtils
import timber.log.Timber

/**
 * mode is fixed for the object's life, so an instance always takes the same branch; for example
 * ActionJob(7) and ActionJob(-1) both reach the else branch.
 */
class ActionJob(@JvmField val mode: Int) : DiagnosticsHandler() {

    override fun execute(executionParams: CacheEditor?) {
        when (mode) {
            0 -> {
                Timber.w("Compaction is not currently available!")
            }
            1 -> {
                // This is not caught here, so it propagates out of execute to its caller.
                throw IllegalStateException("Illegal state - we have been told to crash, and we haven't crashed yet. Let's crash.")
            }
            2 -> {
                val userSession = (AppAccess.getAppComponent(ObmeViaMobileApp.appContext)
                        as AppComponentImpl).getActiveUserSession()
                // The session is rebuilt, not edited: the current value is copied to a builder and
                // its state is set, and only then is a new AppSession persisted.
                val builder = userSession.currentAppSession.toMutable()
                builder.currentAppState = AppSessionState.ForceLogout
                userSession.persistAppSession(AppSession(builder))
            }
            3 -> {
                if (!NetworkMonitor.instance.isConnectedOrConnecting()) {
                    // When offline with no current activity, nothing is posted and execute just
                    // returns.
                    val activity = ActivityLifecycleHandler.getInstance().currentActivity
                    if (activity != null) {
                        activity.runOnUiThread(androidx.media3.exoplayer.source.preload.DispatchRunnable(activity, 26))
                    }
                } else {
                    val instance = ObmeViaMobileApp.instance
                    val syncManager = (AppAccess.getDataStorageComponent(AppAccess.getAppContext()) as StorageComponentImpl).syncRepository
                    // The sync (re)start runs while holding syncManager.lock, so it never overlaps other
                    // code holding that lock.
                    synchronized(syncManager.lock) {
                        syncManager.syncHandler.startSync()
                    }
                }
            }
            else -> {
                val context = ObmeViaMobileApp.appContext
                val user = UserContext.getInstance().user
                Timber.d("Reregistering with GCM and re-saving device notification preferences.")
                // The preference key joins the format resource with the user's document b value; a
                // null user or document makes !! throw NullPointerException.
                val format = context.resources.getString(R.string.action_job_format) + user!!.document!!.b
                // The token is cleared before registerFCM, so registration starts with no stored
                // token.
                PushNotificationManager.getInstance().token = null
                PushNotificationManager.getInstance().registerFCM()
                ImageUtils.putBooleanPref(context, format, true)
            }
        }
        return
    }
}
