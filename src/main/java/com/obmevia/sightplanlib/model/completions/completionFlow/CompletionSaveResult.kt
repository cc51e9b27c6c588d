package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.task.SPItemCompletion

import kotlin.jvm.JvmStatic

/**
 * Holder for the result of saving a completion
 *
 * @property successful true if the save succeeded
 * @property attachmentsToUpload list of AttachmentFactory to upload
 * @property newCompletion the completion that was built, if any
 */
data class CompletionSaveResult(
    val successful: Boolean,
    val attachmentsToUpload: List<AttachmentFactory>,
    val newCompletion: SPItemCompletion?)
{

    companion object
    {
        /**
         * the shared error result
         */
        private val unsuccessful = CompletionSaveResult(
            false,
            emptyList(),
            null)

        /**
         * return the error state
         */
        @JvmStatic
        fun forError(): CompletionSaveResult
        {
            // Every call returns the same shared instance. It also equals any
            // CompletionSaveResult(false, emptyList(), null) through data class equality.
            return unsuccessful
        }
    }
}
