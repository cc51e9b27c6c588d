/*
 * Applies a warranty type picked from a dialog list. The index which selects from items; its label
 * goes into the type field and its value into the warranty at the stored position. Then the
 * listeners run.
 */
package warranty.ui

import android.content.DialogInterface
import com.obmevia.sightplanlib.model.asset.WarrantyType

class WarrantyTypeClickListener(
    val holder: WarrantyViewHolder,
    val items: List<WarrantyType>,
    val adapter: WarrantyAdapter,
    val position: Int
): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        holder.binding.cawiTypeEt.setText(items[which].toString(holder.itemView.context))
        // This writes through the position captured at construction rather than through
        // holder.warranty.
        adapter.warranties[position].subType = items[which].value
        adapter.changeListener.onWarrantyChanged()
        adapter.appendBlankWarranty()
    }
}
