/*
 * Applies each value from an RxJava stream to an IntercomSyncManager, with the behavior fixed by
 * the kind given at construction. Environment payloads are handled entirely under the owner's
 * lock, so reading registered and then registering or disabling cannot interleave with other code
 * holding that lock. A payload of the wrong type fails its cast in accept with ClassCastException.
 */
package app.events2

import app.analytics.event.IntercomSyncManager
import app.analytics.event.LocationUpdate as SiteAccessEvent
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class DispatchConsumer(private val owner:IntercomSyncManager, private val kind:Int) : Consumer<Any> {

   @Throws(Throwable::class)
   override fun accept(payload:Any) {
      // kind 0 forwards finished location pushes, any other kind syncs Intercom with the environment data
      when (kind) {
         0 -> {
            val siteAccessEvent = payload as SiteAccessEvent
            Timber.v("Finished calculating location push = $siteAccessEvent")
            owner.onSiteAccessed(siteAccessEvent)
         }
         else -> {
            val environmentData = payload as SPGlobalEnvironmentData
            synchronized(owner.lock, fun() {
               if (environmentData.intercomEnabled()) {
                  if (owner.registered) {
                     Timber.v("Intercom already enabled, user already registered")
                  } else {
                     val currentUser = owner.activeUserSession.currentUser
                     Timber.v("Intercom not yet enabled, registering user=%s", currentUser?.docId())
                     // With no current user, nothing is called on the owner and only an error is
                     // logged.
                     owner.activeUserSession.currentUser?.let {
                        owner.onUserLoggedIn(it)
                     } ?: run {
                        Timber.e("Failed to fetch user mode, cannot register Intercom")
                     }
                  }
               } else {
                  // If Intercom is off and the user is registered, disableIntercom runs; if it is
                  // off and the user never registered, there is nothing to undo.
                  if (owner.registered) {
                     Timber.v("User was registered but Intercom was enabled. Disabling.")
                     owner.disableIntercom()
                  } else {
                     Timber.v("Intercom is disabled but User never registered; ignoring.")
                  }
               }
            })
         }
      }
   }
}
