package app.completion3

import app.map.MapUpdateException
import app.completion3.FormCompletionValues as CallHolder
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier

/**
 * This class acts as a Supplier for an item Form fields to enable the checking of Form field values
 * when validating a Completions attempt.
 * If an existing input "value" is cached then the Supplier will return that as an Observable.
 * If there is no value cached then a new value is created and cached and then returned
 * as an Observable.  These values are prepared as part of an Observable chain so you must subscribe to a
 * returned value before anything will actually be created or returned from this Supplier.
 *
 */
class FormFieldValueSupplier(val owner: CallHolder,
                             val field: FormField,
                             val task: SPProgressItem,
                             val completion: SPItemCompletion
) : Supplier<Observable<Any>> {

    /**
     * Only the Audio and RatingSelection branches can return early. Every other branch yields a
     * Single that is turned into an Observable at the end.
     */
    override fun get(): Observable<Any> {
        val observable: Single<out Any> = when (field.type()) {
            // The numbers passed to RehydrateConsumer pick its branch: 0 currency, 1 date, 2
            // number, anything else text.
            FormFieldType.Text -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: Single.just(Unit).doOnSuccess(RehydrateConsumer(field, 3))
            }
            FormFieldType.Number -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: Single.just(Unit).doOnSuccess(RehydrateConsumer(field, 2))
            }
            FormFieldType.Currency -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: Single.just(Unit).doOnSuccess(RehydrateConsumer(field, 0))
            }
            FormFieldType.Date -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: Single.just(Unit).doOnSuccess(RehydrateConsumer(field, 1))
            }
            FormFieldType.SingleSelection -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: Single.just(Unit).doOnSuccess(SingleSelectionRehydrator(field))
            }
            FormFieldType.MultiSelection -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: Single.just(Unit).doOnSuccess(MultiSelectionConsumer(field))
            }
            FormFieldType.Photo -> {
                val cachedSingle = CallHolder.cachedAttachmentSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: CallHolder.fetchAttachmentMediaData(field)
                        .map(PhotoInputValueFunction)
                        .doOnSuccess(PhotoCompletionConsumer(field))
            }
            FormFieldType.Audio -> {
                val cachedSingle = CallHolder.cachedAttachmentSingle(field)
                // A cached Single is returned as it is, so no attachment lookup or fetch runs for
                // this field.
                if (null != cachedSingle) return cachedSingle.toObservable() // if we cached a single for this field, just return it
                //for each attachment id, collect the original audio attachments that have a document
                val atts = field.attachmentIds?.map { id ->
                    listOf(AudioAttachmentType.ORIGINAL).mapNotNull { type ->
                        AudioAttachmentFactory.getAttachment(id as String, type)?.takeIf { it.document != null }
                    }
                }
                // Only the first id's list is fetched. Null or empty attachmentIds give an error
                // Single with code 3 instead.
                val audioResultSingle : Single<Any> = atts?.takeIf { it.isNotEmpty() }?.let {
                    AttachmentFetcher.fetchAttachments(it[0])
                            .flatMap(AudioResultsSingleFunction)
                } ?: Single.error(MapUpdateException("Could not retrieve photo attachments for forms. Bailing.", 3))
                //create the input value and set it on the field
                audioResultSingle.map(AudioInputValueFunction).doOnSuccess(AudioCompletionConsumer(field))
            }
            FormFieldType.Signature -> {
                val cachedSingle = CallHolder.cachedAttachmentSingle(field)
                //if we previously created a value for this field, return it
                cachedSingle ?: CallHolder.fetchAttachmentMediaData(field)
                        .map(SignatureMapper)
                        .doOnSuccess(SignatureConsumer(field))
            }

            FormFieldType.RatingSelection -> {
                val cachedSingle = CallHolder.cachedValueSingle(field)
                //if we previously created a value for this field, return it
                if (cachedSingle != null)
                    // A cached value skips both the rating check and any cost persistence below.
                    return cachedSingle.toObservable()

                val ratingId: String? = field.value
                val ratingComment = field.comment
                var costsDocId: String? = null

                // A missing rating fails with code 4 before any costs are saved or deleted.
                if (ratingId == null) {
                    val errorMessage = "Missing selected rating on form for " + field.fieldId
                    return Single.error<Any>(MapUpdateException(errorMessage, 4)).toObservable()
                }

                val fieldCostEntries = field.costEntries
                // The save and delete below run when get() is called, not when the result is
                // subscribed. Calling get() twice writes the costs twice.
                if (fieldCostEntries != null && fieldCostEntries.isNotEmpty()) {
                    // Persist all of the costs for this field
                    val costEntries = owner.costEntryConverter
                            .toCompletionCostEntries(field.costEntries)
                    // Both ids must be non-null here, or the !! throws out of get() instead of
                    // producing an error Single.
                    val taskId = task.docId()!!
                    val costSheetId = completion.costSheetId!!
                    val costEntriesStore = owner.costEntryFactory.documentStore
                    // A non-empty converted list sets costsDocId for the rating value. An empty
                    // one leaves it null.
                    if (costEntries.isNotEmpty()) {
                        costsDocId = costEntriesStore.saveCosts(field.fieldId, taskId,
                                LocalTaskCostEntries(costEntries, costSheetId))
                    } else {
                        // An empty list of costs is a special case where we need to delete
                        // whatever exists to get back into a clean state.
                        costEntriesStore.deleteCosts(field.fieldId, taskId)
                    }
                }

                //no cached single
                val ratingSingle = CallHolder.cachedAttachmentSingle(field)
                //map/consume the attachments
                        ?.map(CachedRatingMapper(ratingId, ratingComment, costsDocId))
                        ?: CallHolder.fetchAttachmentMediaData(field)
                                .map(RatingMapper(ratingId, ratingComment, costsDocId))

                // The field is only updated once a subscriber receives the mapped rating.
                ratingSingle.doOnSuccess(RatingCompletionConsumer(field))
            }

        }
        return observable.toObservable().map { it }
    }
}
