/*
 * Describes a task-creation analytics event. The constructor hands the task fields to AppEvent's
 * task constructor, so AppEvent.addParams writes the task id, workspace and category and then
 * calls putTaskProperties here to add five flags. The package members throw, because a task event
 * never takes the package path. hashCode and toString are written by hand and include a
 * photo-annotation value that is always false.
 */
package app.analytics.event

import java.util.LinkedHashMap

data class AppEventTaskCreated(override val siteId: String, override val siteName: String, override val taskId: String, override val taskWorkspace: String, override val taskCategory: String, val hasPhoto: Boolean, val hasAudio: Boolean, val isResidentReported: Boolean, val isUrgent: Boolean) : AppEvent("task-created-android", siteId, siteName, taskId, taskWorkspace, taskCategory) {

    // Task events never read a package id or package properties
    override val packageId: String
        get() = throw UnsupportedOperationException()

    override fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) {
        throw UnsupportedOperationException()
    }

    override fun putTaskProperties(mapTarget: LinkedHashMap<String, Any>) {
        with(mapTarget) {
            put("has_photo", hasPhoto)
            // Always false, since no constructor parameter feeds it.
            put("has_photo_annotation", false)
            put("has_audio", hasAudio)
            put("is_resident_reported", isResidentReported)
            put("is_urgent", isUrgent)
        }
    }

    /**
     * Folds the same nine fields that the generated equals compares with multiplier 31, so equal
     * events hash alike; the annotation slot is kept only as an extra multiply.
     */
    override fun hashCode(): Int {
        var result = siteId.hashCode()
        result = 31 * result + siteName.hashCode()
        result = 31 * result + taskId.hashCode()
        result = 31 * result + taskWorkspace.hashCode()
        result = 31 * result + taskCategory.hashCode()
        result = 31 * result + (if (hasPhoto) 1 else 0)
        // The photo annotation flag is always false and adds nothing
        result = 31 * result
        result = 31 * result + (if (hasAudio) 1 else 0)
        result = 31 * result + (if (isResidentReported) 1 else 0)
        result = 31 * result + (if (isUrgent) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AppEventTaskCreated(siteId=$siteId, siteName=$siteName, taskId=$taskId, taskWorkspace=$taskWorkspace, taskCategory=$taskCategory, hasPhoto=$hasPhoto, hasPhotoAnnotation=false, hasAudio=$hasAudio, isResidentReported=$isResidentReported, isUrgent=$isUrgent)"
    }
}
