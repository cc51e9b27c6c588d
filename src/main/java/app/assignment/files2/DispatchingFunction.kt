package app.assignment.files2

import app.analytics.event.IntercomSyncManager
import app.analytics.event.LocationUpdate as LocationSummary
import app.args.RatingRepository
import app.completion3.FormStateParcel
import app.database2.DatabaseManager
import app.filetransfer.FileListChangeEvent
import app.solsano.PrideZaRequest
import app.solsano.PrideZaSelectionRepository
import app.query2.TagQueries
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

// Shared mapper; caseIndex selects which mapping is applied to the incoming value.
class DispatchingFunction(private val target: Any,
                     private val caseIndex: Int) : Function<Any, Any> {

    /**
     * Every branch casts both target and output to fixed types, so caseIndex must match what was
     * passed in, or a ClassCastException is thrown. Any index outside 0–4 takes the else branch.
     */
    override fun apply(output: Any): Any {
        return when (caseIndex) {
            // Returns an Observable, so nothing is emitted until the caller subscribes to it.
            0 -> {
                val changeEvent = output as FileListChangeEvent
                val networking = target as AuthenticationNetworking
                Observable.create<Any> { emitter -> networking.emitFileItems(changeEvent, emitter) }
            }
            1 -> {
                val queryResults = output as List<*>
                // Re-emits the whole list as a single item, then completes.
                Observable.create<List<*>> { emitter ->
                    emitter.onNext(queryResults)
                    emitter.onComplete()
                }
            }
            2 -> {
                // output must be a Pair of a progress item and a FormStateParcel, in that order.
                val (progressItem, parcel) = output as Pair<*, *>
                val item = progressItem as SPProgressItem
                val docId = (parcel as FormStateParcel).docId
                val repository = target as RatingRepository
                Single.create<Any> { emitter -> repository.saveRating(item, docId, emitter) }
            }
            3 -> {
                val requestData = output as PrideZaRequest
                (target as PrideZaSelectionRepository).api.fetch(requestData.docId, requestData.filter)
            }
            4 -> {
                val locationId = output as String
                // A missing id, or a model that is not an SPLocation, throws and fails the
                // surrounding stream.
                val location = ModelProvider.modelForId(locationId) as? SPLocation
                        ?: throw IllegalStateException("Failed to reload location $locationId")
                val manager = target as IntercomSyncManager
                val currentUser = manager.userProvider.currentUser
                        ?: throw IllegalStateException("Failed to reload user ${manager.userProvider.currentUser?.docId()}")
                val allUserLocations = UserLocationValidationHelper.getAllUserLocations(currentUser, DatabaseManager.getInstance())
                val queries = TagQueries()
                // Counts are taken twice with the flag false and true. The first result supplies
                // items and count, while the second supplies only its items.
                val counts = queries.countForLocation(locationId, false)
                val allCounts = queries.countForLocation(locationId, true)
                // Unlike the other branches, this returns a plain value rather than a reactive
                // type.
                LocationSummary(location, counts.items, counts.count, allCounts.items, allUserLocations.totalCount(true))
            }
            else -> {
                val progressItem = output as SPProgressItem
                // This RatingRepository comes from app.completion.ui, a different class from the
                // one used by index 2.
                val repository = target as app.completion.ui.RatingRepository
                Single.create<Any> { emitter -> repository.loadRating(progressItem, emitter) }
            }
        }
    }
}
