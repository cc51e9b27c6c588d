/*
 * Holds the rating screen's shared repository and decides from its rating data whether submission
 * is enabled.
 */
package app.args

import androidx.lifecycle.MutableLiveData
import app.completion.ui.TaskUpdateViewModel

class RatingViewModel(val repository : RatingRepository) :
    TaskUpdateViewModel() {


    /**
     * Enabled needs a choice, plus media when the choice requires a photo, a cost other than -1
     * when it requires a cost, and a non-empty note when it requires a note. For example, a
     * cost-requiring choice with costCents -1 gives false, and once onCostUpdated sets 1250 it
     * gives true, provided nothing else is required.
     */
    override fun isEnabled(): Boolean {
        val uiData = repository.dataSource.ratingData
        val choice = uiData.choice

        var enabled = false
        if (choice != null && (!choice.photoRequired() || !uiData.mediaList.isEmpty())
            && (!choice.costRequired() || uiData.costCents != -1)
        ) {
            if (choice.noteRequired()) {
                val note = uiData.note
                if (note == null || note.isEmpty()) {
                    return enabled
                }
            }
            enabled = true
        }
        return enabled
    }

    /** The discard event, as SuccessAction (kind 10) posts it once the cost document is handled. */
    val completedEvent: MutableLiveData<Any?>
        get() = dueDateLiveData
}
