/*
 * Routes a LiveData value to one fragment update, chosen by an integer mode, so one Observer class
 * can serve several bindings. Each branch casts target to the fragment type it expects and result
 * to the value type for that mode. A mismatch between mode, target and emitted type throws
 * ClassCastException when the value is delivered. Modes 0 to 5 drive TaskFormFragment, mode 6
 * shows a toast, and any other value reports a cancelled edit through RatingCompletionFragment's
 * listener.
 */
package app.args

import app.args.RatingCompletionFragment
import app.completion.ui.CompletionFragment as TaskFormFragment
import app.completion.ui.RatingCompletionTextUpdate as TaskFormState
import app.remotefetch.ImageRequestBuilder as ScreenContent

import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.obmevia.sightplanmobile.R

// Observer shared by several fragments; mode selects the fragment and the update applied
class TaskEditObserver(val target: Fragment, val mode: Int): Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (mode) {
            0 -> {
                val text = result as String?
                val fragment = target as TaskFormFragment
                // Null and empty text both hide the cost value; only non-empty text is shown and
                // written into completedDate.
                if (!text.isNullOrEmpty()) {
                    fragment.setCostValueVisible(true)
                    fragment.binding.completedDate.setText(text)
                } else {
                    fragment.setCostValueVisible(false)
                }
            }
            1 -> {
                val text = result as String?
                val fragment = target as TaskFormFragment
                // Unlike mode 0, only an empty string hides the note; null keeps it visible and is
                // passed to setText as is.
                if (text != null && text.isEmpty()) {
                    fragment.setNoteValueVisible(false)
                } else {
                    fragment.setNoteValueVisible(true)
                    fragment.binding.descriptionText.setText(text)
                }
            }
            2 -> {
                (target as TaskFormFragment).bindPhoto(result as ScreenContent?)
            }
            3 -> {
                (target as TaskFormFragment).bindChoices((result as List<*>?)!!)
            }
            4 -> {
                (target as TaskFormFragment).bindHeader((result as TaskFormState?)!!)
            }
            5 -> {
                (target as TaskFormFragment).setSubmitEnabled((result as Boolean?)!!)
            }
            6 -> {
                result as Boolean
                Toast.makeText(target.requireContext(), R.string.state_change_observer_make, Toast.LENGTH_SHORT).show()
            }
            else -> {
                result as Boolean
                (target as RatingCompletionFragment).apply {
                    taskEditCompleteListener?.taskEditCancelled(this)
                }
            }
        }
    }
}
