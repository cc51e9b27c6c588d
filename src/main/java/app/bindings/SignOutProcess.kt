/*
 * Runs one of three sign-out sequences on a LogoutManager when subscribed, chosen by event. Event
 * 0 resets the channel, 1 clears data without syncing, and any other value syncs first and then
 * signs out. Each branch stores the emitter as manager.stateEmitter before its first
 * updateAppState call, runs its teardown steps in a fixed order and completes the stream.
 */
package app.bindings

import android.util.LruCache

import app.media2.MediaCache
import app.session2.AppSessionState
import app.ui.ringimage.RingBitmapDrawable
import app.util.AppHelpers

import com.obmevia.sightplanlib.model.classification.IconFactory

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import timber.log.Timber

internal class SignOutProcess(private val manager2: LogoutManager, private val event: Int)
    : ObservableOnSubscribe<AuthState> {

    override fun subscribe(emitter: ObservableEmitter<AuthState>) {
        val manager = manager2
        when (event) {
            // Channel reset keeps persistent data and credentials, ends in InitialSync rather than
            // InitialAuth, and does not release the app component.
            0 -> {
                manager.stateEmitter = emitter
                Timber.v("\t------------------------------------")
                Timber.v("\tBeginning channel reset sign out process")
                Timber.v("\t------------------------------------")
                manager.updateAppState(AppSessionState.SiteChangesSync)

                manager.runSyncAndUpload()

                // Read again after runSyncAndUpload has run; a null value also lets the cache
                // clearing go ahead.
                val previousEm = manager.stateEmitter

                // the local caches are only cleared while the subscriber is still listening
                if (previousEm == null || !previousEm.isDisposed()) {
                    manager.emitState(SignOutStep.CHANNEL_RESET)
                    LogoutManager.Companion.deleteAttachments()

                    with(manager) {
                        removeOfflineRegions()
                        MediaCache.clear()
                        Timber.v("clearBitmapCache() called")
                        (RingBitmapDrawable.bitmapCache.cache as LruCache<*, *>).evictAll()
                        IconFactory.getInstance().onUserSignOut()
                        AppHelpers.clearWebViewCache()
                    }
                }

                with(manager) {
                    unregisterPushNotifications()
                    unsubscribeTimeTracking()
                    tearDownIntercom()
                    tearDownDatabase()
                    clearUserSession()
                    updateAppState(AppSessionState.InitialSync)
                }

                emitter.onComplete()
            }

            // No sync or upload runs here before clearAllPersistentData.
            1 -> {
                // Destroy everything
                manager.stateEmitter = emitter

                Timber.v("\t-------------------------------------------")
                Timber.v("\tBeginning destructive user sign out process")
                Timber.v("\t-------------------------------------------")
                manager.updateAppState(AppSessionState.ForceLogoutDestructive)

                with(manager) {
                    clearAllPersistentData()
                    unregisterPushNotifications()
                    unsubscribeTimeTracking()
                    tearDownIntercom()
                    tearDownDatabase()
                    clearUserSession()
                    clearAppAndCredentials()
                    updateAppState(AppSessionState.InitialAuth)
                }


                // Called only after the final updateAppState, on both paths that end in
                // InitialAuth.
                LogoutManager.releaseAppComponent()

                emitter.onComplete()
            }

            else -> {
                // Same steps as the destructive path, except that runSyncAndUpload runs first,
                // before persistent data is cleared.
                manager.stateEmitter = emitter
                Timber.v("\t------------------------------------")
                Timber.v("\tBeginning user sign out process")
                Timber.v("\t------------------------------------")
                manager.updateAppState(AppSessionState.Logout)

                with(manager) {
                    runSyncAndUpload()

                    clearAllPersistentData()

                    unregisterPushNotifications()
                    unsubscribeTimeTracking()
                    tearDownIntercom()
                    tearDownDatabase()
                    clearUserSession()
                    clearAppAndCredentials()

                    updateAppState(AppSessionState.InitialAuth)
                }

                LogoutManager.releaseAppComponent()

                emitter.onComplete()
            }
        }
    }
}
