/*
 * Backs a list of warranty entry cards with a caller-owned mutable list of Warranty objects. A
 * blank Warranty is added at the end whenever the last entry has its required fields filled and
 * the list holds fewer than ten. Binding copies each warranty's fields into its card. The holder's
 * watchers and listeners then write edits back into that same Warranty object, call
 * appendBlankWarranty and notify changeListener. dateHelper is shared with the holders and the
 * date listener for formatting dates.
 */
package warranty.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.ItemWarrantyBinding
import app.di2.CameraDispatcher
import app.media2.AppDate
import com.obmevia.sightplanlib.model.asset.Warranty
import com.obmevia.sightplanlib.model.asset.WarrantyType
import com.obmevia.sightplanmobile.assets.creation.details.warranty.CreateWarrantyAdapter
import ui.gallery.GalleryClickHandler

class WarrantyAdapter(val warranties: MutableList<Warranty>, val changeListener: CreateWarrantyAdapter.WarrantyChangeListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dateHelper = CameraDispatcher(6)

    init {
        // This reads as isEmpty || (size < 10 && last filled), so an empty list always gets a
        // blank entry, while ten entries with the last one filled get none. The add goes into the
        // caller's list, so that shared list grows too.
        if (warranties.isEmpty() || warranties.size < 10 && warranties.last().hasAllRequiredFieldsFilled()) {
            warranties.add(Warranty())
        }
    }

    fun appendBlankWarranty() {
        // Indexing size - 1 needs a non-empty list, which init provides. Example: with three
        // entries and the last one filled, the list grows to four and position 3 is notified.
        if (warranties[warranties.size - 1].hasAllRequiredFieldsFilled() && warranties.size < 10) {
            warranties.add(Warranty())
            notifyItemInserted(warranties.size - 1)
        }
    }

    override fun getItemCount() = warranties.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WarrantyViewHolder(this, ItemWarrantyBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates WarrantyViewHolder, so this cast holds.
        val holder = rawHolder as WarrantyViewHolder
        val warranty = warranties[position]

        holder.apply {
            // Set before anything else so that watchers and listeners write to the item now shown,
            // not to a recycled one.
            this.warranty = warranty

            binding.apply {
                with(itemView.context) {
                    // Titles are 1-based: position 0 shows as warranty 1.
                    titleText.text = getString(R.string.warranty_n, position + 1)
                }

                // An empty subType, the NONE value, or a string that fromString cannot map all
                // leave the type field blank.
                val hasWarrantyType = warranty.subType.isNotEmpty() && warranty.subType != WarrantyType.NONE.value
                cawiTypeEt.setText(if (hasWarrantyType) WarrantyType.fromString(warranty.subType)?.toString(itemView.context) ?: "" else "")

                coverageEt.apply {
                    // Detaching the watcher around setText stops this programmatic fill from
                    // writing back and triggering appendBlankWarranty and the change listener
                    // during bind.
                    removeTextChangedListener(coverageWatcher)
                    setText(warranty.coverage)
                    addTextChangedListener(coverageWatcher)
                }

                providerEt.apply {
                    removeTextChangedListener(providerWatcher)
                    setText(warranty.provider)
                    addTextChangedListener(providerWatcher)
                }

                val validFrom = warranty.validFrom
                // The parsed Date is kept on the holder to seed the picker. A null or empty value
                // only clears the text.
                if (validFrom != null && validFrom.isNotEmpty()) {
                    startDate = AppDate.parseDate(validFrom)
                    cawiStartDateEt.setText(adapter.dateHelper.formatDate(validFrom))
                }
                else {
                    cawiStartDateEt.setText("")
                }

                val validUntil = warranty.validUntil
                if (validUntil != null && validUntil.isNotEmpty()) {
                    endDate = AppDate.parseDate(validUntil)
                    cawiEndDateEt.setText(adapter.dateHelper.formatDate(validUntil))
                }
                else {
                    cawiEndDateEt.setText("")
                }

                // Each bind attaches a new click handler, carrying this holder and the bound
                // position, to both the date and type inputs and their layouts.
                listOf(cawiTypeTil,
                    cawiTypeEt,
                    cawiStartDateEt,
                    cawiStartDateTil,
                    cawiEndDateEt,
                    cawiEndDateTil).forEach { view ->
                    view.setOnClickListener(GalleryClickHandler(holder, position, 1))
                }
            }
        }
    }
}
