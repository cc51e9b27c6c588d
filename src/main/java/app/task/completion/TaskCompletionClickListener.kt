/*
 * Handles clicks by mode: 0 goes back, 1 stops both recorders, deletes the audio file and shows
 * the no-recording state, and any other mode disables delete, stops both recorders, keeps the
 * current path as the initial file and reports completion.
 */
package app.task.completion

import android.view.View

// mode selects which of the owner's buttons this listener serves
class TaskCompletionClickListener(
    val owner: TaskAudioCompletionFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> owner.handleBackPress()
            1 -> {
                owner.objectiveRecorder!!.stopAll()
                owner.completionRecorder!!.stopAll()
                owner.deleteAudioFile()
                owner.uiHandler!!.showNoRecordingUi()
            }
            else -> {
                owner.deleteButton!!.isEnabled = false
                owner.objectiveRecorder!!.stopAll()
                owner.completionRecorder!!.stopAll()
                owner.initialAudioFile = owner.audioFilePath
                // With no listener set, nothing is reported, but the recorders stay stopped and
                // the path stays copied.
                owner.taskEditCompleteListener?.taskEditComplete(owner)
            }
        }
    }
}
