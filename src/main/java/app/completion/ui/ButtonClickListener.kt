/*
 * Routes a click to one of the owning CompletionFragment's handlers by the selector fixed at
 * construction: 0 cost, 1 note, 2 and 3 photo, anything else onBackPressed.
 */
package app.completion.ui

import android.view.View

class ButtonClickListener(val owner: CompletionFragment, val selector: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (selector) {
            0 -> {
                owner.onCostClick()
            }
            1 -> {
                owner.onNoteClick()
            }
            2 -> {
                owner.onPhotoClick()
            }
            3 -> {
                owner.onPhotoClick()
            }
            else -> {
                owner.onBackPressed()
            }
        }
    }
}
