/*
 * Binds a CostEntryListModel to a list row showing a total amount, a title label and, for
 * quantifiable entries, a quantity line. setCostEntry and invalidateAll set bits in dirtyFlags and
 * request a rebind; 0x1 marks a new entry and 0x2 a full invalidation. executeBindings later takes
 * and clears the flags under the object lock. It writes the views only when one of those bits was
 * set and the entry is non-null.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.obmevia.sightplanlib.model.costs.entry.CostEntryListModel
import com.obmevia.sightplanlib.model.costs.entry.QuantifiableCostEntryListModel
import com.obmevia.sightplanmobile.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CostEntryItemBinding2 private constructor(
    bindingComponent: DataBindingComponent, root: View, bindings: Array<Any?>
) : CostEntryItemBinding(bindingComponent, root, bindings[3] as TextView, bindings[1] as TextView, bindings[2] as TextView) {
    /**
     * Starts with every bit set, so hasPendingBindings reports true until init calls
     * invalidateAll.
     */
    @JvmField
    var dirtyFlags: Long = -1

    constructor(root: View, bindingComponent: DataBindingComponent) : this(
        bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds)
    )

    init {
        // the guideline is only type-checked, it is not bound
        bindings[4] as Guideline
        // Clears the layout tags that mapBindings used to find these views.
        amountView.setTag(null)
        labelView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        dateView.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    override fun setCostEntry(costEntry: CostEntryListModel?) {
        this.mCostEntry = costEntry
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        // Property id 4 is the same id that setVariable routes to setCostEntry.
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (4 == variableId) {
            setCostEntry(variable as CostEntryListModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun executeBindings() {

        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        val costEntry = this.mCostEntry
        val title = if (dirtyFlags and 0x3L == 0L || costEntry == null) null else costEntry.getTitle()
        // With a null entry nothing is written, so the views keep whatever they showed last.
        if (dirtyFlags and 0x3L != 0L && costEntry != null) {
            val unitCents = costEntry.getUnitCents()
            // Example: quantity 3 at 250 unit cents gives 750 cents, formatted from 7.5 with the
            // default locale's currency pattern but the US dollar as currency; under a US default
            // locale this is "$7.50".
            val totalCents = costEntry.getQuantity() * unitCents
            val currencyFormat = NumberFormat.getCurrencyInstance()
            currencyFormat.currency = Currency.getInstance(Locale.US)
            amountView.text = currencyFormat.format(totalCents.toDouble() / 100)
            TextViewBindingAdapter.setText(labelView, title)
            val visibility: Int
            if (costEntry is QuantifiableCostEntryListModel) {
                // Only quantifiable entries fill in the quantity string; other entries hide the
                // view with GONE and leave its old text in place.
                dateView.text = dateView.resources.getString(R.string.cost_entry_item_binding2_text, costEntry.getQuantity())
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            dateView.visibility = visibility
        }
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.guideline_middle, 4)
        }
    }
}
