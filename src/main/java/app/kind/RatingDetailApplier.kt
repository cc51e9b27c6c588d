/*
 * Carries a chosen selection choice's note, cost and photo settings onto an item completion. For
 * each detail it uses the choice's enabled and required flags to decide whether to keep, replace
 * or remove that detail. New input comes from RatingCompletionData and existing values come from
 * an old completion, which callers may pass as the very same object as the new one. The validate
 * methods also throw IllegalStateException when a required detail is absent, while the apply
 * methods skip that check. The cost methods are instance methods because they load and delete
 * local cost docs through the store and build entry maps with the mapper; copyDetailsExcept
 * removes one detail kind and keeps the rest.
 */
package app.kind

import app.cost.CompletionCostMapper
import app.taskcost.TaskCostStore
import com.obmevia.sightplanlib.db.local_store.cost.LocalTaskCostEntries
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import timber.log.Timber

class RatingDetailApplier(
    val docStore: TaskCostStore,
    val costCompletionHelper: CompletionCostMapper
) {

    fun validateCostDetail(
        ratingData: RatingCompletionData,
        oldCompletion: SPItemCompletion,
        newCompletion: SPItemCompletion,
        choice: SelectionChoice
    ) {
        val localTaskCostsId = ratingData.localCostsId
        var localTaskCosts: LocalTaskCostEntries? = null
        var listOfCostEntries: List<*>? = null
        var costEntries: Map<String, Any?>? = null
        var costSheetId: String? = null

        // A null localCostsId makes the !! throw inside this try, so it ends in the same catch as
        // a failed load and leaves localTaskCosts null.
        try {
            localTaskCosts = docStore.loadCostsByKey(localTaskCostsId!!)
        } catch (exception: Exception) {
            // Without a local costs doc the old completion's costs are used
        }

        val oldCostEntries = oldCompletion.costEntries
        if (localTaskCosts != null) {
            listOfCostEntries = localTaskCosts.listOfCostEntries
        }

        // Costs count as present if either source is non-empty; for example, an empty local list
        // with two old entries still gives true.
        val taskCostsExist = ((listOfCostEntries != null && listOfCostEntries.isNotEmpty())
            || (oldCostEntries != null && oldCostEntries.isNotEmpty()))

        // Required costs with no entries in either source throw before the completion is touched.
        if (!taskCostsExist && choice.costRequired()) {
            throw IllegalStateException(
                "Costs are required but the completion info doesn't have a localCostId!")
        }

        // With costs disabled, the local doc is deleted only when there is an id, and a failed
        // delete is only logged. The new completion's entries are still cleared to an empty map.
        if (!choice.costEnabled() && taskCostsExist && localTaskCostsId != null) {
            val wasLocalDocDeleted = docStore.deleteDocument(localTaskCostsId)
            if (!wasLocalDocDeleted) {
                Timber.e("Failed to delete local costs doc!")
            }
            newCompletion.costEntries = (emptyMap())
        }

        if (choice.costEnabled() && taskCostsExist) {
            // A loaded local list is used whenever it is non-null, even if empty, so old entries
            // serve only when no local list was loaded. The sheet id comes from the same source as
            // the entries.
            if (listOfCostEntries != null) {
                val listAsMap = costCompletionHelper.buildCostEntryMap(
                    localTaskCosts!!.listOfCostEntries
                )
                costEntries = listAsMap
                costSheetId = localTaskCosts.costSheetId
            } else {
                costEntries = oldCostEntries
                costSheetId = oldCompletion.costSheetId
            }

            // A missing sheet id throws without writing either field, so entries and sheet id are
            // set together or not at all.
            if (costSheetId == null) {
                throw IllegalStateException("Cost Sheet Id is null! Failed to validate Cost rating detail")
            } else {
                newCompletion.costEntries = (costEntries)
                newCompletion.costSheetId = costSheetId
            }
        }
    }

    fun applyCostDetail(
        ratingData: RatingCompletionData,
        oldCompletion: SPItemCompletion,
        newCompletion: SPItemCompletion,
        choice: SelectionChoice
    ) {
        val localTaskCostsId = ratingData.localCostsId
        var localTaskCosts: LocalTaskCostEntries? = null
        var listOfCostEntries: List<*>? = null
        var costEntriesMap: Map<String, Any?>? = null
        var costSheetId: String? = null

        try {
            localTaskCosts = docStore.loadCostsByKey(localTaskCostsId!!)
        } catch (jsonException: Exception) {
            // Without a local costs doc the old completion's costs are used
        }

        val costEntries = oldCompletion.costEntries
        if (localTaskCosts != null) {
            listOfCostEntries = localTaskCosts.listOfCostEntries
        }

        val taskCostsExist = ((listOfCostEntries != null && listOfCostEntries.isNotEmpty())
            || (costEntries != null && costEntries.isNotEmpty()))

        // Unlike validateCostDetail, there is no required check, and a disabled choice only
        // deletes the local doc; the new completion's cost fields are left as they were.
        if (!choice.costEnabled() && taskCostsExist) {
            if (localTaskCostsId != null) {
                val wasLocalDocDeleted = docStore.deleteDocument(localTaskCostsId)
                if (!wasLocalDocDeleted) {
                    Timber.e("Failed to delete local costs doc!")
                }
            }
        }

        if (choice.costEnabled() && taskCostsExist) {
            // Same source rule as validateCostDetail: a non-null local list, even an empty one,
            // takes precedence over the old completion's entries.
            if (listOfCostEntries != null) {
                val listAsMap = costCompletionHelper.buildCostEntryMap(
                    localTaskCosts!!.listOfCostEntries)
                costEntriesMap = listAsMap
                costSheetId = localTaskCosts.costSheetId
            } else {
                costEntriesMap = costEntries
                costSheetId = oldCompletion.costSheetId
            }

            if (costSheetId == null) {
                throw IllegalStateException("Cost Sheet Id is null! Failed to validate Cost rating detail")
            } else {
                newCompletion.costEntries = costEntriesMap
                newCompletion.costSheetId = costSheetId
            }
        }
    }

    companion object {

        @JvmStatic
        fun validateNoteDetail(
            newRatingData: RatingCompletionData,
            completion: SPItemCompletion,
            oldCompletion: SPItemCompletion?,
            choice: SelectionChoice
        ) {
            val oldCompletionNote = oldCompletion?.comment
            val newRatingNote = newRatingData.comment
            // A note counts as saved if either the new note or the old note is non-empty.
            val isNoteSaved = (
                !newRatingNote.isNullOrEmpty()
                    || !oldCompletionNote.isNullOrEmpty()
            )

            if (!isNoteSaved && choice.noteRequired()) {
                throw IllegalStateException(
                    "Note is required but the completion info doesn't have a note!")
            }

            // With notes disabled, a saved note is removed; when nothing is saved, the comment is
            // left as it was.
            if (!choice.noteEnabled() && isNoteSaved) {
                completion.comment = null
            }

            if (choice.noteEnabled() && isNoteSaved) {
                // The new note wins when it has text; an empty or null new note falls back to the
                // old one, so a new "" with an old "x" gives "x".
                completion.comment = if (newRatingNote.isNullOrEmpty()) oldCompletionNote else newRatingNote
            }
        }

        @JvmStatic
        fun validatePhotoDetail(
            choice: SelectionChoice,
            ratingData: RatingCompletionData,
            editMediaHelper: MelneVelRatingEditMediaHelper,
            oldCompletion: SPItemCompletion
        ) {
            val newAttachments = ratingData.mediaList
            // Photos count as saved unless the new media list is empty and the old completion's
            // attachment ids are null or empty.
            var arePhotosSaved = true

            if (newAttachments.isEmpty()) {
                val attachmentIds = oldCompletion.attachmentIds
                if (attachmentIds == null || attachmentIds.isEmpty()) {
                    arePhotosSaved = false
                }
            }

            // Disabled photos drop everything saved: each new media object is deleted and the old
            // completion is passed to buildAttachmentsToDeleteAndClear. This runs before the
            // required check, which only applies when nothing was saved.
            if (arePhotosSaved && !choice.photoEnabled()) {
                for (dataObject in newAttachments) {
                    dataObject.deleteMedia()
                }
                editMediaHelper.buildAttachmentsToDeleteAndClear(oldCompletion)
            }

            if (!arePhotosSaved && choice.photoRequired()) {
                throw IllegalStateException(
                    "Photos are required but the completion info doesn't have any photos!")
            }

            // Only enabled choices with saved photos pass the edit map and media list to the
            // helper, together with the old completion.
            if (choice.photoEnabled() && arePhotosSaved) {
                editMediaHelper.handleMediaChangesForRating(
                    ratingData.editChangesMap,
                    ratingData.mediaList,
                    oldCompletion)
            }
        }

        @JvmStatic
        fun applyPhotoDetail(
            choice: SelectionChoice,
            ratingData: RatingCompletionData,
            editMediaHelper: MelneVelRatingEditMediaHelper,
            oldCompletion: SPItemCompletion
        ) {

            val newAttachments = ratingData.mediaList

            // There is no required check here. A disabled choice deletes every new media object and
            // the old completion's attachments.
            if (!choice.photoEnabled()) {
                for (dataObject in newAttachments) {
                    dataObject.deleteMedia()
                }
                editMediaHelper.buildAttachmentsToDeleteAndClear(oldCompletion)
            }

            // Enabled choices always pass the changes to the helper, even when the media list and
            // edit map are empty.
            if (choice.photoEnabled()) {
                editMediaHelper.handleMediaChangesForRating(
                    ratingData.editChangesMap,
                    ratingData.mediaList,
                    oldCompletion)
            }
        }

        @JvmStatic
        fun applyNoteDetail(
            ratingData: RatingCompletionData,
            completion: SPItemCompletion,
            oldCompletion: SPItemCompletion?,
            choice: SelectionChoice
        ) {
            val oldCompletionNote = oldCompletion?.comment
            val newRatingNote = ratingData.comment

            val isNoteSaved = (
                !newRatingNote.isNullOrEmpty()
                    || !oldCompletionNote.isNullOrEmpty()
            )

            // There is no required check and no removal when notes are disabled. The comment
            // changes only for an enabled choice with a saved note, and non-empty new text is
            // preferred over the old note.
            if (choice.noteEnabled() && isNoteSaved) {
                completion.comment = if (!newRatingNote.isNullOrEmpty()) newRatingNote else oldCompletionNote
            }
        }

        @JvmStatic
        fun copyDetailsExcept(
            newCompletion: SPItemCompletion,
            oldCompletion: SPItemCompletion,
            detailRemovalTarget: DocumentKind,
            editMediaHelper: MelneVelRatingEditMediaHelper
        ) {

            val oldComment = oldCompletion.comment
            // Only the note kind clears the comment; every other kind copies the old comment
            // across.
            newCompletion.comment =
                if (detailRemovalTarget !== DocumentKind.NOTE) oldComment else null

            if (detailRemovalTarget !== DocumentKind.PHOTO) {
                // When photos are kept, the old completion's attachment ids are copied. Null ids
                // mean it never had photos, so there is nothing to copy.
                val attachmentIds = oldCompletion.attachmentIds
                if (attachmentIds != null) newCompletion.addAttachmentIds(attachmentIds)
            } else {
                // Removing photos runs the clear on the new completion, not the old one.
                editMediaHelper.buildAttachmentsToDeleteAndClear(newCompletion)
            }

            val costEntriesList = oldCompletion.costEntries
            // Costs are copied only when the target is not COST and the old entries are non-empty,
            // and then a null old sheet id makes the !! throw. In every other case, including a
            // non-COST target with no entries, the new completion gets an empty map and a null
            // sheet id.
            val (costEntries, costSheetId) = if (detailRemovalTarget !== DocumentKind.COST &&
                costEntriesList != null && costEntriesList.isNotEmpty()
            ) {
                Pair(oldCompletion.costEntries, oldCompletion.costSheetId!!)
            } else {
                Pair(emptyMap<String, Any>(), null)
            }

            newCompletion.costEntries = (costEntries)
            newCompletion.costSheetId = costSheetId
        }
    }

}
