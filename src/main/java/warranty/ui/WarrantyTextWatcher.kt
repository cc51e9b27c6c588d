/*
 * Writes text typed in a card's coverage or provider field into the holder's current Warranty on
 * every change, storing null text as empty. After each edit it lets the adapter append a blank
 * entry and notifies the change listener. A fieldIndex of 0 selects coverage; any other value
 * selects provider.
 */
package warranty.ui

import android.text.Editable
import android.text.TextWatcher

class WarrantyTextWatcher(val holder: WarrantyViewHolder, val adapter: WarrantyAdapter, val fieldIndex: Int): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (fieldIndex) {
            0 -> {
                holder.warranty.coverage = s?.toString() ?: ""
            }
            else -> {
                holder.warranty.provider = s?.toString() ?: ""
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (fieldIndex) {
            0 -> {
                adapter.appendBlankWarranty()
                adapter.changeListener.onWarrantyChanged()
            }
            else -> {
                adapter.changeListener.onWarrantyChanged()
                adapter.appendBlankWarranty()
            }
        }
    }
}
