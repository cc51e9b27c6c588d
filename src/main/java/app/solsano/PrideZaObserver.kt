/*
 * Passes lifecycle Observer values to a PrideZaSelectionFragment. Kind 0 loads a view state into
 * the binding and list controller and sets cancelability. Any other kind sends the value to the
 * optional result listener and then dismisses the fragment.
 */
package app.solsano

import androidx.lifecycle.Observer
import app.jaldetor.PrideZaListItem

class PrideZaObserver(
    private val owner: PrideZaSelectionFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // kind 0 must receive a PrideZaViewState. Any other kind must receive a
        // PrideZaSelectionResult, or the cast throws.
        when (kind) {
            0 -> {
                val it = value as PrideZaViewState
                owner.binding.item = it
                owner.controller.setData(it.models as List<PrideZaListItem>)
                // Multiple selection keeps the dialog non-cancelable even when dismissible is
                // true.
                val isCancelable: Boolean = it.dismissible && it.selectionType != SelectionCount.MULTIPLE
                owner.setCancelable(isCancelable)
            }
            else -> {
                val document = value as PlaceholderBase
                owner.resultListener?.onPrideZaSelected(document)
                owner.dismiss()
            }
        }
    }
}
