/*
 * Runs deferred work for filter screens, package edits, task edits, attachment cleanup and
 * completion saves, so each can be queued wherever a Runnable is accepted. The secondary
 * constructors fix the kind and place their arguments into the generic slots, and run() reads
 * those slots back for that kind. Most branches either forward the slots to a static helper, or
 * change model objects, save them and then build change log entries from before and after values.
 * The filter branches compute an adapter provider and queue a follow-up step on the fragment's
 * mainHandler.
 */
package app.dispatch

import androidx.camera.video.VideoCaptureLegacy
import app.assets.filter2.FilterStackFragment
import app.epoxy.rows.TaskDispatcher as ActionRunnable
import app.di2.AppSession
import app.holder.TaggedHolder
import app.media2.AppDate
import app.mediapreview.DatabaseHolder
import com.hannesdorfmann.adaptercommands.command.AdapterCommand
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.completions.SPCompletableItem
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.packages.PackageEnum
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.util.providers.AdapterUpdateDispatcher
import com.obmevia.sightplanlib.util.providers.DataSetChangedCommand
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.EditResultCallback
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import java.util.Arrays
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * One Runnable whose kind picks the action. The four untyped slots change meaning per kind, and
 * each branch casts them to the types it expects. A wrong pairing of kind and values only fails at
 * run time with a ClassCastException. (Kinds 4, 8, 9 and 10 - library-internal lambdas of the
 * transport scheduler, the audio sink, WorkManager's schedulers and Couchbase's conflict loop - and
 * 18, the resident selection's group update, are built by nothing in the project: left out.)
 */
class DispatchRunnable(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
    val data: Any?,
    val extra: Any?
) : Runnable {

    /**
     * Builds kind 2, with the arguments going straight into payload, data and extra, which run()
     * passes on as the filter type followed by the two strings.
     */
    constructor(
        fragment: FilterStackFragment<*, *>,
        filterType: SubFilterScreenType,
        completionType: String?,
        currentValue: String?
    ) : this(2, fragment, filterType, completionType, currentValue)

    /**
     * Builds kind 12 with rotated slots: thirdValue goes into payload, firstValue into data and
     * secondValue into extra. run() reverses the rotation, so (item, "a", "b", "c") reaches the
     * helper as (item, "a", "b", "c").
     */
    constructor(
        progressItem: SPProgressItem,
        firstValue: String,
        secondValue: String,
        thirdValue: String
    ) : this(12, progressItem, thirdValue, firstValue, secondValue)

    /**
     * Builds kind 3, with excludeId placed in data and pendingStepId in payload, the reverse of
     * their order in the parameter list.
     */
    constructor(
        referencedDocuments: Map<String, List<AttachmentMetaModel.Block>?>,
        excludeId: String?,
        pendingStepId: SPProgressItem,
        dbHolder: DatabaseHolder
    ) : this(3, referencedDocuments, pendingStepId, excludeId, dbHolder)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Kind 0 builds the provider for the chosen filter screen, then posts a
            // DispatchRunnable2 carrying it and the filter type to mainHandler, so the result is
            // applied on that handler's thread.
            0 -> {
                val fragment = owner as BaseFilterFragment<*, SubFilterScreenType>
                val filterType = payload as SubFilterScreenType
                val provider = fragment.configureAndProvideAdapter(
                    filterType,
                    data as String?,
                    extra as String?
                )
                fragment.mainHandler.post(DispatchRunnable2(fragment, 0, provider, filterType))
            }

            1 -> SPCompletableItem.runUncompletionSave(
                owner as SPItemCompletion,
                payload as SPCompletableItem,
                data as Map<String, Any>,
                extra as ItemCompletionStep
            )

            2 -> {
                val fragment = owner as FilterStackFragment<*, SubFilterScreenType>
                val filterType = payload as SubFilterScreenType
                // Same flow as kind 0, but the follow-up step is ActionRunnable kind 12 instead of
                // DispatchRunnable2 kind 0.
                val provider = fragment.configureAndProvideAdapter(
                    filterType,
                    data as String?,
                    extra as String?
                )
                fragment.mainHandler.post(ActionRunnable(12, fragment, provider))
            }

            // Kind 3 soft-deletes the attachments behind every referenced document except the one
            // whose key equals data, removes each block from the pending step, and saves the step
            // once at the end.
            3 -> {
                val referencedDocuments = owner as Map<String, List<AttachmentMetaModel.Block?>?>
                val pendingStepId = payload as SPProgressItem
                for (docId in referencedDocuments.keys) {
                    if (data == docId) continue
                    val blocks = referencedDocuments[docId] ?: continue
                    for (block in blocks) {
                        if (block == null) continue
                        // Only "image" and "audio" blocks touch attachments, but a block of any
                        // other type is still removed from the step below.
                        when (block.discreteType) {
                            "image" -> {
                                val attachmentId = block.attachmentId
                                // Every image variant must exist. The first missing one throws,
                                // which leaves attachments already marked still saved as
                                // soft-deleted while the step itself is never saved.
                                for (type in ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS) {
                                    val attachment = ImageAttachmentFactory.getAttachment(
                                        attachmentId,
                                        type
                                    ) ?: throw NullPointerException(
                                        "Attachment is null. Failed to get all required image attachments for delete"
                                    )
                                    attachment.softDelete = true
                                    attachment.softDeleteDate = AppDate()
                                    attachment.save()
                                }
                            }

                            "audio" -> {
                                // Audio covers only the ORIGINAL attachment type, whereas images
                                // cover every variant.
                                val attachment = AudioAttachmentFactory.getAttachment(
                                    block.attachmentId,
                                    AudioAttachmentType.ORIGINAL
                                ) ?: throw NullPointerException(
                                    "Attachment is null. Failed to get all required audio attachments for delete"
                                )
                                attachment.softDelete = true
                                attachment.softDeleteDate = AppDate()
                                attachment.save()
                            }
                        }
                        pendingStepId.removeAttachmentMetaBlock(block)
                    }
                }
                pendingStepId.save()
            }

            // Kind 5 sets the new place and resident, saves the package, then builds a change log
            // entry comparing the previous resident in extra with the new one in data. extra must
            // be non-null, or the cast throws.
            5 -> {
                val spp = owner as SPPackage
                val place = payload as SPPlace
                spp.place = place
                val resident = data as SPUser
                spp.resident = resident
                spp.save()
                val valuesBefore = HashMap<String, Any?>()
                valuesBefore["oldValue"] = (extra as SPUser).document?.b
                valuesBefore["newValue"] = resident.document?.b
                SPChangeLogEntry(
                    "package-resident-updated",
                    spp,
                    valuesBefore,
                    null,
                    AppSession.getInstance().user,
                    spp.location,
                    false
                )
            }

            // Kind 6 never assigns newType to the package. It saves whatever state the caller
            // already set and uses newType only for the logged newValue.
            6 -> {
                val spp = owner as SPPackage
                @Suppress("UNCHECKED_CAST")
                val prevType = payload as Ref.ObjectRef<PackageEnum>
                val newType = data as PackageEnum
                @Suppress("UNCHECKED_CAST")
                val changelogType = extra as Ref.ObjectRef<String>
                spp.save()
                val valuesBefore = HashMap<String, Any?>()
                // The ObjectRef slots are read only now, so whatever the caller put in them after
                // construction is what gets logged. A null previous type logs a null oldValue.
                valuesBefore["oldValue"] = prevType.element?.`val`
                valuesBefore["newValue"] = newType.`val`
                SPChangeLogEntry(
                    changelogType.element,
                    spp,
                    valuesBefore,
                    null,
                    AppSession.getInstance().user,
                    spp.location,
                    false
                )
            }

            // Kind 7 passes the four slots unchanged to VideoCaptureLegacy.g.
            7 -> VideoCaptureLegacy.g(
                owner as VideoCaptureLegacy,
                payload as VideoCaptureLegacy.OutputFileOptions,
                data as Executor,
                extra as VideoCaptureLegacy.OnVideoSavedCallback
            )

            // Kind 11 replaces the contents of the dispatcher's list in place with clear and
            // addAll, so every holder of that same list object sees the new items before the
            // commands run.
            11 -> {
                val thiz = owner as AdapterUpdateDispatcher
                val adapterList = thiz.listReference.get() as MutableList<Any?>
                adapterList.clear()
                adapterList.addAll(payload as MutableList<Any?>)
                val commands = data as List<AdapterCommand>
                // An empty command list still sends one DataSetChangedCommand(0), so the adapter
                // refreshes even when no commands were supplied.
                if (commands.size != 0) {
                    thiz.adapterCallback.executeCommands(commands)
                } else {
                    thiz.adapterCallback.executeCommands(
                        Arrays.asList<AdapterCommand>(
                            DataSetChangedCommand(0)
                        )
                    )
                }
                // The optional Runnable in extra runs last, after the adapter has received its
                // commands.
                val customCommand = extra as Runnable?
                if (customCommand != null) {
                    customCommand.run()
                }
            }

            // The slots are read as data, extra, payload, which undoes the rotation done by the
            // kind 12 constructor.
            12 -> TaskEditHelper.applyWorkspaceCategoryWithoutChangeLog(
                owner as SPProgressItem,
                data as String,
                extra as String,
                payload as String
            )

            // Kinds 13 to 17 all carry the TaskEditHelper in owner and the EditResultCallback in
            // payload. Only the types of data and extra differ between updates.
            13 -> TaskEditHelper.invokePTEUpdate(
                owner as TaskEditHelper,
                payload as EditResultCallback,
                data as String,
                extra as EntryPermission
            )

            14 -> TaskEditHelper.invokeScheduleUpdate(
                owner as TaskEditHelper,
                payload as EditResultCallback,
                data as PendingSchedule,
                extra as ScheduleEventType
            )

            15 -> TaskEditHelper.invokePlaceUpdate(
                owner as TaskEditHelper,
                payload as EditResultCallback,
                data as String,
                extra as DoubleArray
            )

            16 -> TaskEditHelper.invokePlaceAndAssetUpdate(
                owner as TaskEditHelper,
                payload as EditResultCallback,
                data as String,
                extra as String
            )

            17 -> TaskEditHelper.invokeDocumentationUpdate(
                owner as TaskEditHelper,
                payload as EditResultCallback,
                data as String,
                extra as Map<String, Any>
            )

            // Kind 19 saves the helper's changes and the new completion first, then points the
            // item's pending step at that completion and saves the item.
            19 -> {
                val helper = owner as MelneVelRatingEditMediaHelper
                val newCompletion = payload as SPItemCompletion
                val item = data as SPProgressItem
                val previousStep = extra as ItemCompletionStep
                helper.saveChanges()
                newCompletion.save()
                item.setCurrentPendingCompletionStep(
                    ItemCompletionStep.newPendingCompletionStep(
                        newCompletion,
                        previousStep
                    )
                )
                item.save()
            }

            else -> {
                // Every kind not listed above lands here and is treated as a pending completion
                // update.
                val helper = owner as MelneVelRatingEditMediaHelper
                // By position, tagged supplies the progress item, the acting user and the list
                // that collects change log entries.
                val tagged = data as TaggedHolder
                val completion = payload as SPItemCompletion
                val snapshot = extra as Map<String, Any>
                helper.saveChanges()
                completion.save()
                // newValue is read after the save, while oldValue is the snapshot passed in extra.
                val newValue = completion.documentProperties
                // The !! assertions throw if the item has no current pending completion step. By
                // that point the saves above have already run.
                val valuesBefore = mapOf(
                    "oldValue" to snapshot,
                    "newValue" to newValue,
                    "completionId" to (tagged.first as SPProgressItem).currentPendingCompletionStep!!.completionID
                )
                ((tagged.third) as ArrayList<SPChangeLogEntry>).add(
                    SPChangeLogEntry(
                        "pending-completion-update",
                        (tagged.first as SPProgressItem).currentPendingCompletionStep!!.pendingCompletion,
                        tagged.first as SPProgressItem,
                        tagged.second as SPUser,
                        valuesBefore,
                        (tagged.first as SPProgressItem).locationRoot
                    )
                )
                // saveEntries runs after the add, so it sees the new entry in tagged's list.
                tagged.saveEntries()
            }
        }
    }
}
