package app.completion3

import android.content.Context
import app.cost.CompletionCostEntryFactory
import app.costs.list.CompletionCostEntryConverter
import app.map.MapUpdateException
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.form.FormField
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The form completion screen's value source, which its users import as
 * app.serialization.CallHolder: the cost converter and cost entry factory that rating fields
 * persist their costs with, and the lookups of what a field already holds.
 */
class FormCompletionValues(
    val context: Context,
    val costEntryConverter: CompletionCostEntryConverter,
    val costEntryFactory: CompletionCostEntryFactory
) {

    companion object {
        /** The input value the field was already given on this screen, if any. */
        @JvmStatic
        fun cachedValueSingle(field: FormField): Single<Any>? =
            field.inputValue?.let { Single.just<Any>(it) }

        /** The same lookup for attachment fields (photo, audio, signature, rating). */
        @JvmStatic
        fun cachedAttachmentSingle(field: FormField): Single<Any>? =
            field.inputValue?.let { Single.just<Any>(it) }

        /**
         * The media data of the field's stored photo attachments, one per attachment id in order.
         * Every image variant of an id must exist, otherwise the Single fails with code 3.
         */
        @JvmStatic
        fun fetchAttachmentMediaData(field: FormField): Single<List<AttachmentMediaData>> {
            val ids = (field.attachmentIds ?: ArrayList<Any>()).map { it as String }
            return Observable.fromIterable(ids)
                .concatMapSingle { id ->
                    val variants: List<SPAttachment> = ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS.map { type ->
                        ImageAttachmentFactory.getAttachment(id, type)
                            ?: throw MapUpdateException("Could not retrieve photo attachments for forms. Bailing.", 3)
                    }
                    AttachmentFetcher.fetchAttachments(variants).flatMap(PhotoResultsSingleFunction)
                }
                .map { it as AttachmentMediaData }
                .toList()
                .map { it as List<AttachmentMediaData> }
        }
    }
}
