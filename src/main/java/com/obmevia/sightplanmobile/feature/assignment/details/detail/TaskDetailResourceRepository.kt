package com.obmevia.sightplanmobile.feature.assignment.details.detail

import javax.inject.Inject

/**
 * Looks up what a task's resource attachment shows: its title from the category string table and
 * the icon for its content type.
 */
class TaskDetailResourceRepository @Inject constructor() {

    fun getResourceTitle(taskId: String?, attachmentId: String?): String? =
        com.obmevia.sightplanmobile.feature.assignment.details.detail.getResourceTitle(taskId, attachmentId)

    fun getAttachmentIconRes(attachmentId: String?): Int =
        com.obmevia.sightplanmobile.feature.assignment.details.detail.getAttachmentIconRes(attachmentId)
}
