package com.obmevia.sightplanlib.model.status.helpers;

import app.database2.DatabaseManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionHandler;
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionInfoHandler;
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry;
import com.obmevia.sightplanlib.model.status.SPStatusTagTable;
import com.obmevia.sightplanlib.model.status.StatusTag;
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType;
import com.obmevia.sightplanlib.model.task.ItemCompletionStep;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.selection.ObtaRenItem;
import com.obmevia.sightplanlib.model.user.SPUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Keeps a progress item's status tag history as a stack with the newest item on top. It also
 * tracks at most one pending tag: a tag that was pushed but not yet consumed by a change log or a
 * completion.
 */
@SuppressWarnings({"ConstantConditions", "DataFlowIssue"})
public class StatusTagHelper implements CompletionInfoHandler {

    public static void logExceptionTagMissingFromTable(String tableId, String tagId, StatusTag replacementTag) {
        Timber.e("Found a tag table [%s] that did not contain a tag [%s]. Using default tag [%s] with state [%s] instead.",
                tableId,
                tagId,
                replacementTag != null ? replacementTag.getTagId() : "no_replacement_tag",
                replacementTag != null ? replacementTag.getState() : "no_replacement_state");
    }

    // region -----> FIELDS

    private final Stack<TaskStatusTagHistoryItem> tagHistory = new Stack<>();
    // Set by pushNewStatus(StatusTag) and cleared when a change log or completion consumes it. A
    // second push while it is set throws.
    private StatusTag pendingStatusTag;
    private final SPProgressItem progressItem;

    // endregion

    // region -----> CONSTRUCT

    public StatusTagHelper(SPProgressItem progressItem) {
        this.progressItem = progressItem;
        // Loads the stored history. If the history disagrees with the item's completion state, a
        // default tag is pushed, but the pending tag is cleared again, so construction leaves
        // nothing pending.
        parseTagHistory();
    }

    // endregion

    // region -----> PRIVATE METHODS

    private CharSequence[] namesForTransitions(List<StatusTag> transitions) {
        if (transitions == null || transitions.size() == 0) {
            return new CharSequence[]{};
        }

        CharSequence[] transitionNames = new CharSequence[transitions.size()];
        int i = 0;
        for (StatusTag tag : transitions) {
            transitionNames[i] = tag.displayName();
            i++;
        }

        return transitionNames;
    }

    // Returns false and skips validation in these cases: there is no document (a ObtaRenItem
    // is exempt because it carries its own properties), there are no properties, or "tagStatus" is
    // missing, not a list, or empty.
    private boolean parseTagHistory() {
        Map<String, Object> properties;

        // Return if invalid progress item.
        if (progressItem == null || (progressItem.getDocument() == null && !(progressItem instanceof ObtaRenItem))) {
            return false;
        }

        // Return if no properties.
        if (progressItem instanceof ObtaRenItem) {
            properties = ((ObtaRenItem) progressItem).getProperties();
        } else {
            properties = progressItem.getDocumentProperties();
        }

        if (properties == null) {
            return false;
        }

        // Return if no tagStatus property.
        Object tagStatus = properties.get("tagStatus");
        if (tagStatus == null) {
            return false;
        }

        // Return if no tag history parsed.
        if (tagStatus instanceof List == false) {
            return false;
        }

        if (((List) tagStatus).size() == 0) {
            return false;
        }

        // Parse the tag history tracking property.
        try {
            List _tagStatusList = (List) tagStatus;
            // Stored lists are newest first, so walking from the end pushes the oldest first. E.g.
            // [C, B, A] pushes A, B, C, and peek() returns C.
            int i = _tagStatusList.size() - 1;
            while (i >= 0) {
                Object tagStatusObj = _tagStatusList.get(i);
                tagHistory.push(TaskStatusTagHistoryItem.constructFromMap((Map) tagStatusObj));
                i--;
            }
        } catch (Exception e) {
            // Any entry that is not a map ends parsing with false, and validation is not run.
            Timber.e(e, "Failed to parse [%s] tagStatus history!", progressItem.docId());
            return false;
        }

        // Runs only after a successful parse, so an item with no stored history gets no
        // synthesized tag here.
        validateAndEnsureTaskHistory();
        return true;
    }

