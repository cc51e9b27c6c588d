/*
 * Reacts to focus changes in one of two ways chosen by mode. For a single editable row, gaining
 * focus puts the cursor at the end of the name and shows both action buttons, and losing focus
 * hides them again through hideButtons. In any other mode, one listener is shared by an array of
 * fields and closes the soft keyboard only when focus has left all of them.
 */
package app.epoxy.rows

import android.view.View
import android.widget.EditText
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.EditableTwoLineMaterialRowWithoutImageView

class RowFocusChangeListener<T : Any>(
    private val target: T,
    private val mode: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Mode 0 expects the row as target; any other mode expects an Array<EditText>.
        when (mode) {
            0 -> {
                if (hasFocus) {
                    target.also {
                        it as EditableTwoLineMaterialRowWithoutImageView
                        it.mainEditText?.apply {
                            // Putting the cursor after the last character lets typing continue the
                            // existing name. The edit text must hold non-null text.
                            setSelection(text?.length!!)
                        }
                        it.firstButton!!.visibility = View.VISIBLE
                        it.secondButton!!.visibility = View.VISIBLE
                    }
                } else {
                    (target as EditableTwoLineMaterialRowWithoutImageView).hideButtons()
                }
            }

            else -> {
                target.also {
                    it as Array<EditText>

                    // The date fields' shared listener: once none of them has focus, the keyboard
                    // is hidden.
                    if (v != null && it.none { field -> field.hasFocus() }) {
                        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
            }
        }
    }
}
