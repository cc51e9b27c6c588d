/*
 * Immutable snapshot of the talk screen, split into one nested state per area: overlay, toolbar,
 * tabs, transcription and record button. TranscriptionState is sealed, so an exhaustive when must
 * cover its four cases. Being data classes, these states are compared by value and changed by
 * copying with new fields.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.ui

import app.status.DisplayText

data class TaskCreationTalkUiState(
    val isFirst: Boolean,
    val overlayState: OverlayState,
    val toolbarState: ToolbarState,
    val tabsState: TabsState,
    val transcriptionState: TranscriptionState,
    val recordButtonState: RecordButtonState,
) {
    data class OverlayState(
        val isVisible: Boolean,
        val loadingMessage: DisplayText?,
    )
    data class ToolbarState(
        val isVisible: Boolean,
        val isEnabled: Boolean,
    )
    data class TabsState(
        val isVisible: Boolean,
    )
    /**
     * The three objects carry no data, and only Transcribed holds text, hint and count.
     */
    sealed interface TranscriptionState {
        object Initial : TranscriptionState
        /**
         * Gives the simple class name, for example "PermissionRequired", while Initial keeps the
         * default object toString, which adds a hash.
         */
        object PermissionRequired: TranscriptionState {
            override fun toString(): String = PermissionRequired::class.java.simpleName
        }
        object NetworkRequired: TranscriptionState {
            override fun toString(): String = NetworkRequired::class.java.simpleName
        }
        /**
         * characterCount is a separate field, and nothing here ties it to the length of
         * transcribedText.
         */
        data class Transcribed(
            val transcribedText: DisplayText?,
            val hintText: DisplayText?,
            val characterCount: Int,
        ): TranscriptionState
    }
    data class RecordButtonState(
        val isVisible: Boolean,
        val isEnabled: Boolean,
    )
}
