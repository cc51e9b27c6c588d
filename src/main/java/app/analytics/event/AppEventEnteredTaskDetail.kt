/*
 * Models the entered-task-detail-android analytics event. The site, task, workspace and category
 * ids go to AppEvent, and putTaskProperties adds nothing of its own. Its fields and hash scheme
 * match the task-completed event, so only the type check in equals separates the two.
 */
package app.analytics.event

import app.editor.panels.Preconditions

class AppEventEnteredTaskDetail(
    override val siteId: String,
    override val siteName: String,
    override val taskId: String,
    override val taskWorkspace: String,
    override val taskCategory: String
) : AppEvent("entered-task-detail-android", siteId, siteName, taskId, taskWorkspace, taskCategory) {
    /**
     * No task properties are added beyond the constructor arguments.
     */
    override fun putTaskProperties(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventEnteredTaskDetail) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName && taskId == that.taskId && taskWorkspace == that.taskWorkspace && taskCategory == that.taskCategory
    }

    override fun hashCode(): Int {
        // The first four fields are nested through combineHash and taskCategory's hash is added
        // last, so a completed-task event with equal fields gets the same hash.
        return Preconditions.combineHash(
            Preconditions.combineHash(
                Preconditions.combineHash(
                    siteId.hashCode() * 31, siteName
                ), taskId
            ), taskWorkspace
        ) + taskCategory.hashCode()
    }

    override fun toString(): String =
        "AppEventEnteredTaskDetail(siteId=$siteId, siteName=$siteName, taskId=$taskId, taskWorkspace=$taskWorkspace, taskCategory=$taskCategory)"
}
