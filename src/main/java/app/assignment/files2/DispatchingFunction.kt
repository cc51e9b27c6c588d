package app.assignment.files2

import app.analytics.event.IntercomSyncManager
import app.analytics.event.LocationUpdate as LocationSummary
import app.args.RatingRepository
import app.completion.rating.RatingCompletionBase
import app.completion.ui.CompletionDataMapper
import app.completion.ui.MelneVelUIData
import app.database2.DatabaseManager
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
     * passed in, or a ClassCastException is thrown. Any index outside 1, 2 and 4 takes the else
     * branch.
     */
    override fun apply(output: Any): Any {
        return when (caseIndex) {
            1 -> {
                val queryResults = output as List<*>
                // Re-emits the whole list as a single item, then completes.
                Observable.create<List<*>> { emitter ->
                    emitter.onNext(queryResults)
                    emitter.onComplete()
                }
            }
            2 -> {
                // output is a Pair of the task and its FormStateParcel (DispatchingOnSubscribe 23),
                // which has already filled the repository's data source: the screen's first data
                // is built from it.
                val item = (output as Pair<*, *>).first as SPProgressItem
                val repository = target as RatingRepository
                Single.fromCallable<Any> { buildUiData(item, repository.dataSource, repository.ratingUiDataBuilder) }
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
                // Counts are taken twice, for all open tasks and for those past due. The first
                // result supplies the open and urgent counts, the second the past-due count.
                val counts = queries.reductionCounts(locationId, false)
                val pastDueCounts = queries.reductionCounts(locationId, true)
                // Unlike the other branches, this returns a plain value rather than a reactive
                // type.
                LocationSummary(location, counts.total, counts.emergency, pastDueCounts.total, allUserLocations.totalCount(true))
            }
            else -> {
                val progressItem = output as SPProgressItem
                // This RatingRepository comes from app.completion.ui, a different class from the
                // one used by index 2.
                val repository = target as app.completion.ui.RatingRepository
                Single.fromCallable<Any> { buildUiData(progressItem, repository.dataSource, repository.ratingUiDataBuilder) }
            }
        }
    }

    /**
     * The rating screen's data from its filled data source: the template's name as the title, the
     * task's objective, place and group, the template's choices (the chosen one marked), the first
     * photo's preview, the note and the cost (none while no cost is entered).
     */
    private fun buildUiData(item: SPProgressItem, data: RatingCompletionBase, mapper: CompletionDataMapper) =
        MelneVelUIData(
            data.selectionTemplate.displayName(),
            item.objectiveText,
            CompletionDataMapper.getTrimmedPlaceName(item),
            CompletionDataMapper.getTrimmedGroupName(item),
            CompletionDataMapper.buildChoiceItems(data.selectionTemplate, data.choice),
            CompletionDataMapper.getFirstPreviewParams(data.mediaList),
            data.note,
            if (data.costCents >= 0) mapper.currencyHelper.formatCents(data.costCents) else null
        )
}
