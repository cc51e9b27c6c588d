package com.obmevia.sightplanmobile.feature.assignment.completion.video

import app.attachment.video.TaskCompletionVideoState

/**
 * Told by the video state holder about each new state, so the host can show that state's title.
 */
interface TaskCompletionVideoStateListener {
    fun updateToolbarTitle(state: TaskCompletionVideoState)
}
