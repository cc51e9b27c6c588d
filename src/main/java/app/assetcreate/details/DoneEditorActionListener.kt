/*
 * Handles the done action or an enter key-down on a text field: it hides the keyboard of the
 * fragment's total input and submits the serial number when the fragment allows it.
 */
package app.assetcreate.details

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class DoneEditorActionListener(
    private val inputMethodManager: InputMethodManager,
    private val fragment: MelteLixFragment,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Accepts the done action, or a key-down event of the enter key.
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            inputMethodManager.hideSoftInputFromWindow(fragment.binding!!.totalInput.windowToken, 0)
            // Returns true whether or not submission is enabled, so the action is consumed either
            // way. Other actions return false and are left to default handling.
            if (fragment.isSubmitEnabled()) {
                fragment.submitSerialNumber()
                return true
            }
            return true
        }
        return false
    }
}
