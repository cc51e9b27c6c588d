/*
 * Shows selectable asset rows and an empty-state row in a RecyclerView, keeping the list in an
 * AsyncListDiffer with ItemDiffCallback. Each item's dataSource picks the view type: EMPTY goes to
 * EmptyStateViewHolder, and SINGLE, PARENT and TYPE go to NoAssetFoundViewHolder. Binding casts
 * the holder by that same split, so getItemViewType and onBindViewHolder must change together.
 * Counts and positions always read differ.currentList. A non-empty payload updates only the radio
 * button.
 */
package app.assets.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FourTextBaseBinding
import androidx.databinding.DataBindingUtil
import app.databinding.AttachmentItemBinding
import com.obmevia.sightplanmobile.R
import app.source.SelectableAssetEmptyListItem
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundFragment

class ScanResultsAdapter(
    val listener: NoAssetFoundFragment,
    val emptyStateActionListener: NoAssetFoundFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The differ computes list diffs and dispatches the resulting updates to this adapter; new
     * lists go in through differ.submitList.
     */
    val differ = AsyncListDiffer(this, ItemDiffCallback())

    override fun getItemViewType(position: Int): Int {
        // This when is an expression and must be exhaustive, so any new ItemKind value has to be
        // mapped here.
        return when (differ.currentList[position].dataSource) {
            ItemKind.EMPTY -> TYPE_EMPTY
            ItemKind.SINGLE, ItemKind.PARENT, ItemKind.TYPE -> TYPE_ITEM
        }
    }

    /**
     * Only TYPE_ITEM gets the data-bound selection row; every other view type gets the empty-state
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ITEM) NoAssetFoundViewHolder(
            DataBindingUtil.inflate<AttachmentItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.selection_list_item, parent, false
            ),
            listener
        ) else
            EmptyStateViewHolder(
                FourTextBaseBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                ),
                emptyStateActionListener
            )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.currentList[position]
        when (item.dataSource) {
            ItemKind.SINGLE, ItemKind.PARENT, ItemKind.TYPE -> {
                val viewHolder = holder as NoAssetFoundViewHolder
                val name = item.label
                viewHolder.binding.run {
                    titleText.text = name
                    item.defaultLabel.let {
                        // A null or empty default label hides the subtitle; for example, "" gives
                        // GONE.
                        if (it.isNullOrEmpty()) {
                            subtitleText.visibility = View.GONE
                        } else {
                            subtitleText.visibility = View.VISIBLE
                            subtitleText.text = it
                        }
                    }
                    val req = item.createState()
                    photoView.applyAttachment(req)
                    val isCurSelected = item.isSupported
                    selectRadio.isChecked = isCurSelected
                    // The icon appears only on PARENT rows.
                    iconImage.visibility =
                        if (item.dataSource == ItemKind.PARENT) View.VISIBLE else View.GONE

                    // Listeners are set again on each bind, so a recycled view acts on the current
                    // item. Row clicks carry kind 0 and radio clicks carry kind 1.
                    root.setOnClickListener(ListItemClickListener(item, viewHolder, 0))
                    selectRadio.setOnClickListener(ListItemClickListener(item, viewHolder, 1))
                }
            }
            ItemKind.EMPTY -> {
                val viewHolder = (holder as EmptyStateViewHolder)
                viewHolder.bindEmptyState(item as SelectableAssetEmptyListItem)
            }
            else -> {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super calls the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, as the selection flag; a payload of true checks the
            // radio and leaves the other views as they were.
            val isSelected = payloads.first() as Boolean
            (holder as NoAssetFoundViewHolder).binding.selectRadio.isChecked = isSelected
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_EMPTY = 1
    }
}
