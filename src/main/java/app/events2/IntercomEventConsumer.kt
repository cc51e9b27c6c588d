package app.events2

import app.analytics.event.NamedParams
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Kind decides the payload type: 0 and 2 take a Throwable, 1 takes environment data and any other
 * kind takes NamedParams. The companion instances cover kinds 0 to 3.
 */
class IntercomEventConsumer(private val kind:Int) : Consumer<Any> {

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
   override fun accept(obj:Any) {
      when (kind) {
         0 -> {
            val th = obj as Throwable
            Timber.e(th, "Failed to push location update")
            return
         }

         1 -> {
            val environmentData = obj as SPGlobalEnvironmentData
            Timber.v("IntercomClient finished handling environmentData= ${environmentData.docId()}")
         }

         2 -> {
            Timber.e(obj as Throwable, "IntercomClient failed to process EnvironmentData")
            return
         }

         else -> {
            val entry = obj as NamedParams
            Timber.v("{analytics} Pushing event $entry")
            // site_id and site_name go in first, and addParams runs on the same map afterwards, so
            // it may overwrite them. A LinkedHashMap keeps insertion order.
            Intercom.client().logEvent(entry.getName(), linkedMapOf<String, Any?>("site_id" to entry.getEndpoint(), "site_name" to entry.getMethod()).apply {
               entry.addParams(this)
            })
         }
      }
   }
}
