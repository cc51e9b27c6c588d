/*
 * Models the task-completed-android analytics event. It carries only the site and task identifiers
 * handed to AppEvent and adds no task properties of its own. Equality and hashing both use all
 * five string fields.
 */
package app.analytics.event

import app.editor.panels.Preconditions

class AppEventCompletedTask(
    override val siteId: String,
    override val siteName: String,
    override val taskId: String,
    override val taskWorkspace: String,
    override val taskCategory: String
) : AppEvent(
    "task-completed-android",
    siteId,
    siteName,
    taskId,
    taskWorkspace,
    taskCategory
) {
    /**
     * Left empty because this event has no fields beyond those passed to the AppEvent constructor.
     */
    override fun putTaskProperties(mapTarget: LinkedHashMap<String, Any>) { }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppEventCompletedTask) return false
        val that = other
        return siteId == that.siteId && siteName == that.siteName && taskId == that.taskId && taskWorkspace == that.taskWorkspace && taskCategory == that.taskCategory
    }

    override fun hashCode(): Int {
        // taskCategory is added to the result rather than folded through combineHash, and with no
        // flag after it, the category hash is the final term.
        return Preconditions.combineHash(
            Preconditions.combineHash(
                Preconditions.combineHash(
                    siteId.hashCode() * 31, siteName
                ), taskId
            ), taskWorkspace
        ) + taskCategory.hashCode()
    }

    override fun toString(): String =
        "AppEventCompletedTask(siteId=$siteId, siteName=$siteName, taskId=$taskId, taskWorkspace=$taskWorkspace, taskCategory=$taskCategory)"
}
