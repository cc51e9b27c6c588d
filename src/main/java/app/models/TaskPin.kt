/*
 * Pin identified by its taskId alone: equality and hash use only that id, so pins with equal ids
 * are interchangeable.
 */
package app.models

class TaskPin(val taskId: String): Pin() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskPin) return false

        if (taskId != other.taskId) return false

        return true
    }

    override fun hashCode(): Int {
        return taskId.hashCode()
    }

    override fun toString(): String {
        return "TaskPin(taskId=$taskId)"
    }
}
