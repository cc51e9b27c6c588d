/*
 * Switches the app to a chosen location and supplies the reduction counts shown for it. The
 * Observable subscribe emits a LookupKey for the location; if none is cached in statesByHash, it
 * computes one with two TagQueries calls and caches it. The Single subscribe builds a site access
 * event from the cached key. When the location differs from the session's current one, it updates
 * the session, clears caches, reloads models with their listeners, closes location storage and
 * notifies switch listeners. It emits false only when the id does not resolve to an SPLocation,
 * and true otherwise.
 */
package site.chooser

import android.util.LruCache
import app.analytics.event.LocationUpdate as SiteAccessEvent
import app.di2.AppSession
import app.di2.ClosingConsumer
import app.query2.TagQueries
import app.sync.StorageComponentImpl
import app.ui.ringimage.RingBitmapDrawable
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPLocationManager
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.application.AppEngine
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.lang.ref.Reference
import timber.log.Timber

class SiteSwitch(
        private val engine: SiteChooserLoader,
        private val locationId: String
) : ObservableOnSubscribe<LookupKey>,
        SingleOnSubscribe<Boolean> {

    /** The same switch, arguments in the order TaskDispatcher passes them. */
    constructor(locationId: String, engine: SiteChooserLoader) : this(engine, locationId)

    override fun subscribe(emitter: ObservableEmitter<LookupKey>) {
        // Looks up the key cached under the id's hash code, the same entry SiteLoader writes.
        var state: LookupKey? = engine.statesByHash[locationId.hashCode()]
        if (state == null) {
            val query = TagQueries()
            val first = query.reductionCounts(locationId, false)
            val second = query.reductionCounts(locationId, true)
            // first is computed with the flag false and second with true; the Single subscribe
            // reads count and total from first and count from second.
            state = LookupKey(first, second, locationId)
            engine.statesByHash.put(locationId.hashCode(), state)
        }
        emitter.onNext(state)
        emitter.onComplete()
    }

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val newLocation: SPLocation? = ModelProvider.modelForId(locationId) as? SPLocation
        if (newLocation == null) {
            emitter.onSuccess(false)
            return
        }

        val state: LookupKey? = engine.statesByHash[locationId.hashCode()]
        // Without a cached state, meaning neither the Observable nor SiteLoader has stored one for
        // this id, all three counts are 0.
        val needLicense: Int = if (state != null) state.first.count else 0
        val notCompleted: Int = if (state != null) state.first.total else 0
        val notAccepted: Int = if (state != null) state.second.count else 0
        // Prefers the status total, then the number of summaries, then 0 when both are missing.
        val locationCount = engine.locationsStatus?.totalCount(true) ?: engine.summaries?.locationSummaries?.size ?: 0

        val event = SiteAccessEvent(
                location = newLocation,
                openTaskCount = needLicense,
                urgentTaskCount = notCompleted,
                pastDueTaskCount = notAccepted,
                siteCount = locationCount,
        )
        Timber.d("Successfully created site access event = $event")
        val ctx = AppSession.getInstance()
        val current = ctx.location
        Timber.v(
                "setCurrentLocation called : %s; current : %s",
                newLocation.docId(),
                if (current == null) "NULL" else current.docId()
        )
        // This is an identity check, so choosing the location already in the session skips all the
        // reset work below and still emits true.
        if (ctx.location !== newLocation) {
            ctx.location = newLocation
            // The !! throws if the location has no doc id.
            SPLocationManager.setCurrentLocationID(newLocation.docId()!!)
            ctx.site = SPSite.getById(newLocation.siteId)
            Timber.v("clearBitmapCache() called")
            (RingBitmapDrawable.bitmapCache.cache as LruCache<*, *>).evictAll()

            // Models are reloaded for the new location and their listeners registered again
            val listenersById = ModelProvider.getCurrentChangeListenersById()
            // The listener map is read before the context is cleared, so each id and its listeners
            // are still known for the loop below.
            ModelProvider.clearRootProvisionContext()
            for (id in listenersById.keys) {
                ModelProvider.modelForId(id)
                Timber.v("Reloading model={%s} after location change", id)
                for (listener in listenersById[id]!!) {
                    ModelProvider.registerListenerForModel(id, listener)
                }
            }
            ctx.updateTimeZone()

            val resettables = ArrayList<Any?>()
            resettables.add(AppAccess.storageComponent(AppAccess.application()).getLocationCache())
            resettables.add(AppAccess.storageComponent(AppAccess.application()).getLocationState())
            resettables.add(AppAccess.storageComponent(AppAccess.application()).getPeopleSectionRepository())
            resettables.add(AppAccess.storageComponent(AppAccess.application()).getLocationSettings())
            resettables.add(AppAccess.storageComponent(AppAccess.application()).getLocationData())
            resettables.forEach(ClosingConsumer())

            ctx.intercomClient?.onSiteAccessed(event)

            AppAccess.getAppComponent(AppAccess.application()).getActiveUserSession().recordNewUserLocation(newLocation)

            // Notify live listeners and drop the ones that were garbage collected
            val dead = HashSet<Any?>()
            // Iteration and removal both happen under ctx.lock. Dead references are collected
            // first and removed after the loop, so the index-based walk skips no entry.
            synchronized(ctx.lock) {
                // A missing list is replaced by an empty local one, so nothing is notified and
                // nothing is stored.
                val locationListeners = ctx.changeListeners ?: ArrayList()
                var i = 0
                while (i < locationListeners.size) {
                    val reference: Reference<*>? = locationListeners[i]
                    // Null slots are neither notified nor removed.
                    if (reference != null) {
                        val listener = reference.get() as AppEngine.LocationSwitchListener?
                        if (listener != null) {
                            listener.onLocationSwitched(ctx.location)
                        } else {
                            dead.add(reference)
                        }
                    }
                    i++
                }
                locationListeners.removeAll(dead)
            }
        }
        emitter.onSuccess(true)
    }
}
