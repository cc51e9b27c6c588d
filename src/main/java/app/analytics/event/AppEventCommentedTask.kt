/*
 * Models the analytics event for a comment on a task. The name task-comment-android and the site,
 * task, workspace and category ids go to AppEvent, and residentVisible is the one extra value.
 * putTaskProperties adds that flag to the map it receives, and equals, hashCode and toString each
 * cover all six fields.
 */
package app.analytics.event

import app.editor.panels.Preconditions

class AppEventCommentedTask(
    override val siteId: String,
    override val siteName: String,
    override val taskId: String,
    override val taskWorkspace: String,
    override val taskCategory: String,
    val residentVisible: Boolean
) : AppEvent("task-comment-android", siteId, siteName, taskId, taskWorkspace, taskCategory) {

    override fun putTaskProperties(mapTarget: LinkedHashMap<String, Any>) {
        // Written as a Boolean value, not a string, under resident_visible.
        mapTarget["resident_visible"] = this.residentVisible
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventCommentedTask) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName && taskId == that.taskId && taskWorkspace == that.taskWorkspace && taskCategory == that.taskCategory && residentVisible == that.residentVisible
    }

    override fun hashCode(): Int {
        // Nests combineHash from the inside out in field order, starting with siteId, so
        // reordering the nesting can change the hash values; residentVisible then adds 1 or 0 at
        // the end.
        return Preconditions.combineHash(
            Preconditions.combineHash(
                Preconditions.combineHash(
                    Preconditions.combineHash(
                        siteId.hashCode() * 31, siteName
                    ), taskId
                ), taskWorkspace
            ), taskCategory
        ) + if (residentVisible) 1 else 0
    }

    override fun toString(): String =
        "AppEventCommentedTask(siteId=$siteId, siteName=$siteName, taskId=$taskId, taskWorkspace=$taskWorkspace, taskCategory=$taskCategory, residentVisible=$residentVisible)"
}
