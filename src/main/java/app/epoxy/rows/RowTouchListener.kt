/*
 * Handles touches in one of three ways chosen by mode, and the return value decides whether the
 * touch is consumed. Mode 0 forwards every event to the row's edit text and consumes it. Mode 1
 * hides the form's keyboard but lets the touch continue. Any other mode feeds a signature
 * fragment's gesture detector.
 */
package app.epoxy.rows

import android.view.MotionEvent
import android.view.View
import app.completion3.FormFieldAdapter
import app.signature.SignatureFragment
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.EditableTwoLineMaterialRowWithoutImageView

class RowTouchListener<T : Any>(
    private val target: T,
    private val mode: Int
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (mode) {
            0 -> {
                target.also {
                    it as EditableTwoLineMaterialRowWithoutImageView

                    it.mainEditText?.onTouchEvent(event)
                }
                return true
            }

            1 -> {
                target.also {
                    it as FormFieldAdapter

                    it.hideKeyboard()
                }
                return false
            }

            else -> {
                target.also {
                    it as SignatureFragment

                    it.gestureDetector.onTouchEvent(event!!)
                    // When the finger lifts on a dirty fragment, isDirty is reset and the up event
                    // is consumed; otherwise the touch is not consumed.
                    if (event!!.action == MotionEvent.ACTION_UP) {
                        if (it.isDirty) {
                            it.isDirty = false
                            return true
                        }
                    }
                }
                return false
            }
        }
    }
}
