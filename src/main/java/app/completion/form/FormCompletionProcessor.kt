/*
 * Closes a form task. It turns the completion-info JSON into a saved SPItemCompletion, then pushes
 * a closed status tag and builds the completion's meta, tags and one result map for each form
 * field. While it does so, it collects attachment factories and cost entries. All of this is saved
 * in one database batch through CompletionRunnable. Only when that batch succeeds are the
 * attachments linked and the local cost documents deleted. The attachmentFactories list and
 * docInfoList are shared across every field, so what one field adds is seen when later fields are
 * handled.
 */
package app.completion.form

import app.cost.CompletionCostMapper
import app.completion.CompletionRunnable
import app.database2.DatabaseManager
import app.di2.AppSession
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.completions.CompletionHelper
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Process a form completion.
 */
class FormCompletionProcessor(
    attachmentUploadManager: AttachmentUploader,
    documentStore: TaskCostStore,
    private val costCompletionHelper: CompletionCostMapper
) : CompletionFormHelper(
    attachmentUploadManager, documentStore, costCompletionHelper
) {

    /**
     * Returns the result of the database batch. Any broken precondition throws before anything is
     * saved: missing info, a missing completion step, a missing or badly typed completionMeta, or
     * a bad rating field.
     */
    @Throws(JSONException::class)
    fun closeForm(
        targetProgressItem: SPProgressItem,
        completionInfo: JSONObject?
    ): Boolean {
        // The parameter is nullable, but null is rejected here with an exception rather than
        // returning false.
        if (completionInfo == null) {
            throw IllegalStateException("Completion Info is null! Failed to close Form")
        }
        val amtStatusTagHelper: StatusTagHelper = targetProgressItem.statusTagHelper
        // The tag pushed is the default origin tag of the ClosedToOpen transition. It is pushed
        // before onCompletionInfoResult so that call sees the new status.
        val closedStatusTag = amtStatusTagHelper.getDefaultOriginStatusTagForTransition(StatusTagTransitionType.ClosedToOpen)
        amtStatusTagHelper.pushNewStatus(closedStatusTag)
        // Everything below reads finalCompletionInfo, not the caller's completionInfo.
        val finalCompletionInfo: JSONObject = amtStatusTagHelper.onCompletionInfoResult(completionInfo)
        val completionStep = targetProgressItem.currentCompletionStep
            ?: throw IllegalStateException("Completion Step is null! Failed to close form")
        val completion = SPItemCompletion(targetProgressItem, completionStep)
        completion.createdBy = AppSession.getInstance().user
        // The info must hold completionMeta as a map. If the key is missing, JSONObject.get throws
        // JSONException, and a value of another type fails the cast.
        val map: Map<String, String> =
            (finalCompletionInfo["completionMeta"] as Map<String, String>?)!!
        completion.completionMeta = map
        CompletionHelper().addTagsToCompletion(completion, targetProgressItem)
        // This list gathers factories from every field. It is passed both to the batch and to
        // linkAttachments afterwards.
        val attachmentFactories = java.util.ArrayList<AttachmentFactory>()
        applyStatusTagInfo(finalCompletionInfo, completion)
        // If subType is absent or is not "form", no field results are built and formResults is
        // never set on the completion.
        if (finalCompletionInfo.has("subType")) {
            completion.subType = finalCompletionInfo["subType"] as String
            if (completion.subType == "form") {
                // Results are keyed by fieldId, so a repeated fieldId replaces the earlier field's
                // result.
                val formResults = HashMap<String, HashMap<String, Any?>>()
                if (finalCompletionInfo.has("formResults")) {
                    val formResultsJSON: JSONArray = finalCompletionInfo.getJSONArray("formResults")
                    if (formResultsJSON.length() > 0) {
                        // Holds every attachment baseId already given to a field. Because
                        // attachmentFactories keeps earlier fields' factories, each field's scan
                        // sees them again, and this list stops an id from being assigned twice.
                        val docInfoList = java.util.ArrayList<String>()
                        var i = 0
                        val len: Int = formResultsJSON.length()
                        while (i < len) {
                            val f: JSONObject = formResultsJSON.getJSONObject(i)
                            val fieldId: String = f.getString("fieldId")
                            val subType: String = f.getString("subType")
                            val mapFormResult = HashMap<String, Any?>()
                            // Each field result gets its own new UUID, separate from the fieldId.
                            val newId: String = DatabaseManager.newUuid()
                            mapFormResult["id"] = newId
                            mapFormResult["subType"] = subType
                            mapFormResult["fieldId"] = fieldId
                            formResults[fieldId] = mapFormResult
                            // Any other subType keeps only id, subType and fieldId.
                            when (subType) {
                                "select-multiple" -> copyMultiValueFormField(
                                    f,
                                    mapFormResult
                                )
                                "single-selection" -> copySingleValueFormField(
                                    f,
                                    mapFormResult
                                )
                                "date", "text", "number", "currency" -> if (f.has("value")) {
                                    // The value is stored as the JSON string, with no parsing for
                                    // date, number or currency.
                                    val value: String = f.getString("value")
                                    mapFormResult["value"] = value
                                }
                                "photo", "signature" -> if (f.has("imageAttachments")) {
                                    val baseIds = java.util.ArrayList<String>()
                                    addImageAttachmentFactories(
                                        f,
                                        attachmentFactories,
                                        completion
                                    )
                                    // Example: field A added a factory with baseId x, and this
                                    // field adds y. The scan sees x and y, but x is already in
                                    // docInfoList, so this field gets [y].
                                    for (sf in attachmentFactories) {
                                        if (sf is ImageAttachmentFactory) {
                                            val baseId = sf.baseId as String
                                            if (!docInfoList.contains(baseId)) {
                                                docInfoList.add(baseId)
                                                baseIds.add(baseId)
                                            }
                                        }
                                    }
                                    mapFormResult["attachmentIds"] = baseIds
                                }
                                "audio" -> {
                                    val baseIds = java.util.ArrayList<String>()
                                    // An audio field without audioFileName gets no attachmentIds
                                    // entry.
                                    if (f.has("audioFileName")) {
                                        addAudioAttachmentFactory(
                                            f,
                                            attachmentFactories,
                                            completion
                                        )
                                        for (sf in attachmentFactories) {
                                            if (sf is AudioAttachmentFactory) {
                                                val baseId = sf.baseId as String
                                                if (!docInfoList.contains(baseId)) {
                                                    docInfoList.add(baseId)
                                                    baseIds.add(baseId)
                                                }
                                            }
                                        }
                                        mapFormResult["attachmentIds"] = baseIds
                                    }
                                }
                                "rating" -> {
                                    mapFormResult["completionMeta"] = f["completionMeta"]
                                    val ratingValue = f.getString("value")
                                    mapFormResult["value"] = ratingValue
                                    val completionMeta = mapFormResult["completionMeta"]
                                    // The field's completionMeta must be a HashMap holding
                                    // selectionTemplateId. Otherwise the null-to-String cast
                                    // throws before the template lookup.
                                    val completionMetaMapType =
                                        if (completionMeta is HashMap<*, *>) completionMeta as HashMap<String, Any?>? else null
                                    val templateId =
                                        completionMetaMapType?.get("selectionTemplateId") as String
                                    val template: SPSelectionTemplate =
                                        SPSelectionTemplate.getById(templateId)
                                            ?: throw IllegalStateException("No Selection Template Id found for rating details validation! Failed to complete task!")
                                    val choice: SelectionChoice =
                                        template.getChoice(ratingValue)
                                            ?: throw IllegalStateException("")
                                    // Scoring applies only when scoringEnabled is exactly true;
                                    // null is treated as off.
                                    if (template.scoringEnabled == true) {
                                        val score = choice.score ?: throw IllegalStateException("Selection Choice score is null, but scorning is enabled!")
                                        mapFormResult["score"] = score.toInt()
                                        mapFormResult["scored"] = template.scoringEnabled
                                    }
                                    copyCommentToFormField(
                                        f,
                                        mapFormResult,
                                        choice
                                    )
                                    // A field counts as having images only when imageAttachments
                                    // exists and is non-empty.
                                    val hasImages =
                                        f.has("imageAttachments") && f.getJSONArray("imageAttachments")
                                            .length() > 0
                                    // Images on a choice that does not allow photos are deleted,
                                    // and the check at the photo block skips creating factories
                                    // for them.
                                    if (hasImages && !choice.photoEnabled()) {
                                        deleteImageAttachments(f)
                                    }
                                    // A choice that requires photos and has none aborts the whole
                                    // close.
                                    if (!hasImages && choice.photoRequired()) {
                                        throw IllegalStateException("Photos are required but the completion info doesn't have any photos!")
                                    }
                                    if (choice.photoEnabled() && hasImages) {
                                        val baseIds = java.util.ArrayList<String>()
                                        addImageAttachmentFactories(
                                            f,
                                            attachmentFactories,
                                            completion
                                        )
                                        for (sf in attachmentFactories) {
                                            if (sf is ImageAttachmentFactory) {
                                                val baseId = sf.baseId as String
                                                if (!docInfoList.contains(baseId)) {
                                                    docInfoList.add(baseId)
                                                    baseIds.add(baseId)
                                                }
                                            }
                                        }
                                        mapFormResult["attachmentIds"] = baseIds
                                    }
                                    /*
                                     * Load the local costs for this field, check whether they are required, and
                                     * delete the local cost doc if costs are not enabled for the chosen value.
                                     */
                                    var localCosts: LocalTaskCostEntries? = null
                                    // If costsDocId is missing or the load fails, the exception is
                                    // swallowed and the field is treated as having no costs.
                                    try {
                                        localCosts =
                                            documentStore.loadCostsByKey(f.getString("costsDocId"))
                                    } catch (ignored: Exception) {
                                    }
                                    val hasCosts =
                                        localCosts != null && !localCosts!!.listOfCostEntries.isEmpty()
                                    // The cost rules mirror the photo rules: required but absent
                                    // throws, and present but not enabled deletes the local cost
                                    // document.
                                    if (!hasCosts && choice.costRequired()) {
                                        throw IllegalStateException("Costs are required but the completion info doesn't have a localCostId!")
                                    }
                                    if (!choice.costEnabled() && hasCosts) {
                                        if (!documentStore.deleteDocument(f.getString("costsDocId"))) {
                                            Timber.e("Failed to delete local costs doc!")
                                        }
                                    }
                                    if (choice.costEnabled() && hasCosts) {
                                        val costEntries =
                                            localCosts!!.listOfCostEntries
                                        mapFormResult["costEntries"] =
                                            costCompletionHelper.buildCostEntryMap(costEntries)
                                        val completionSSID = completion.costSheetId
                                        val currentSSID = localCosts!!.costSheetId
                                        // All rating fields in one form must share a cost sheet.
                                        // The first field with costs sets completion.costSheetId.
                                        // For example, field A sets s1, and a later field whose
                                        // costs use s2 throws here.
                                        if (completionSSID != null && completionSSID != currentSSID) {
                                            throw IllegalStateException("We have a form in which costs have different cost sheet ids! This is a bad state!")
                                        }
                                        completion.costSheetId = currentSSID
                                    }
                                }
                            }
                            i++
                        }
                    }
                    completion.formResults = formResults
                }
            }
        }
        // The completion, status info, attachment factories and step are saved together in this
        // one batch. The boolean it returns decides the follow-up steps.
        val updateSuccess = DatabaseManager.getInstance().runBatch(
            CompletionRunnable(
                completion,
                this,
                targetProgressItem,
                finalCompletionInfo,
                attachmentFactories,
                completionStep,
                5
            )
        )
        // On failure nothing is linked and no cost document is deleted; the method just returns
        // false.
        if (updateSuccess) {
            if (!attachmentFactories.isEmpty()) {
                attachmentUploadManager.linkAttachments(attachmentFactories, completion)
            }
            // After a successful save, cost docs are deleted only when the info contains
            // formResults.
            val formResults = finalCompletionInfo.optJSONArray("formResults")
            if (formResults != null) {
                deleteCostDocuments(formResults)
            }
        }
        return updateSuccess
    }
}
