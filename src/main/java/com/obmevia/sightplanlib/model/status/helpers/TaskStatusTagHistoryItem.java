/*
 * Represents one entry in a progress item's status tag history, as a plain map. Stored entries
 * come in through constructFromMap, which keeps any unrecognised keys so toMap can write them
 * back. New entries come from constructFromTag when StatusTagHelper pushes a status, stamped with
 * the current time and the app deployment id. StatusTagHelper calls updateExitDate on the previous
 * top of its stack before pushing, so one item's exit date equals the next item's entry date.
 */
package com.obmevia.sightplanlib.model.status.helpers;

import androidx.annotation.NonNull;

import app.media2.AppDate;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.ModelValueUtils;
import com.obmevia.sightplanlib.model.misc.SPDeployment;
import com.obmevia.sightplanlib.model.status.SPStatusTagTable;
import com.obmevia.sightplanlib.model.status.StatusTag;
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType;

import java.util.HashMap;
import java.util.Map;

public class TaskStatusTagHistoryItem {

    /**
     * Keys of the change log map built by StatusTagHelper: the root key holds a map with the old
     * and new history values.
     */
    public static final String CHANGELOG_ROOT_KEY = "taskStatus";
    public static final String CHANGELOG_OLD_VALUE = "oldValue";
    public static final String CHANGELOG_NEW_VALUE = "newValue";

    /**
     * The copy is what lets each known key be removed as it is read. Whatever remains is unknown:
     * for example, {tagId, state, note} leaves only note, which is kept in extraProperties.
     */
    public static TaskStatusTagHistoryItem constructFromMap(Map<String, Object> map) {
        TaskStatusTagHistoryItem trackingItem = new TaskStatusTagHistoryItem();
        Map<String, Object> extraProps = new HashMap<>(map);

        trackingItem.tagId       = ModelValueUtils.safeCastString(extraProps.remove("tagId"));
        trackingItem.tableId     = ModelValueUtils.safeCastString(extraProps.remove("tableId"));
        trackingItem.state       = ModelValueUtils.safeCastString(extraProps.remove("state"));
        trackingItem.entryDate   = ModelValueUtils.safeCastString(extraProps.remove("entryDate"));
        trackingItem.exitDate    = ModelValueUtils.safeCastString(extraProps.remove("exitDate"));
        trackingItem.deploymentId= ModelValueUtils.safeCastString(extraProps.remove("deploymentId"));
        trackingItem.completion  = ModelValueUtils.safeCastString(extraProps.remove("completion"));

        // With no leftover keys, extraProperties stays null and toMap starts from an empty map.
        if (extraProps.keySet().size() > 0) {
            trackingItem.extraProperties = new HashMap<>(extraProps);
        }

        return trackingItem;
    }

    /**
     * Exit date and completion start as null. The exit date is filled by updateExitDate when the
     * next status is pushed, and completion by setCompletion.
     */
    public static TaskStatusTagHistoryItem constructFromTag(StatusTag statusTag) {
        TaskStatusTagHistoryItem trackingItem = new TaskStatusTagHistoryItem();

        trackingItem.tagId          = statusTag.getTagId();
        trackingItem.tableId        = statusTag.getSourceTagTableId();
        trackingItem.state          = statusTag.getState();
        trackingItem.entryDate      = new AppDate(AppDate.now(null).getMillis()).formatIso();
        trackingItem.exitDate       = null;
        trackingItem.completion     = null;
        trackingItem.deploymentId   = SPDeployment.appDeploymentId;

        return trackingItem;
    }

    /** The tag's state, e.g. open or closed. */
    private String state;

    /** The id of the tag within its tag table. */
    private String tagId;

    /** The ID of the tag table the tag belongs to. */
    private String tableId;

    /** The Deployment ID set when the tag history item was created or pushed. */
    private String deploymentId;

    /** The date that the progress item entered this tag. */
    private String entryDate;

    /** The date the progress item left this tag, taken from the entry date of the next tag; null until then. */
    private String exitDate;

    /** Set ID if this tag history item is related to a completion event. */
    private String completion;

    /** Additional properties that were part of the map. Only added if there are content properties to save. */
    private HashMap<String, Object> extraProperties;

    public String getState() {
        return state;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * Looks the table up by id on every call. StatusTagHelper treats a null result as having no
     * current tag.
     */
    public SPStatusTagTable getTagTable() {
        return (SPStatusTagTable) ModelProvider.modelForId(tableId);
    }

    public void setCompletion(String completionDocId) {
        this.completion = completionDocId;
    }

    public void setDeploymentId() {
        deploymentId = SPDeployment.appDeploymentId;
    }

    public void setEntryDateToNow() {
        entryDate = new AppDate().formatIso();
    }

    /**
     * Only OpenToClosed and ClosedToOpen can match; any other transition type returns false. The
     * state must equal the exact string "close" or "open", so a stored state such as "closed"
     * never matches.
     */
    public boolean stateMatchesTransitionEnd(StatusTagTransitionType transitionToState) {
        boolean isEndState = false;
        switch (transitionToState) {
            case OpenToClosed:
                isEndState = UiHelpers.areEqual(state, "close");
                break;
            case ClosedToOpen:
                isEndState = UiHelpers.areEqual(state, "open");
                break;
        }

        return isEndState;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> fieldMap;

        // The known fields are written after the extra properties, and null fields are still put
        // as keys with null values.
        if (extraProperties != null) {
            fieldMap = new HashMap<>(extraProperties);
        } else {
            fieldMap = new HashMap<>();
        }

        fieldMap.put("tagId", tagId);
        fieldMap.put("tableId", tableId);
        fieldMap.put("state", state);
        fieldMap.put("entryDate", entryDate);
        fieldMap.put("exitDate", exitDate);
        fieldMap.put("deploymentId", deploymentId);
        fieldMap.put("completion", completion);

        return fieldMap;
    }

    @NonNull
    @Override
    public String toString() {

        return "TaskStatusTagHistoryItem{" +
                "tagId='" + tagId + '\'' +
                ", tableId='" + tableId + '\'' +
                ", state='" + state + '\'' +
                ", entryDate='" + entryDate + '\'' +
                ", exitDate='" + exitDate + '\'' +
                ", deploymentId='" + deploymentId + '\'' +
                '}';
    }

    /**
     * The next item's entry date is copied, so the two timestamps are identical strings. This item
     * must still be the stack top when called.
     */
    public void updateExitDate(TaskStatusTagHistoryItem nextStatus) {
        this.exitDate = nextStatus.entryDate;
    }
}
