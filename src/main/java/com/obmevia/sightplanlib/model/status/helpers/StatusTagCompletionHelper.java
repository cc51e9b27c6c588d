/*
 * Builds the JSON completion info for closing or reopening a task with a status tag. It also turns
 * a returned completion-info object into a saved completion. handleCompletionInfoResult first
 * pushes a status onto the progress item's StatusTagHelper. It then passes the info through
 * onCompletionInfoResult to CompletionHandler. A null outcome is replaced with an error result.
 */
package com.obmevia.sightplanlib.model.status.helpers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler;
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionSaveResult;
import com.obmevia.sightplanlib.model.status.StatusTag;
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType;
import com.obmevia.sightplanlib.model.task.SPProgressItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StatusTagCompletionHelper {

    /**
     * Prefixed keys written into completion info; the subtype alone uses the plain key "subType".
     */
    public final static String COMPLETION_INFO_STATUS_TAG_ID_KEY = "STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY";
    public final static String COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY = "STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY";
    public final static String COMPLETION_INFO_DOCUMENTATION_REQUIRED_KEY = "STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY";
    public final static String COMPLETION_INFO_SUBTYPE_KEY = "subType";

    public final static String ADDITIONAL_INFO_CHANGE_LOG_INFO_KEY = "STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO";

    private StatusTagCompletionHelper() {}

    /**
     * Returns null if any put throws JSONException. With Android's JSONObject, putting a null
     * changeLogInfo leaves that key out of the object.
     */
    public static JSONObject generateCompletionJSON(@NonNull StatusTag statusTag, @NonNull String subType, @Nullable HashMap changeLogInfo) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StatusTagCompletionHelper.COMPLETION_INFO_SUBTYPE_KEY, subType);

            json.put(StatusTagCompletionHelper.ADDITIONAL_INFO_CHANGE_LOG_INFO_KEY, changeLogInfo);

            json.put(StatusTagCompletionHelper.COMPLETION_INFO_STATUS_TAG_ID_KEY, statusTag.getTagId());
            json.put(StatusTagCompletionHelper.COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY, statusTag.getSourceTagTableId());
            // Records the tag's id, its source table id and whether documentation is required, for
            // later reading of the completion.
            json.put(StatusTagCompletionHelper.COMPLETION_INFO_DOCUMENTATION_REQUIRED_KEY, statusTag.isDocumentationRequired());
        } catch (JSONException e) {
            Timber.e(e, "Somehow, creating, and adding objects to, a new JSONObject failed. I can't even json =(");
            json = null;
        }

        return json;
    }

    /**
     * Reopen info carries only the subtype and the change log, with no status-tag fields.
     */
    public static JSONObject generateReopenJSON(@NonNull String subType, @NonNull HashMap changeLogInfo) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StatusTagCompletionHelper.COMPLETION_INFO_SUBTYPE_KEY, subType);

            json.put(StatusTagCompletionHelper.ADDITIONAL_INFO_CHANGE_LOG_INFO_KEY, changeLogInfo);
        } catch (JSONException e) {
            Timber.e(e, "Somehow, creating, and adding objects to, a new JSONObject failed. I can't even json =(");
            json = null;
        }

        return json;
    }

    @NonNull
    public static CompletionSaveResult handleCompletionInfoResult(JSONObject completionInfo, SPProgressItem progressItem, boolean isEdit) {
        CompletionSaveResult result = null;
        // For an edit, the status pushed is the current completion's tag, or its default fallback
        // when it has none.
        if (isEdit) {
            try {
                StatusTagHelper statusTagHelper = progressItem.getStatusTagHelper();
                statusTagHelper.pushNewStatus(progressItem.getCurrentCompletionStep().getCompletion().getStatusTagWithDefaultFallback());
                // Runs onCompletionInfoResult after the push above, so the helper already holds
                // the new status.
                result = CompletionHandler.performCompletionEdit(progressItem, statusTagHelper.onCompletionInfoResult(completionInfo));

            } catch (JSONException e) {
                // Leaves result null, which the check below turns into an error result.
                Timber.e(e, "Failed to edit task completion with status tag helper!");
            }
        } else {
            try {
                StatusTagHelper statusTagHelper = progressItem.getStatusTagHelper();
                // For a new completion, the status pushed is the default origin tag for a
                // closed-to-open transition.
                statusTagHelper.pushNewStatus(statusTagHelper.getDefaultOriginStatusTagForTransition(StatusTagTransitionType.ClosedToOpen));
                result = CompletionHandler.completeTaskWithCompletionInfo(progressItem, statusTagHelper.onCompletionInfoResult(completionInfo));
            } catch (JSONException e) {
                Timber.e(e, "Failed to complete task with status tag helper!");
            }
        }

        // A JSONException in either branch ends here, so callers get
        // CompletionSaveResult.forError().
        if (result == null) {
            result = CompletionSaveResult.forError();
        }

        return result;
    }
}
