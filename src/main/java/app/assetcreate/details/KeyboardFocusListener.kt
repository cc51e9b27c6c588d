/*
 * When its view loses focus, hides the soft keyboard and submits the serial number if the owner
 * fragment currently allows submission. Every mode branch runs the same steps, so mode does not
 * change the behaviour.
 */
package app.assetcreate.details

import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardFocusListener(
    private val inputMethodManager: InputMethodManager,
    private val owner: MelteLixFragment,
    private val mode: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                // Gaining focus does nothing; only losing focus closes the keyboard and may
                // submit.
                if(!hasFocus) {
                    // The keyboard is hidden through the total input's window token, whichever
                    // view lost focus, and binding must be non-null or this throws.
                    inputMethodManager.hideSoftInputFromWindow(owner.binding!!.totalInput.windowToken, 0)
                    // Submission runs only when isSubmitEnabled returns true at the moment focus
                    // leaves.
                    if(owner.isSubmitEnabled()) owner.submitSerialNumber()
                }
            }
            1 -> {
                if(!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(owner.binding!!.totalInput.windowToken, 0)
                    if(owner.isSubmitEnabled()) owner.submitSerialNumber()
                }
            }
            2 -> {
                if(!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(owner.binding!!.totalInput.windowToken, 0)
                    if(owner.isSubmitEnabled()) owner.submitSerialNumber()
                }
            }
            else -> {
                if(!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(owner.binding!!.totalInput.windowToken, 0)
                    if(owner.isSubmitEnabled()) owner.submitSerialNumber()
                }
            }
        }
    }
}
