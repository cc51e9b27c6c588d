/*
 * Closes a progress item through a checkmark completion. closeProgressItem loads the item and
 * works out the target status tag. It accepts only an OpenToClosed move from the item's current
 * tag and throws on any other. It then builds an SPItemCompletion from the current completion step
 * and the generated completion JSON. Finally it records the completion in the item's tag history,
 * adds tags, and hands everything to the database as one batch whose result it returns.
 */
package app.completion4

import app.completion.CompletionRunnable
import app.database2.DatabaseManager
import app.di2.AppSession
import app.task3.ProgressItemHelper
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.completions.CompletionHelper
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import org.json.JSONException

class CheckmarkCompletionHandler(val database: DatabaseManager) : ProgressItemHelper() {

      @Throws(JSONException::class)
      fun closeProgressItem(progressItemId: String?): Boolean {
            // Throws IllegalStateException when the lookup for the id yields null; a model of
            // another type makes the cast fail instead.
            val progressItem =
                  ModelFactory.modelForDocumentId(progressItemId) as SPProgressItem?
                        ?: throw IllegalStateException("Progress item is null! Failed to handle close")
            var completedByUser = AppSession.getInstance().user
            val statusTagHelper = progressItem.statusTagHelper
            // The target tag is the default origin tag the helper gives for a ClosedToOpen
            // transition; the transition computed from the current tag to this one decides whether
            // closing is allowed.
            val nextProgressItemStatusTag =
                  statusTagHelper.getDefaultOriginStatusTagForTransition(StatusTagTransitionType.ClosedToOpen)
            val originStatusTag: StatusTag = statusTagHelper.getCurrentStatusTag(false)
            var transitionType = StatusTag.transitionTypeForTags(originStatusTag, nextProgressItemStatusTag)
            // Any transition other than OpenToClosed goes to the else branch and throws, so
            // nothing is written in that case.
            return if (transitionType == StatusTagTransitionType.OpenToClosed) {
                  // Change info for this transition goes into the completion JSON together with
                  // the target tag and the step type.
                  val changeInfoMap: HashMap<String, Any> = statusTagHelper.ensureAndGenerateChangeInfoMap(transitionType)
                  val completionStep = progressItem.currentCompletionStep!!
                  val completionInfo =
                        StatusTagCompletionHelper.generateCompletionJSON(nextProgressItemStatusTag, completionStep.type, changeInfoMap)
                  val currentCompletionStep = progressItem.currentCompletionStep
                        ?: throw IllegalStateException("Current completion step is null for task: " + progressItemId + "!")
                  val itemCompletion = SPItemCompletion(progressItem, currentCompletionStep)
                  itemCompletion.createdBy = completedByUser
                  // Each status tag field is copied only when its key is present in the completion
                  // JSON; absent keys leave the completion's own values untouched.
                  if (completionInfo.has("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")) {
                        itemCompletion.statusTagId = completionInfo.getString("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")
                  }
                  if (completionInfo.has("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")) {
                        itemCompletion.statusTagTableId = completionInfo.getString("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")
                  }
                  if (completionInfo.has("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")) {
                        itemCompletion.statusTagDocumentationRequired = completionInfo.getBoolean("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")
                  }
                  // Tag history is updated before the batch runs, using the same completion JSON
                  // that is later passed to the runnable.
                  progressItem.statusTagHelper.updateTagHistoryWithCompletion(
                        itemCompletion.document?.b,
                        completionInfo
                  )
                  CompletionHelper().addTagsToCompletion(itemCompletion, progressItem)
                  // The Boolean returned by runBatch is this method's result; the runnable
                  // receives the step, the completion, the item, this handler, the JSON and the
                  // user.
                  database.runBatch(
                        CompletionRunnable(
                              currentCompletionStep,
                              itemCompletion,
                              progressItem,
                              this,
                              completionInfo,
                              completedByUser,
                              4
                        )
                  )
            } else throw IllegalStateException("Invalid transition type for Checkmark completion: " + transitionType.name)
      }
}
