/*
 * Turns the result of a form screen into an edit of an item's existing completion. editCompletion
 * parses the completion info and builds a new SPItemCompletion whose form results are rebuilt
 * field by field. While doing so it gathers new attachment factories, existing attachments to
 * remove and attachment ids, and it merges local cost entries into rating fields. It then compares
 * each field of the original completion with the rebuilt results. Only when some field differs
 * does it copy the original completion, overwrite the changed keys and run a ReopenCompletionTask
 * batch, and only after that batch succeeds does it link new attachments and clear the form's cost
 * documents.
 */
package app.completion.form

import app.media2.AppDate
import app.di2.AppSession
import app.database2.DatabaseManager
import app.taskcost.TaskCostStore as LocalDocumentStore
import app.cost.CompletionCostMapper as CostCompletionHelper
import attachment.upload.AttachmentUploadManager
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.completions.CompletionHelper
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionEditMediaHelper
import com.obmevia.sightplanlib.model.task.MediaEditTracker
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.util.UUID

/**
 * Passes its three collaborators straight to CompletionFormHelper and declares no properties of
 * its own, so each editCompletion call works only on its locals.
 */
class FormCompletionEditor(
    attachmentUploadManager: AttachmentUploadManager,
    documentStore: LocalDocumentStore,
    costCompletionHelper: CostCompletionHelper
) : CompletionFormHelper(attachmentUploadManager, documentStore, costCompletionHelper) {

    /**
     * Returns true when no field changed, and otherwise the batch result. Bad input ends in an
     * exception rather than false: a missing template or choice, missing required photos or costs,
     * a mismatched cost sheet, or missing existing media.
     */
    fun editCompletion(
        targetProgressItem: SPProgressItem, completionInfo: JSONObject?): Boolean {
        // A null result is rejected with an exception instead of returning false, so callers must
        // always pass the form's result.
        if (completionInfo == null) {
            throw IllegalStateException("Completion Info is null! Failed to close Form")
        }

        // Read once here for createdBy and for the batch; the parent copy and the recordedBy of
        // cost entries read the session again.
        val currentUser = AppSession.getInstance().user
        val statusTagHelper = targetProgressItem.statusTagHelper

        // The status tag of the completion being edited, or its default, is pushed first, ahead of
        // parsing the form result.
        statusTagHelper.pushNewStatus(targetProgressItem.currentCompletionStep!!.completion.getStatusTagWithDefaultFallback())

        // The parsed info is read below both by key (completionMeta, subType) and through
        // getJSONArray("formResults"), and it is later handed to the batch and to the cost
        // cleanup.
        val complationInfoParsed = statusTagHelper.onCompletionInfoResult(completionInfo)
        val completionStep = targetProgressItem.currentCompletionStep ?: throw IllegalStateException(
            "Completion Step is null! Failed to close form"
        )

        // The completion being edited; it supplies the existing media ids, cost entries and form
        // results that the delta check compares against.
        val originalCompletion = completionStep.completion

        // Both lists accumulate across all fields: new factories to save and upload, and existing
        // attachments for the batch to remove.
        val attachments = ArrayList<AttachmentFactory>()
        val attachmentsToDelete = ArrayList<SPAttachment>()
        // Create the new completion and copy the parsed completion info onto it
        val newCompletionInstance = SPItemCompletion(targetProgressItem, completionStep)
        newCompletionInstance.createdBy = currentUser
        // Safe cast, so a completionMeta that is not a map leaves the field null instead of
        // throwing.
        newCompletionInstance.completionMeta = complationInfoParsed["completionMeta"] as? Map<String, Any>

        //Applies all statustags to completion
        applyStatusTagInfo(complationInfoParsed, newCompletionInstance)
        // subType must be present as a String or this cast throws; only "form" triggers the field
        // rebuild below.
        newCompletionInstance.subType = complationInfoParsed["subType"] as String


        //Check if we have a form completion and need to create its results
        if (newCompletionInstance.subType == "form") {
            //New map of form results that we will set to our new completion object being created
            val formResultsMap = HashMap<String, Any>()
            // Audio and signature fields read their existing attachment ids from this original
            // completion's formResults.
            val resultsStep = originalCompletion
            val result = complationInfoParsed.getJSONArray("formResults")
            // An absent or empty array leaves the new completion's formResults unset, so the delta
            // step later falls back to the original results.
            if (result != null && result.length() > 0) {
                // Shared across fields, so the audio and signature loops skip any base id an
                // earlier field already claimed.
                val attachmentIds = ArrayList<String>()

                for (j in 0 until result.length()) {
                    //Get the result object from our completion info then grab the formField we are working with
                    val resultObj = result.getJSONObject(j)
                    // Both fieldId and subType must be present on each result; getString throws if
                    // either is missing.
                    val fieldId = resultObj.getString("fieldId")
                    val formFieldSubType = resultObj.getString("subType")
                    val completedFormFieldResults = HashMap<String, Any?>()
                    // Each rebuilt field gets a fresh id. The delta check never compares ids, so a
                    // new id alone is not a change.
                    completedFormFieldResults["id"] = DatabaseManager.newUuid()
                    completedFormFieldResults["subType"] = formFieldSubType
                    completedFormFieldResults["fieldId"] = fieldId

                    // Keyed by fieldId, so a repeated fieldId in the array replaces the earlier
                    // field's results.
                    formResultsMap[fieldId] = completedFormFieldResults

                    // select-multiple and single-selection are copied by helpers. Types not listed
                    // here, such as number or text, fall to else and are handled after the when.
                    when (formFieldSubType) {
                        "select-multiple" -> copyMultiValueFormField(
                            resultObj,
                            completedFormFieldResults
                        )

                        "single-selection" -> copySingleValueFormField(
                            resultObj,
                            completedFormFieldResults
                        )

                        "rating" -> {
                            //Add completion meta data for scoring and scoringEnabled
                            completedFormFieldResults["completionMeta"] =
                                resultObj.get("completionMeta")

                            //Add rating
                            val rating = resultObj.getString("value")
                            // The raw choice value string is stored and is also the key used to
                            // find the template choice.
                            completedFormFieldResults["value"] = rating

                            //Add scoring
                            val selectedTemplateId =
                                (completedFormFieldResults["completionMeta"] as? HashMap<*, *>)?.get(
                                    "selectionTemplateId"
                                ) as String

                            //Get the selected template
                            val selectedTemplate = SPSelectionTemplate.getById(selectedTemplateId)
                                ?: throw IllegalStateException("No Selection Template Id found for rating details validation! Failed to complete task!")
                            // Both lookups must succeed. A completionMeta without a
                            // selectionTemplateId string fails the cast, and an unknown template
                            // or a rating with no matching choice throws.
                            val selectionChoice = selectedTemplate.getChoice(rating)
                                ?: throw IllegalStateException("")
                            //Add score if scoring feature is on
                            if (selectedTemplate.scoringEnabled == true) {
                                // A score is required while scoring is on and is converted with
                                // toInt(), dropping any fraction. A null score aborts the edit.
                                // With scoring off, neither score nor scored is set.
                                completedFormFieldResults["score"] = selectionChoice.score?.toInt()
                                    ?: throw IllegalStateException(
                                        "Selection Choice score is null, but scorning is enabled!"
                                    )
                                // This branch runs only when scoringEnabled is true, so scored is
                                // always stored as true.
                                completedFormFieldResults["scored"] =
                                    selectedTemplate.scoringEnabled
                            }

                            //Copy the comment for the selected choice
                            copyCommentToFormField(
                                resultObj,
                                completedFormFieldResults,
                                selectionChoice
                            )

                            // A fresh helper is made for each rating field; its deletions, new
                            // factories and id list are merged into the shared lists below. A new
                            // completion without a parent throws here.
                            val tempCompletion = newCompletionInstance.parent?.let {
                                CompletionEditMediaHelper(
                                    it, newCompletionInstance
                                )

                            }!!


                            // Photos count as present only if imageAttachments exists and is
                            // non-empty.
                            val hasAttachments = resultObj.has("imageAttachments")
                                    && resultObj.getJSONArray("imageAttachments").length() > 0
                            // Photos sent for a choice that does not allow them are removed
                            // through deleteImageAttachments instead of being attached.
                            if (hasAttachments && !selectionChoice.photoEnabled()) {
                                // Remove the attachments
                                deleteImageAttachments(resultObj)
                            }


                            // A choice that requires photos but has none aborts the whole edit.
                            if (!hasAttachments) {
                                if (selectionChoice.photoRequired()) {
                                    throw IllegalStateException(
                                        "Photos are required but the completion info doesn't have any photos!"
                                    )
                                }
                            }

                            // Media edits are applied only when the choice allows photos and some
                            // were sent.
                            if (selectionChoice.photoEnabled()) {
                                if (hasAttachments) {
                                    val medaEditHandler= MediaEditTracker()
                                    // editChangesMap must be present as a string whenever photos
                                    // are applied, or getString throws.
                                    val editChanges = resultObj.getString("editChangesMap")
                                    //Deserialize to map

                                    val deseri=medaEditHandler.deserializeEditMap(editChanges)
                                    tempCompletion.handleMediaChangesForForm(
                                       deseri,
                                        originalCompletion,
                                        resultObj.getString("fieldId"),
                                        resultObj.getJSONArray("imageAttachments")
                                    )
                                }
                            }
                            // Merged whether or not media was handled, and the field's
                            // attachmentIds is set from the helper's id list in every case.
                            attachmentsToDelete.addAll(tempCompletion.attachmentsToDelete)
                            attachments.addAll(tempCompletion.newAttachmentFactories)
                            attachmentIds.addAll(tempCompletion.attachmentIdList)

                            //Apply all the ids to the completed form field
                            completedFormFieldResults["attachmentIds"] =
                                tempCompletion.attachmentIdList


                            //Set costs if enabled
                            val costDoc: LocalTaskCostEntries? = try {
                                // Any failure while loading, including a missing costsDocId key,
                                // is treated the same as having no costs.
                                documentStore.loadCostsByKey(resultObj.getString("costsDocId"))
                            } catch (e: Exception) {
                                null
                            }
                            // A doc with zero entries gives hasCosts false, the same as no doc at
                            // all.
                            val hasCosts = costDoc?.listOfCostEntries.isNullOrEmpty()
                                .not()
                            // Three cases: costs missing but required throws; costs not enabled
                            // deletes any local costs doc; costs enabled and present are merged.
                            // Costs enabled but absent and not required leave no costEntries key.
                            if (!hasCosts && selectionChoice.costRequired()) {
                                throw IllegalStateException(
                                    "Costs are required but the completion info doesn't have a localCostId!"
                                )
                            } else if (!selectionChoice.costEnabled()) {
                                // Deletion is tried only when the doc had entries; a failed delete
                                // is logged, not thrown.
                                if (hasCosts && !documentStore.deleteDocument(
                                        resultObj.getString("costsDocId")
                                    )
                                ) {
                                    Timber.e("Failed to delete local costs doc!")
                                }
                            } else if (selectionChoice.costEnabled() && hasCosts) {
                                val localCostEntriesDoc = costDoc
                                val formFieldId = resultObj.get("fieldId") as String

                                // The original completion's costEntries for this field are keyed
                                // by journalId. A missing map counts as empty.
                                val costEntries =
                                    (originalCompletion?.completedForm?.getField(formFieldId)?.costEntries as Map<String, Map<String, Any?>>?) ?: emptyMap()
                                // Each local entry is matched by journalId against the original
                                // field's entries. Original entries with no local match are left
                                // out of the result.
                                val rawExisting = localCostEntriesDoc!!.listOfCostEntries
                                // Unchanged entries are kept, changed entries get a new journal id and new entries are added
                                val costDocIds = LinkedHashMap<String, Map<String, Any?>>()
                                for (entry in rawExisting) {
                                    val existingEntry = costEntries[entry.journalId]
                                    if (existingEntry != null) {
                                        val existingEntryCents = existingEntry["entryCents"]
                                        // An entry is kept as-is only when entryCents and qty are
                                        // stored as Int and are equal, and the notes are equal.
                                        // For example, original {entryCents 500, qty 2} against
                                        // local qty 3 produces a new entry. A value stored as any
                                        // other number type never matches, so that entry is
                                        // rewritten.
                                        if (existingEntryCents is Int && entry.entryCents == existingEntryCents) {
                                            val existingQty = existingEntry["qty"]
                                            if (existingQty is Int && entry.qty == existingQty
                                                && entry.note == existingEntry["note"]
                                            ) {
                                                // Kept under the original map's own journalId,
                                                // keeping its original activityDate and recordedBy.
                                                costDocIds[existingEntry["journalId"] as String] = existingEntry
                                                continue
                                            }
                                        }
                                        // Changed entry: the known keys are rebuilt from the local
                                        // entry with a new lowercase UUID journalId, the current
                                        // date and the current user.
                                        val remainingFields = existingEntry.toMutableMap()
                                        val updatedEntry = LinkedHashMap<String, Any?>()
                                        updatedEntry["journalId"] = UUID.randomUUID().toString().lowercase()
                                        remainingFields.remove("journalId")
                                        updatedEntry["activityDate"] = AppDate().formatIso()
                                        remainingFields.remove("activityDate")
                                        updatedEntry["costId"] = entry.costId
                                        remainingFields.remove("costId")
                                        updatedEntry["qty"] = entry.qty
                                        remainingFields.remove("qty")
                                        updatedEntry["currency"] = entry.currency
                                        remainingFields.remove("currency")
                                        updatedEntry["unitCents"] = entry.unitCents
                                        remainingFields.remove("unitCents")
                                        updatedEntry["entryCents"] = entry.entryCents
                                        remainingFields.remove("entryCents")
                                        updatedEntry["recordedBy"] = AppSession.getInstance().user!!.docId()
                                        remainingFields.remove("recordedBy")
                                        updatedEntry["note"] = entry.note
                                        remainingFields.remove("note")
                                        // Each known key was removed from remainingFields before
                                        // this, so the extra keys from the original entry are
                                        // appended without overwriting any rebuilt value.
                                        updatedEntry.putAll(remainingFields)
                                        costDocIds[updatedEntry["journalId"] as String] = updatedEntry
                                    } else {
                                        // No original entry has this journalId, so the new entry
                                        // keeps the local journalId and gets the current date and
                                        // user.
                                        val recordedBy = AppSession.getInstance().user!!.docId()
                                        costDocIds[entry.journalId] = mapOf(
                                            "journalId" to entry.journalId,
                                            "activityDate" to AppDate().formatIso(),
                                            "costId" to entry.costId,
                                            "qty" to entry.qty,
                                            "currency" to entry.currency,
                                            "unitCents" to entry.unitCents,
                                            "entryCents" to entry.entryCents,
                                            "recordedBy" to recordedBy,
                                            "note" to entry.note
                                        )
                                    }
                                }
                                // Keyed by journalId, in the order of the local doc's entries.
                                completedFormFieldResults["costEntries"] = costDocIds
                                // Make sure all of the cost sheets are the same
                                if (newCompletionInstance.costSheetId != null
                                    && newCompletionInstance.costSheetId != localCostEntriesDoc.costSheetId
                                ) {
                                    // All cost-bearing rating fields in one form must share a cost
                                    // sheet: the first such field sets costSheetId on the new
                                    // completion, and every later one must match it.
                                    throw IllegalStateException(
                                        "We have a form in which costs have different cost sheet ids! This is a bad state!"
                                    )
                                }
                                newCompletionInstance.costSheetId =
                                    localCostEntriesDoc.costSheetId
                            }
                        }


                        "audio" -> {
                            // Holds only the ids this field ends up with.
                            val arr = ArrayList<String>()
                            // The original completion must have a result for this field with at
                            // least one attachment id, or the !!, the cast or the index throws.
                            val attachmentIdList = resultsStep.formResults?.get(
                                resultObj.getString(
                                    "fieldId"
                                )
                            ) as HashMap<*, *>?
                            val existingLogicKeys = attachmentIdList!![
                                "attachmentIds"
                            ] as List<String>
                            // A remote attachment is unchanged, so its existing id is kept
                            val existingAttachmentLogicKey = existingLogicKeys[0]
                            // Only a true isRemote skips both the new factory and the deletion of
                            // the existing recording.
                            if (resultObj.has("isRemote") && resultObj.getBoolean("isRemote")) {
                                arr.add(existingAttachmentLogicKey)
                            } else {
                                // Otherwise a new audio factory is added to the shared attachments
                                // list.
                                addAudioAttachmentFactory(
                                    resultObj, attachments, newCompletionInstance
                                )
                                // Scans the shared list, so factories from earlier fields are seen
                                // as well; the shared attachmentIds check keeps this field from
                                // taking a base id that an earlier field already took.
                                for (attachmentFactory in attachments) {
                                    if ((attachmentFactory is AudioAttachmentFactory)) {
                                        val baseId = attachmentFactory.baseId
                                        if (!attachmentIds.contains(baseId)) {
                                            attachmentIds.add(baseId)
                                            arr.add(baseId)
                                        }
                                    }
                                }
                                val attachmentsToDeleteForField = ArrayList<SPAudioAttachment>()
                                // audio attachments should only ever be "originals" so just get the original variant attachment and delete
                                val attachment = AudioAttachmentFactory
                                    .getOriginalVariantForBaseId(existingAttachmentLogicKey)

                                // The replaced recording's original variant must exist, or the
                                // edit aborts with an exception.
                                if (attachment != null) {
                                    attachmentsToDeleteForField.add(attachment)
                                } else {
                                    throw NullPointerException(
                                        "Attachment is null. Failed to get all required attachments for delete"
                                    )
                                }
                                // Add the list of existing attachments that need to be deleted to our main existing list
                                attachmentsToDelete.addAll(attachmentsToDeleteForField)
                            }
                            // Set in both branches: either the kept id or the newly added base
                            // ids.
                            completedFormFieldResults["attachmentIds"] = arr
                        }
                        "photo"->
                        {
                            // Without imageAttachments the field gets no attachmentIds key, which
                            // the delta check then treats as no media change.
                            if (resultObj.has("imageAttachments")) {
                                val tempCompletionNew = newCompletionInstance.parent?.let {
                                    CompletionEditMediaHelper(
                                        it, newCompletionInstance
                                    )

                                }!!

                                // Same media path as for ratings, but with no photoEnabled or
                                // photoRequired checks.
                                val medaEditHandler= MediaEditTracker()
                                val editChanges = resultObj.getString("editChangesMap")
                                //Deserialize to map

                                val deseri=medaEditHandler.deserializeEditMap(editChanges)
                                tempCompletionNew.handleMediaChangesForForm(
                                    deseri,
                                    originalCompletion,
                                    resultObj.getString("fieldId"),
                                    resultObj.getJSONArray("imageAttachments")
                                )
                                attachmentsToDelete.addAll(tempCompletionNew.attachmentsToDelete)
                                attachments.addAll(tempCompletionNew.newAttachmentFactories)
                                attachmentIds.addAll(tempCompletionNew.attachmentIdList)

                                //Apply all the ids to the completed form field
                                completedFormFieldResults["attachmentIds"] =
                                    tempCompletionNew.attachmentIdList
                            }
                        }

                        "signature" -> {
                            val arr = ArrayList<String>()
                            // As with audio, the original result for this field must exist with at
                            // least one attachment id.
                            val existingAttachmentIdList = resultsStep.formResults?.get(
                                resultObj.getString("fieldId")
                            ) as HashMap<*, *>?
                            val existingAttachmentKeys = existingAttachmentIdList!![
                                "attachmentIds"
                            ] as List<String>
                            // Only the first existing id is used.
                            val onlyExistingAttachmentKey = existingAttachmentKeys[0]

                            //Add all variants of the existing attachment to be deleted
                            val attachmentsToDeleteForField = ArrayList<SPImageAttachment>()
                            // Every variant of the existing signature must be found, or the edit
                            // aborts before any of them is queued.
                            for (variant in ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS) {
                                val mpAttachment: SPImageAttachment? = ImageAttachmentFactory.getAttachment(
                                    onlyExistingAttachmentKey, variant
                                )
                                if (mpAttachment != null) {
                                    attachmentsToDeleteForField.add(mpAttachment)
                                } else {
                                    throw NullPointerException(
                                        "Attachment is null. Failed to get all required attachments for delete"
                                    )
                                }
                            }
                            // Add the list of existing attachments that need to be deleted to our main existing list
                            if (resultObj["imageAttachments"] !is AttachmentMediaData) {
                                // The existing variants are queued for deletion unless
                                // imageAttachments holds an AttachmentMediaData, in which case the
                                // field reuses a remote base id below.
                                attachmentsToDelete.addAll(attachmentsToDeleteForField)
                            }


                            //Check and add new attachment to completion
                            if (resultObj["imageAttachments"] is JSONArray) {
                                // A JSONArray means a new signature: factories are added, then new
                                // image base ids are collected, skipping any already claimed.
                                addImageAttachmentFactories(
                                    resultObj, attachments, newCompletionInstance
                                )
                                for (attachmentFactory in attachments) {
                                    if (attachmentFactory is ImageAttachmentFactory) {
                                        val baseId = attachmentFactory.getBaseId()
                                        if (!attachmentIds.contains(baseId)) {
                                            attachmentIds.add(baseId)
                                            arr.add(baseId)
                                        }
                                    }
                                }
                            }else if(resultObj["imageAttachments"] is AttachmentMediaData)
                            {
                                // The remote photo's base id is reused; the photo must be a
                                // RemoteAttachmentPhotos or the cast throws.
                                val data=resultObj["imageAttachments"] as AttachmentMediaData?
                                attachmentIds.add((data?.photo as RemoteAttachmentPhotos).baseAttachmentId)
                                arr.add((data?.photo as RemoteAttachmentPhotos).baseAttachmentId)
                            }
                            // Left empty if imageAttachments is neither a JSONArray nor an
                            // AttachmentMediaData.
                            completedFormFieldResults["attachmentIds"] = arr
                        }
                        else -> {}
                    }
                    //Set the Value field (Number/Date/Text/Currency) fields
                    if (formFieldSubType in listOf("number", "date", "text", "currency")) {
                        //If this field has any input then add it into our completed form field results with a value key
                        if (resultObj.has("value")) {
                            // Plain value fields are stored as strings; a missing value leaves the
                            // key out.
                            completedFormFieldResults["value"] = resultObj.getString("value")
                        }
                    }


                }
                // Set only when the array had entries.
                newCompletionInstance.formResults = formResultsMap
            }
        }

        /*
        Now that all of the objects are created, we need to check if we have a delta change.
        If we do, this needs to be a parent edit.
        */
        val changedResultsMap=HashMap<String,Any?>()
        // The delta step compares the original completion's results with the rebuilt ones, field
        // by field.
        val completionFormResultsMap = originalCompletion.formResults
        val newCompletionFormResultsMap = newCompletionInstance.formResults
        // Fall back to the original results when the new completion has none
        val oldResultMap = if (newCompletionFormResultsMap.isNullOrEmpty()) {
            completionFormResultsMap
        } else {
            newCompletionInstance.formResults
        }
        // Only fields present in the original results are compared, so fields that appear only in
        // the new results never count as changes.
        val formFieldIds: Set<String>? = completionFormResultsMap?.keys
        if (formFieldIds != null) {
            for (formFieldId in formFieldIds) {
                run {
                    //Get the original and the new results of this field
                    val serverFormResults =
                        completionFormResultsMap!![formFieldId] as Map<*, *>

                    // Each original field must also exist in the compared results, or the non-null
                    // cast throws.
                    val newFormFieldReults =
                        oldResultMap?.get(formFieldId) as Map<*, *>
                    // The branch is chosen by the original result's type.
                    val oldFieldType: String? = serverFormResults["subType"] as String?

                    when (oldFieldType) {
                        "select-multiple" ->{
                            // Both lists must be non-null, or the !! below throws.
                            val oldValue = serverFormResults["values"] as List<*>?
                            val values = newFormFieldReults["values"] as List<*>?
                            // The size alone is enough to get deltas
                            if (oldValue!!.size != values!!.size) {
                                val changedValuesMap = HashMap<String, Any?>()
                                changedValuesMap["values"] = values
                                changedResultsMap[formFieldId] = changedValuesMap
                            } else {
                                // The size of the 2 lists are identical, we need to compare if every element in the old list EXISTS in the new list
                                for (i in oldValue.indices) {
                                    // Order is ignored: old [a, b] against new [b, a] has equal
                                    // sizes and every old value is found, so no change is
                                    // recorded.
                                    if (!values.contains(oldValue.get(i))) {
                                        val changedValuesMap = HashMap<String, Any?>()
                                        changedValuesMap["values"] = values
                                        changedResultsMap[formFieldId] = changedValuesMap
                                        break
                                    }
                                }
                            }
                        }
                        "single-selection",
                        "date",
                        "number",
                        "text",
                        "currency" ->{
                            // Only the new value is recorded when UiHelpers.areEqual reports a
                            // difference.
                            val oldValue = serverFormResults["value"] as String?
                            val values = newFormFieldReults["value"] as String?
                            // Compare if the value has changed
                            if (!UiHelpers.areEqual(
                                    oldValue,
                                    values
                                )
                            ) {
                                val changedValueMap = HashMap<String, Any?>()
                                changedValueMap["value"] = values
                                changedResultsMap[formFieldId] = changedValueMap
                            }
                        }
                        "rating" ->{
                            // Collects only the parts of the rating that changed; the field is
                            // recorded only if at least one part did.
                            val changedRatingResultMap = HashMap<String, Any?>()
                            val oldRating = serverFormResults["value"] as String?
                            val newRating = newFormFieldReults["value"] as String?
                            // Compare if rating value has changed
                            if (!UiHelpers.areEqual(oldRating, newRating)) {
                                changedRatingResultMap["value"] = newRating
                            }


                            val oldComment = serverFormResults["comment"] as String?
                            val newComment = newFormFieldReults["comment"] as String?
                            // Compare if the Rating Comment has changed
                            if (!UiHelpers.areEqual(oldComment, newComment)
                            ) {
                                changedRatingResultMap["comment"] =
                                    newComment
                            }

                            // Missing cost maps count as empty, so having no costs before and none
                            // now is not a change; maps compare by content.
                            val oldCosts =
                                (serverFormResults["costEntries"] as Map<*, *>?) ?: emptyMap<Any?, Any?>()
                            val newCosts =
                                (newFormFieldReults["costEntries"] as Map<*, *>?) ?: emptyMap<Any?, Any?>()
                            if (oldCosts != newCosts) {
                                changedRatingResultMap["costEntries"]=newCosts
                            }

                            // A null new id list means media wasn't touched. Otherwise any
                            // difference from the original list, taken as empty when absent, is
                            // recorded.
                            val oldMedia = (serverFormResults["attachmentIds"] as List<*>?) ?: emptyList<Any?>()
                            val newMedia=newFormFieldReults["attachmentIds"] as List<*>?
                            if (newMedia != null && newMedia != oldMedia) {
                                changedRatingResultMap["attachmentIds"]=newMedia
                            }
                            if (changedRatingResultMap.isNotEmpty()) {
                                changedResultsMap[formFieldId]=changedRatingResultMap
                            }
                        }
                        "audio",
                        "photo",
                        "signature" ->{
                            // Any non-null new id list is recorded even if it equals the original,
                            // so such a field always leads to a parent edit.
                            val newMedia = newFormFieldReults["attachmentIds"] as List<*>?
                            if (newMedia != null) {
                                val changedMediaResultMap = HashMap<String, Any?>()
                                changedMediaResultMap["attachmentIds"] = newMedia
                                changedResultsMap[formFieldId] = changedMediaResultMap
                            }
                        }
                    }


                }


            }


        }
        // Logs the delta at error level on every call, whether or not it is empty.
        Timber.e("Form results changed : [%s]", changedResultsMap)
        //For each changed field we copy the original completion and apply the changed values
        var parentCompletion: SPItemCompletion? = null
            if (!changedResultsMap.isEmpty()) {
                // The original results must be non-null here; each changed key is written into the
                // original field maps, and that map becomes the parent's formResults.
                val originalFormResults = originalCompletion.formResults as Map<String, Any?>

                // The parent is a copy of the original completion made for the current session
                // user, and it carries the edited results.
                parentCompletion = SPItemCompletion.copyCompletion(
                    AppSession.getInstance().user,
                    completionStep,
                    originalCompletion
                )

                //Get all field ids
                for (fieldId in changedResultsMap.keys) {
                    val conflictResolvedDocIds = changedResultsMap[fieldId]!! as HashMap<String, Any?>
                    val changedFormResultFieldMap =
                        conflictResolvedDocIds.keys
                    val formFieldMap: MutableMap<String, Any?> =
                        originalFormResults[fieldId] as MutableMap<String, Any?>
                    for (fieldType in changedFormResultFieldMap) {
                        formFieldMap[fieldType] = conflictResolvedDocIds[fieldType]
                    }
                }
                // Set the value
                parentCompletion?.formResults=originalFormResults
        }
        parentCompletion?.isCompletionEdit = true
        // No field changed, so the method returns true without a batch, and the attachments and
        // deletions gathered above are never passed on.
        if (parentCompletion == null) {
            return true
        }
        parentCompletion.isCompletionEdit = true
        // Tags are applied to the parent before the batch writes it.
        CompletionHelper().addTagsToCompletion(parentCompletion, targetProgressItem)

        //now we perform DAO operations
        val dbResult=DatabaseManager.getInstance().runBatch(
            ReopenCompletionTask(
                parentCompletion,
                attachments, AttachmentFactory.AttachmentInfo(targetProgressItem.document!!.id,
                    (targetProgressItem as? SPTask)?.parentId,"task"),
                                 attachmentsToDelete, completionStep, currentUser,
                targetProgressItem,originalCompletion,complationInfoParsed
            ,this)
        )
        // Upload linking and cost cleanup run only after the batch succeeded, so a failed batch
        // leaves the local cost docs in place.
        if (dbResult) {
            //Upload all attachments if any
            if (attachments.isNotEmpty()) {
                // New factories are linked to the parent completion, not to the rebuilt one.
                attachmentUploadManager.linkAttachments(attachments, parentCompletion)
            }
            //Clear up the form completion results
            val formResults = complationInfoParsed.getJSONArray("formResults")
            // formResults is read again from the parsed info, and deleteCostDocuments receives the
            // whole array.
            deleteCostDocuments(formResults)
        }
        // false only when the batch itself failed.
        return dbResult

    }

}
