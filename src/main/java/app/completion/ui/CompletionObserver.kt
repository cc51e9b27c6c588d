/*
 * Passes one observed value to the fragment based on the fixed type code given at construction.
 * Codes 0 to 5 bind cost, notes, photo, choices, header and submit state. Code 6 shows an error
 * toast, and any other code is treated as a cancel flag. Each value is cast to the type its code
 * expects, so an observer must only watch a source of that type.
 */
package app.completion.ui

import android.widget.Toast
import androidx.lifecycle.Observer
import app.completion3.SelectionChoiceListItem
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanmobile.R

class CompletionObserver(
    private val owner: RatingCompletionFragment,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> bindCost(t as String?)
            1 -> bindNotes(t as String?)
            2 -> owner.bindPhoto(t as ImageRequestBuilder?)
            3 -> owner.bindChoices(t as List<SelectionChoiceListItem>)
            4 -> owner.bindHeader(t as RatingCompletionTextUpdate)
            5 -> owner.setSubmitEnabled(t as Boolean)
            6 -> {
                val cacheError = t as Boolean
                if (cacheError) {
                    Toast.makeText(
                        owner.requireContext(),
                        R.string.other_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                val isCancel = t as Boolean
                if (isCancel) {
                    // Cancellation reaches the listener only when the flag is true and a listener
                    // is set.
                    owner.taskEditCompleteListener?.taskEditCancelled(owner)
                }
            }
        }
    }

    /**
     * A null or empty cost hides the value; any other text is shown in the completedDate field.
     */
    private fun bindCost(cost: String?) {
        if (cost.isNullOrEmpty()) {
            owner.setCostValueVisible(false)
        } else {
            owner.setCostValueVisible(true)
            owner.binding.completedDate.setText(cost)
        }
    }

    private fun bindNotes(notes: String?) {
        // Only an empty text hides the notes; a null one still shows them
        if (notes != null && notes.isEmpty()) {
            owner.setNoteValueVisible(false)
        } else {
            owner.setNoteValueVisible(true)
            owner.binding.descriptionText.setText(notes)
        }
    }
}
