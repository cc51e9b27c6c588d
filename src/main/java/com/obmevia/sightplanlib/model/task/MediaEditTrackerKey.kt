/*
 * Pairs an attachment UUID with an edit type as a value-compared key.
 */
package com.obmevia.sightplanlib.model.task

data class MediaEditTrackerKey(val attachmentUUID: String, val editType: EditType)
