/*
 * RxJava consumer whose action depends on whether it was built with an IntercomSyncManager and on
 * its integer kind. With a manager, accept handles the value and returns before any manager-less
 * branch can run. Without one, the four shared companion instances do one of four things: log a
 * failed location push, log finished environment handling, log an environment failure, or turn a
 * NamedParams entry into an Intercom event. A value that does not match its kind throws
 * ClassCastException.
 */
package app.events2

import app.analytics.event.IntercomSyncManager
import app.analytics.event.LocationUpdate
import app.analytics.event.NamedParams
import app.di2.AppSession
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class IntercomEventConsumer(private val target: IntercomSyncManager?, private val kind: Int) : Consumer<Any> {

   constructor(kind: Int) : this(null, kind)

   companion object {
      @JvmField
      val locationErrorHandler = IntercomEventConsumer(0)
      @JvmField
      val intercomEnvLogger = IntercomEventConsumer(1)
      @JvmField
      val intercomErrorHandler = IntercomEventConsumer(2)
      @JvmField
      val analyticsEventHandler = IntercomEventConsumer(3)
   }

   @Throws(Throwable::class)
   override fun accept(payload:Any) {
      // With the Intercom client (site entry, LocationValidationCallback): kind 0 takes the pushed
      // location update, kind 1 a changed global environment.
      val client = target
      if (client != null) {
         when (kind) {
            0 -> client.onSiteAccessed(payload as LocationUpdate)
            else -> {
               // The environment turns Intercom on or off: register the signed-in user, or log
               // the registered one out.
               val enabled = client.isIntercomEnabled()
               // Only the read of registered happens under the lock; the register or disable call
               // runs after the lock is released.
               val registered = synchronized(client.lock) { client.registered }
               // Enabled and registered, or disabled and unregistered, already match, so nothing
               // happens.
               if (enabled && !registered) {
                  AppSession.getInstance().user?.let { client.onUserLoggedIn(it) }
               } else if (!enabled && registered) {
                  client.disableIntercom()
               }
            }
         }
         return
      }
      when (kind) {
         0 -> {
            val error = payload as Throwable
            Timber.e(error, "Failed to push location update")
            return
         }

         1 -> {
            val environmentData = payload as SPGlobalEnvironmentData
            Timber.v("IntercomClient finished handling environmentData= ${environmentData.docId()}")
         }

         2 -> {
            Timber.e(payload as Throwable, "IntercomClient failed to process EnvironmentData")
            return
         }

         else -> {
            // Every kind other than 0, 1 and 2 lands here.
            val entry = payload as NamedParams
            Timber.v("{analytics} Pushing event $entry")
            // linkedMapOf keeps insertion order, so site_id and site_name come first, and
            // addParams then writes the entry's own parameters into the same map.
            Intercom.client().logEvent(entry.getName(), linkedMapOf<String, Any?>("site_id" to entry.getEndpoint(), "site_name" to entry.getMethod()).apply {
               entry.addParams(this)
            })
         }
      }
   }
}
