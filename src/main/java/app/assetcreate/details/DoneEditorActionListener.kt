package app.assetcreate.details

import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class DoneEditorActionListener(
    private val inputMethodManager: InputMethodManager,
    private val fragment: MelteLixFragment,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Accepts action id 6, or a key-down event with key code 66.
        if (actionId == 6 || keyEvent != null && keyEvent.getKeyCode() == 66 && keyEvent.getAction() == 0) {
            inputMethodManager.hideSoftInputFromWindow(fragment.binding!!.totalInput.windowToken, 0)
            if (fragment.isSubmitEnabled()) {
                fragment.submitSerialNumber()
                return true
            }
            // The event is consumed even when submitting is disabled.
            return true
        }
        return false
    }
}