    // Saves the item and a "task-status-changed" change log in one database batch. Any failure is
    // rethrown from inside the batch as an IllegalStateException.
    private boolean saveStatusChange(SPUser user) {

        return DatabaseManager.getInstance().runBatch(() -> {
            try {
                // Synchronous calls for DB batch.
                progressItem.save();

                // OpenToOpen only matters when the history has a single item; the old value then
                // defaults to the table's default open tag. Plain maps are used because the entry
                // is saved directly.
                Map<String, Object> changeMap = generateTaskHistoryChangeLogMap(StatusTagTransitionType.OpenToOpen, false);

                SPChangeLogEntry changelog = new SPChangeLogEntry("task-status-changed",
                        progressItem,
                        new HashMap<>(changeMap),
                        null,
                        user,
                        progressItem.getLocationRoot(),
                        true);

                changelog.save();

            } catch (Exception e) {
                Timber.e(e, "Failed to save status tag change. Model is bad, rolling back db.");
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * When working with a new or legacy progress item that might not have a valid tag history, or
     * the tag history is out of sync with the progress item's state (open/closed) we may need to
     * push a new tag to bring it into sync.
     */
    private void validateAndEnsureTaskHistory() {

        if (tagHistory.size() > 0) { // Ignore for new tag history

            SPStatusTagTable table = progressItem.getLocationRoot().getTaskStatusTagTable();
            TaskStatusTagHistoryItem latest = tagHistory.peek();

            // Ensure we have a valid closed status if progress item is complete and latest tag is open.
            if (progressItem.isComplete() && latest.stateMatchesTransitionEnd(StatusTagTransitionType.ClosedToOpen)) {
                // The table's default closed tag is pushed and linked to the current completion
                // step, if there is one.
                StatusTag defaultOpenTag = table.getDefaultClosedTag();
                pushNewStatus(defaultOpenTag);
                ItemCompletionStep currentStep = progressItem.getCurrentCompletionStep();
                if (currentStep != null) {
                    tagHistory.peek().setCompletion(currentStep.getCompletionID());
                }
                // A synthesized tag is not a user change, so it is not left pending; otherwise the
                // next pushNewStatus would throw.
                pendingStatusTag = null;
            } else if (!progressItem.isComplete()) {
                // An incomplete item whose newest tag is closed gets the table's default open tag.
                if (latest.stateMatchesTransitionEnd(StatusTagTransitionType.OpenToClosed)) {
                    StatusTag defaultClosedTag = table.getDefaultOpenTag();
                    pushNewStatus(defaultClosedTag);
                    getAndClearPendingStatusTag();
                    pendingStatusTag = null;
                }
            }
        }
    }

    // endregion

    // region -----> PUBLIC UTILS

    @Nullable
    public JSONObject buildStatusTagCompletionInfo() {
        // Captured first because ensureAndGenerateChangeInfoMap clears the pending tag.
        StatusTag pending = pendingStatusTag;
        HashMap<String, Object> changeInfo = ensureAndGenerateChangeInfoMap(StatusTagTransitionType.OpenToClosed);
        return StatusTagCompletionHelper.generateCompletionJSON(pending, progressItem.getCurrentCompletionStep().type, changeInfo);
    }

    /**
     * Ensures the task history matches the given transition and generates the change log map for it.
     * The map holds the history items themselves rather than their serialized maps.
     *
     * @param transitionToState The transition that the progress item completion data will reflect.
     */
    public HashMap<String, Object> ensureAndGenerateChangeInfoMap(StatusTagTransitionType transitionToState) {
        ensureTaskHistoryForTransitionType(transitionToState);
        return generateTaskHistoryChangeLogMap(transitionToState, true);
    }

    /**
     * Updates the task status tag history to bring it into sync with the given transition.
     * <p>
     * If the latest history item does not already end in the transition's target state, the default
     * tag for that state is pushed. Otherwise a pending status tag is cleared and checked against the
     * target state.
     *
     * @param transitionType The transition to ensure; must not be {@link StatusTagTransitionType#OpenToOpen}.
     */
    public void ensureTaskHistoryForTransitionType(StatusTagTransitionType transitionType) {

        // OpenToOpen never synthesizes a tag; callers push the chosen tag and save it themselves.
        if (transitionType == StatusTagTransitionType.OpenToOpen) {
            throw new IllegalArgumentException("TaskHistory is ensured manually when transitioning within a completion state.");
        }

        // True when the history is empty or when its newest item's state is not where the
        // transition ends.
        if (shouldSynthesizeHistory(transitionType)) {

            SPStatusTagTable statusTagTable = progressItem.getLocationRoot().getTaskStatusTagTable();
            StatusTag statusTag;

            switch (transitionType) {

                case OpenToClosed:
                    statusTag = statusTagTable.getDefaultClosedTag();
                    break;
                case ClosedToOpen:
                    statusTag = statusTagTable.getDefaultOpenTag();
                    break;
                default:
                    // Any other type that reaches this point is rejected.
                    throw new IllegalArgumentException(String.format("Task transition types [%s] invalid for ensureTaskHistory()", transitionType));
            }

            pushNewStatus(statusTag);

        } else if (hasPendingStatusTag()) {

            // The tag is cleared before the state check, so it is consumed even when the check
            // below throws.
            StatusTag pendingStatus = getAndClearPendingStatusTag();
            if (transitionType == StatusTagTransitionType.OpenToClosed && !pendingStatus.isClosedState()) {
                throw new IllegalStateException(String.format("Attemping to generate a completion changelog with a Status Tag that is NOT 'closed'!\n[%s]", pendingStatus));
            } else if (transitionType == StatusTagTransitionType.ClosedToOpen && !pendingStatus.isOpenState()) {
                throw new IllegalStateException(String.format("Attemping to generate a completion changelog with a Status Tag that is NOT 'open'!\n[%s]", pendingStatus));
            }
        }
    }

    // Builds {taskStatus: {oldValue, newValue}}. newValue is the top of the history and oldValue
    // is the item below it. useItems chooses history item objects (true) or their maps (false).
    // Throws on an empty history.
    public HashMap<String, Object> generateTaskHistoryChangeLogMap(StatusTagTransitionType transitionType, boolean useItems) {
        HashMap<String, Object> changeLogMap = new HashMap<>();
        HashMap<String, Object> taskStatus = new HashMap<>();
        changeLogMap.put(TaskStatusTagHistoryItem.CHANGELOG_ROOT_KEY, taskStatus);

        if (tagHistory.size() == 0) {
            throw new IllegalStateException("Attempting to generate a change log map WITHOUT a tag history item!");
        } else if (tagHistory.size() == 1) {
            // With a single item, oldValue is a fresh item made from the transition's default
            // origin tag, e.g. OpenToClosed gives the default open tag. Its entry date is the
            // current time.
            TaskStatusTagHistoryItem newValue = TaskStatusTagHistoryItem.constructFromTag(getDefaultOriginStatusTagForTransition(transitionType));
            taskStatus.put(TaskStatusTagHistoryItem.CHANGELOG_OLD_VALUE, useItems ? newValue : newValue.toMap());

        } else if (tagHistory.size() >= 2) {
            // Stack.get indexes from the bottom, so size - 2 is the item just below the top.
            int i = tagHistory.size() - 2;
            TaskStatusTagHistoryItem oldValue = tagHistory.get(i);
            taskStatus.put(TaskStatusTagHistoryItem.CHANGELOG_OLD_VALUE, useItems ? oldValue : oldValue.toMap());
        }

        TaskStatusTagHistoryItem newValue2 = tagHistory.peek();
        taskStatus.put(TaskStatusTagHistoryItem.CHANGELOG_NEW_VALUE, useItems ? newValue2 : newValue2.toMap());

        return changeLogMap;
    }

    public StatusTag getAndClearPendingStatusTag() {
        StatusTag pending = pendingStatusTag; // save before clearing
        pendingStatusTag = null;
        return pending;
    }

    /**
     * @param useInternalTag If true and status tags are disabled for the location root, the default
     *                       tag for the progress item's state is returned.
     * @return The current StatusTag based on the task history, or null if its tag table can't be found.
     * It is used to generate the possible status tag transitions available for the progress item.
     */
    public StatusTag getCurrentStatusTag(boolean useInternalTag) {
        // With an empty history, or with status tags disabled and useInternalTag set, the result
        // is the default tag for the item's completion state.
        final boolean defaultTag = tagHistory.size() == 0 || (useInternalTag && !progressItem.getLocationRoot().areStatusTagsEnabled());

        if (defaultTag) {
            return getDefaultStatusTagForState();
        } else {

            final TaskStatusTagHistoryItem currentTracking = tagHistory.peek();
            // A null table gives a null result, not a default tag.
            final SPStatusTagTable tagTable = currentTracking.getTagTable();
            StatusTag currentTag;

            if (tagTable != null) {
                String tagId = currentTracking.getTagId();
                currentTag = tagTable.getStatusTagWithId(tagId);
                if (currentTag == null) {
                    // Tag is missing from its table: fall back to the default tag for the item's state.
                    currentTag = getDefaultStatusTagForState();
                    logExceptionTagMissingFromTable(tagTable.docId(), tagId, currentTag);
                }
            } else {
                currentTag = null;
            }

            return currentTag;
        }
    }

    // Returns the default tag of the state a transition starts from: open for OpenToOpen and
    // OpenToClosed, closed for ClosedToOpen.
    public StatusTag getDefaultOriginStatusTagForTransition(StatusTagTransitionType transitionType) {
        final SPStatusTagTable statusTagTable = progressItem.getLocationRoot().getTaskStatusTagTable();
        StatusTag statusTag;

        switch (transitionType) {
            case OpenToOpen:
            case OpenToClosed:
                statusTag = statusTagTable.getDefaultOpenTag();
                break;
            case ClosedToOpen:
                statusTag = statusTagTable.getDefaultClosedTag();
                break;
            default:
                throw new IllegalArgumentException(String.format("Task transition types [%s] invalid for getDefaultOriginStatusTag()", transitionType));
        }

        return statusTag;
    }

    public StatusTag getDefaultStatusTagForState() {
        SPStatusTagTable statusTagTable = progressItem.getLocationRoot().getTaskStatusTagTable();
        StatusTag statusTag;

        if (progressItem.isComplete()) {
            statusTag = statusTagTable.getDefaultClosedTag();
        } else {
            statusTag = statusTagTable.getDefaultOpenTag();
        }

        return statusTag;
    }

    public SPProgressItem getProgressItem() {
        return progressItem;
    }

    /**
     * Search the available transitions to find the StatusTag with an Id that matches the
     * transition map value (aka the destination ID of the new transition).
     */
    public StatusTag getStatusTagWithId(String transitionId, boolean fullyOpen) {
        // Only tags reachable from the current tag can match; returns null when none does.
        List<StatusTag> transitions = getValidTransitions(fullyOpen);

        return transitions.stream()
                .filter(statusTag -> statusTag.getTagId().equals(transitionId))
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns a sorted list of the transitions available to the current task status menu.
     */
    public List<StatusTag> getValidTransitions(boolean fullyOpen) {
        // The tag from the history is used even when status tags are disabled.
        StatusTag currentTag = getCurrentStatusTag(false);

        if (currentTag == null) {
            return new ArrayList<>();
        }

        StatusTag transitionSource = currentTag;

        // Default tags skip the table lookup and supply their own transitions.
        if (!currentTag.isDefaultStatus()) {
            SPStatusTagTable tagTable = progressItem.getLocationRoot().getTaskStatusTagTable();

            if (tagTable == null) {
                return new ArrayList<>();
            }

            if (!tagTable.containsId(currentTag.getTagId())) {
                // Tag is no longer in the table: use the default tag for its state to supply the transitions.
                if (currentTag.isOpenState()) {
                    transitionSource = tagTable.getDefaultOpenTag();
                } else {
                    transitionSource = tagTable.getDefaultClosedTag();
                }
            }
        }

        // fullyOpen true offers transitions that change state, and false offers those that keep
        // it. E.g. an open tag with fullyOpen false gets open transitions only.
        final boolean includeOpenTransitions = currentTag.isClosedState() && fullyOpen || currentTag.isOpenState() && !fullyOpen;
        final boolean includeClosedTransitions = currentTag.isOpenState() && fullyOpen || currentTag.isClosedState() && !fullyOpen;
        List<StatusTag> transitions = transitionSource.getAllTransitions(includeOpenTransitions,
                includeClosedTransitions,
                !fullyOpen);

        // Sort transitions for list display.
        Collections.sort(transitions);
        return transitions;
    }

    public boolean hasPendingStatusTag() {
        return pendingStatusTag != null;
    }

    public List<Pair<CharSequence, String>> namesAndIdsForTransactions(List<StatusTag> transitions) {
        if (transitions == null || transitions.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<Pair<CharSequence, String>> transitionNamesAndIds = new ArrayList<>(transitions.size());
        for (int i = 0, size = transitions.size(); i < size; i++) {
            transitionNamesAndIds.add(i, new Pair<>(transitions.get(i).displayName(), transitions.get(i).getTagId()));
        }

        return transitionNamesAndIds;
    }

    // endregion

    // region -----> INTERFACE METHODS

    @Override
    public JSONObject onCompletionInfoResult(JSONObject completionInfo) throws JSONException {
        StatusTag pending = pendingStatusTag;

        // Completion info is always built as an OpenToClosed transition.
        HashMap<String, Object> changeLogContent = ensureAndGenerateChangeInfoMap(StatusTagTransitionType.OpenToClosed);
        JSONObject stubsContent = StatusTagCompletionHelper.generateCompletionJSON(pending, progressItem.getCurrentCompletionStep().type, changeLogContent);

        // Copies every generated key into the caller's completion info, replacing any existing
        // value under the same key.
        for (Iterator<String> fields = stubsContent.keys(); fields.hasNext(); ) {
            String key = fields.next();
            completionInfo.put(key, stubsContent.get(key));
        }

        return completionInfo;
    }

    // endregion

    // region -----> PUSH TAG
    public void pushNewStatus(StatusTag newStatus) {
        // Only one unsaved tag may be pending. The previous one must first be consumed through
        // ensureTaskHistoryForTransitionType or getAndClearPendingStatusTag.
        if (pendingStatusTag != null) {
            throw new IllegalStateException("Pushed new status for [" + progressItem.docId() + "] WITHOUT saving previous update!");
        }

        pendingStatusTag = newStatus;
        TaskStatusTagHistoryItem itemToAdd = TaskStatusTagHistoryItem.constructFromTag(newStatus);

        if (tagHistory.size() > 0) {
            // The previous top's exit date becomes the new item's entry date, so consecutive items
            // share one timestamp.
            tagHistory.peek().updateExitDate(itemToAdd);
        }

        tagHistory.push(itemToAdd);
    }

    // Unlike the StatusTag overload, this one neither sets nor checks the pending tag. It restamps
    // the entry date and deployment id.
    public void pushNewStatus(TaskStatusTagHistoryItem newTaskStatus) {

        // Must come before updateExitDate, which copies this entry date into the previous item.
        newTaskStatus.setEntryDateToNow();
        newTaskStatus.setDeploymentId();

        if (tagHistory.size() > 0) {
            tagHistory.peek().updateExitDate(newTaskStatus);
        }

        tagHistory.push(newTaskStatus);
    }

    public void replacePendingCompletionInfoHistoryStubs(String completionID, JSONObject jsonObject) {
        // Replaces the history item stubs in the change log info with their serialized maps.
        try {

            // Acts only when the completion JSON carries the change log info; otherwise nothing
            // changes. Both values must still be history item objects, as built with useItems
            // true, or the casts throw.
            if (jsonObject.has("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO")) {
                HashMap<String, Object> changeLog = (HashMap<String, Object>) jsonObject.get("STCH_ADDITIONAL_INFO_CHANGE_LOG_INFO");
                HashMap<String, Object> taskStatus = (HashMap<String, Object>) changeLog.get(TaskStatusTagHistoryItem.CHANGELOG_ROOT_KEY);
                TaskStatusTagHistoryItem oldValue = (TaskStatusTagHistoryItem) taskStatus.get(TaskStatusTagHistoryItem.CHANGELOG_OLD_VALUE);
                taskStatus.put(TaskStatusTagHistoryItem.CHANGELOG_OLD_VALUE, oldValue.toMap());
                TaskStatusTagHistoryItem newValue = (TaskStatusTagHistoryItem) taskStatus.get(TaskStatusTagHistoryItem.CHANGELOG_NEW_VALUE);
                // Only the new value, the closed tag being completed, receives the completion id.
                newValue.setCompletion(completionID);
                taskStatus.put(TaskStatusTagHistoryItem.CHANGELOG_NEW_VALUE, newValue.toMap());
                return;
            }
        } catch (Throwable thrown) {
            // The throwable propagates unchanged, without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * @return The tag history, newest item first, as a list of maps under the "tagStatus" key.
     */
    @NonNull
    public Map<String, Object> serializeStatusTagHistory() {
        Map<String, Object> fields = new HashMap<>();
        List<Map<String, Object>> taskhistoryItems = new ArrayList<>();
        fields.put("tagStatus", taskhistoryItems);

        // Index 0 of the stack is the oldest item, so the result is newest first, the same order
        // parseTagHistory reads.
        int i = 0, size = tagHistory.size();
        while (i < size) {
            TaskStatusTagHistoryItem item = tagHistory.get(i);
            // Insert at the front so the newest item comes first.
            taskhistoryItems.add(0, item.toMap());
            i++;
        }

        return fields;
    }

    // Returns true for an empty history. For OpenToOpen, stateMatchesTransitionEnd is always
    // false, so the result is always true.
    public boolean shouldSynthesizeHistory(StatusTagTransitionType transitionType) {
        if (tagHistory.size() == 0) {
            return true;
        }

        TaskStatusTagHistoryItem latestHistoryItem = tagHistory.peek();
        return !latestHistoryItem.stateMatchesTransitionEnd(transitionType);
    }

    public StatusTagTransitionResult transitionToNewStatus(StatusTag tagToAdd, SPUser user) {
        // The type is derived from the tag in the history (not the internal default) to the chosen
        // tag.
        final StatusTagTransitionType transitionType = StatusTag.transitionTypeForTags(getCurrentStatusTag(false),
                tagToAdd);

        boolean transitionSuccessful = true;

        switch (transitionType) {
            case OpenToOpen:
                pushNewStatus(tagToAdd);
                transitionSuccessful = saveStatusChange(user);
                getAndClearPendingStatusTag();
                break;
            case OpenToClosed:
                /* NOTE:
                     Method call order and method-relations are extremely nuanced here. Once the
                     new tag is pushed, it is automatically set to pending. When the following
                     'ensureAndGenerateChangeInfoMap()' method is called, it will also call the
                     'getAndClearPendingStatusTag()' call and the tag will be nulled as a result.
                     So, following this, we MUST use the tagToAdd as the pending value in the next
                     lines since this is a locally scoped reference and does not need to totally
                     rely on the StatusTagHelper's pendingStatusTag value.  :)
                   */
                pushNewStatus(tagToAdd);
                // Must follow the push: it finds the history already ending closed and consumes
                // the pending tag instead of synthesizing one.
                HashMap<String, Object> changeLogMap = ensureAndGenerateChangeInfoMap(transitionType);

                JSONObject completionInfo = StatusTagCompletionHelper.generateCompletionJSON(tagToAdd,
                        progressItem.getCurrentCompletionStep().type,
                        changeLogMap);

                if (completionInfo == null) {
                    throw new NullPointerException("CompletionInfo could not be generated while transitioning to new status.");
                }

                transitionSuccessful = CompletionHandler.completeTaskWithCompletionInfo(progressItem, completionInfo).getSuccessful();
                break;
            case ClosedToOpen:
                pushNewStatus(tagToAdd);
                String progressItemId = progressItem.docId();
                transitionSuccessful = CompletionHandler.handleToggledProgressItemCompletionState(progressItemId);
                break;
            default:
                // An unrecognized type is reported as a failed OpenToOpen, and nothing is pushed.
                return new StatusTagTransitionResult(false, StatusTagTransitionType.OpenToOpen);
        }

        return new StatusTagTransitionResult(transitionSuccessful, transitionType);
    }

    /**
     * Set the task history completion doc Id. Used when generating support completion stubs while
     * completing a progress item.
     *
     * @param completionId The new completion ID to be set on the progress item completion doc stubs.
     */
    public void updateTagHistoryWithCompletion(String completionId, JSONObject jsonObject) {
        if (tagHistory.size() == 0) {
            throw new IllegalStateException("Attempting to set a completion doc Id on a progress item with NO task history!");
        }

        // The completion id belongs only on a closed item, the one that completed the task.
        if (!tagHistory.peek().stateMatchesTransitionEnd(StatusTagTransitionType.OpenToClosed)) {
            throw new IllegalStateException("Attempting to set a completion doc Id on tag history item that is NOT a closed state!");
        }

        tagHistory.peek().setCompletion(completionId);
        replacePendingCompletionInfoHistoryStubs(completionId, jsonObject);
    }

    //endregion

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type exists only so callers can write "throw rethrow(...)";
        // the method itself never returns.
        throw (T) thrown;
    }
}
