/*
 * One click listener serves three roles, chosen by mode. In thumbnail mode it marks the tapped
 * position as selected in a GalleryThumbnailAdapter, redraws the list and reports the position to
 * the adapter's listener. In warranty mode it opens a warranty-type chooser or a date picker,
 * depending on which field of the row was tapped. In every other mode it navigates with a Bundle.
 * Because id and args change meaning with the mode, args must match the type that mode casts it
 * to, or onClick throws ClassCastException.
 */
package ui.gallery

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.Navigation
import com.obmevia.sightplanlib.model.asset.WarrantyType
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import warranty.ui.WarrantyTypeClickListener
import warranty.ui.WarrantyViewHolder

// mode 0: thumbnail selection, mode 1: warranty row fields, mode 2: navigation with arguments
class GalleryClickHandler : View.OnClickListener {

    /**
     * Item position in modes 0 and 1, and the navigation destination or action id otherwise.
     */
    val id: Int
    /**
     * Thumbnail adapter, warranty view holder or navigation Bundle, depending on mode.
     */
    val args: Any
    val mode: Int

    constructor(viewId: Int, bundle: Bundle) {
        this.id = viewId
        this.args = bundle
        mode = 2
    }

    /**
     * Any mode other than 0 or 1 falls into the navigation branch, which casts owner to Bundle.
     */
    constructor(owner: Any, position: Int, mode: Int) {
        this.id = position
        this.args = owner
        this.mode = mode
    }

    override fun onClick(view: View) {

        when (mode) {
            0 -> {
                val adapter = args as GalleryThumbnailAdapter

                // Selection is set before notifyDataSetChanged so the full rebind draws the border
                // on the new item and drops it from the old one.
                adapter.selectedPosition = id
                adapter.notifyDataSetChanged()

                // A null listener skips the report, but the selection still changes.
                adapter.listener?.onGalleryPreviewClick(id)
            }
            1 -> {
                val holder = args as WarrantyViewHolder
                val binding = holder.binding

                when (view.id) {
                    // The text field and its surrounding layout open the same chooser, so a tap on
                    // either behaves alike.
                    binding.cawiTypeEt.id, binding.cawiTypeTil.id -> {

                        val buttonText = AppAccess.getAppContext().resources.getString (R.string.warranty_list_title)
                        // The dialog lists types in this order, and WarrantyTypeClickListener
                        // receives the same list, so a tapped item's index maps back to its type.
                        val warrantyTypeOptions = mutableListOf(
                            WarrantyType.MANUFACTURER,
                            WarrantyType.VENDOR,
                            WarrantyType.SERVICE,
                            WarrantyType.EXTENDED
                        )

                        // The themed wrapper styles both the coloured item labels and the dialog
                        // itself.
                        val contextThemeWrapper = ContextThemeWrapper (holder.itemView.context, R.style.WarrantyTypeAlertDialog)
                        val listItems = warrantyTypeOptions.map { it.toColoredString (contextThemeWrapper) }.toTypedArray ()

                        AlertDialog.Builder(contextThemeWrapper).setTitle(buttonText).setItems(listItems, WarrantyTypeClickListener(holder, warrantyTypeOptions, holder.adapter, id)).create().show()
                    }
                    binding.cawiStartDateEt.id, binding.cawiStartDateTil.id -> {
                        // Start and end fields share one picker, and isStartDate tells the holder
                        // which date was tapped.
                        holder.isStartDate = true
                        holder.showDatePicker()
                    }
                    binding.cawiEndDateEt.id, binding.cawiEndDateTil.id -> {
                        holder.isStartDate = false
                        holder.showDatePicker()
                    }
                }
            }
            else -> Navigation.findNavController(view).navigate(id, args as Bundle)
        }
    }
}
