/*
 * Shows replace-asset lists in a RecyclerView. An AsyncListDiffer holds the current rows and also
 * supplies them as sticky-header data. SINGLE, PARENT and TYPE rows share the asset row layout,
 * and EMPTY rows use an empty-state layout. onBindViewHolder sets labels, checked state, colors,
 * chevron visibility and the click listener mode for each kind. For PARENT rows the outcome also
 * depends on parentGroup, so that field must be set before the rows are bound.
 */
package app.assets.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.assets.list.EmptyStateViewHolder
import app.assets.list.ItemKind
import app.databinding.AssetListItemBinding2
import app.databinding.FourTextBaseBinding
import app.source.BaseSourceProvider
import app.source.SelectableAssetEmptyListItem
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundEmptyViewHolder
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener

class ReplaceAssetListAdapter(val listener: AssetListItemClickListener,
                              val emptyStateActionListener : NoAssetFoundEmptyViewHolder.ActionListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyHeaderHandler {

    /**
     * New lists must go through asyncListDiffer: diffing runs in the background and currentList
     * changes only when it is committed, so getItem and getItemCount read the committed list.
     */
    val asyncListDiffer = AsyncListDiffer(this, ReplaceAssetDiffCallback())
    /**
     * Controls how PARENT rows set the chevron and which listener mode they use; a change only
     * shows on rows bound afterwards.
     */
    var parentGroup = AssetLinkType.STANDARD

    fun getItem(position: Int): BaseSourceProvider {
        return asyncListDiffer.currentList[position]
    }

    override fun getItemCount(): Int = asyncListDiffer.currentList.size

    /**
     * The 0/1 codes must match onCreateViewHolder and the casts in onBindViewHolder; the when has
     * no else, so a new ItemKind value has to be mapped here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).dataSource) {
            ItemKind.SINGLE, ItemKind.PARENT, ItemKind.TYPE -> 0
            ItemKind.EMPTY -> 1
        }
    }

    /**
     * The sticky-header library reads the same list the adapter displays, so headers stay in step
     * with the rows.
     */
    override fun getAdapterData(): MutableList<out BaseSourceProvider> {
        return asyncListDiffer.currentList
    }

    /**
     * viewType 0 creates an AssetListItemViewHolder wired to the adapter's listener, and any other
     * value creates an EmptyStateViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = DataBindingUtil.inflate<AssetListItemBinding2>(
                LayoutInflater.from(parent.context),
                R.layout.asset_replacement_item_list,
                parent,
                false,
                DataBindingUtil.getDefaultComponent()
            )

            AssetListItemViewHolder(binding, listener)
        } else {
            val binding = DataBindingUtil.inflate<FourTextBaseBinding>(
                LayoutInflater.from(parent.context),
                R.layout.new_empty_list_view,
                parent,
                false,
                DataBindingUtil.getDefaultComponent()
            )

            EmptyStateViewHolder(binding, emptyStateActionListener)
        }
    }

    /**
     * Each cast below is safe only because getItemViewType sent that kind to the matching holder
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (item.dataSource) {
            // SINGLE rows use defaultLabel as the subtitle and isSupported as the checked state;
            // root and radio both use listener mode 1, which sends an AssetReplaceClickEvent.
            ItemKind.SINGLE -> {
                val vh = holder as AssetListItemViewHolder
                vh.setName(item.label)
                vh.setSubtitle(item.defaultLabel)
                vh.bindAsset(item.createState())

                // INVISIBLE hides the chevron while keeping its space, so row layouts line up.
                vh.binding.taskEditListChevron.visibility = View.INVISIBLE // hide the chevron
                vh.binding.taskEditListRadiobutton.isChecked = item.isSupported

                // define all of  the click listeners
                vh.binding.taskEditListItemRoot.setOnClickListener(
                    ReplaceAssetItemClickListener(
                        vh,
                        item,
                        1
                    )
                )
                vh.binding.taskEditListRadiobutton.setOnClickListener(
                    ReplaceAssetItemClickListener(
                        vh,
                        item,
                        1
                    )
                )

                // Holders are recycled, so both color branches are needed: a supported row is
                // checked and drawn with the disabled colors, and any other row with the enabled
                // colors.
                if (item.isSupported) {
                    vh.applyDisabledColors()
                } else {
                    vh.applyEnabledColors()
                }
            }
            ItemKind.PARENT -> {
                // PARENT rows must be ReplaceAssetParentListItem, which provides assetPlace, the
                // icon params, isSelected and shouldShowChevron.
                val parent = item as ReplaceAssetParentListItem
                val vh = holder as AssetListItemViewHolder
                vh.setName(item.assetName)
                vh.setSubtitle(parent.assetPlace)
                vh.bindAsset(item.assetTypeIconParams)
                vh.binding.taskEditListRadiobutton.isChecked = item.isSelected

                // In the PARENT group the chevron is always hidden and mode 0 sends a plain
                // replace event with the row's id and location.
                if (parentGroup == AssetLinkType.PARENT) {
                    vh.binding.taskEditListChevron.visibility = View.INVISIBLE // hide the chevron

                    // define all of  the click listeners
                    vh.binding.taskEditListItemRoot.setOnClickListener(
                        ReplaceAssetParentClickListener(
                            vh,
                            item,
                            0
                        )
                    )
                    vh.binding.taskEditListRadiobutton.setOnClickListener(
                        ReplaceAssetParentClickListener(
                            vh,
                            item,
                            0
                        )
                    )
                } else if (parentGroup == AssetLinkType.CHILD) {
                    // In the CHILD group mode 1 marks the event as a sub-asset or replacement, and
                    // the same shouldShowChevron that drives this visibility is sent as
                    // hasChildren.
                    vh.binding.taskEditListChevron.visibility =
                        if (item.shouldShowChevron) View.VISIBLE else View.INVISIBLE // show the chevron only when needed

                    // define all of  the click listeners
                    vh.binding.taskEditListItemRoot.setOnClickListener(
                        ReplaceAssetParentClickListener(
                            vh,
                            item,
                            1
                        )
                    )
                    vh.binding.taskEditListRadiobutton.setOnClickListener(
                        ReplaceAssetParentClickListener(
                            vh,
                            item,
                            1
                        )
                    )
                } else {
                    // define all of  the click listeners
                    vh.binding.taskEditListItemRoot.setOnClickListener(
                        ReplaceAssetParentClickListener(
                            vh,
                            item,
                            2
                        )
                    )
                    vh.binding.taskEditListRadiobutton.setOnClickListener(
                        ReplaceAssetParentClickListener(
                            vh,
                            item,
                            2
                        )
                    )
                    // In any other group, root and radio use mode 2 for a plain replace event,
                    // while a visible chevron uses mode 3, which marks the event as a sub-asset or
                    // replacement.
                    if (item.shouldShowChevron){
                        vh.binding.taskEditListChevron.visibility = View.VISIBLE // show the chevron
                        vh.binding.taskEditListChevron.setOnClickListener(
                            ReplaceAssetParentClickListener(
                                vh,
                                item,
                                3
                            )
                        )
                    } else {
                        vh.binding.taskEditListChevron.visibility = View.INVISIBLE // hide the chevron
                    }

                }

                // A selected parent row is drawn with the disabled colors, and any other row with
                // the enabled colors.
                if (item.isSelected) {
                    vh.applyDisabledColors()
                } else {
                    vh.applyEnabledColors()
                }
            }
            // TYPE rows hide the subtitle, always show the chevron and use mode 0, so a tap sends
            // an AssetListClickEvent rather than a replace event.
            ItemKind.TYPE -> {
                val vh = holder as AssetListItemViewHolder
                vh.setName(item.label)
                vh.binding.taskEditListSubtitle.visibility = View.GONE
                vh.bindAsset(item.createState())
                vh.binding.taskEditListChevron.visibility = View.VISIBLE // show the chevron

                // define all of  the click listeners
                vh.binding.taskEditListItemRoot.setOnClickListener(
                    ReplaceAssetItemClickListener(
                        vh,
                        item,
                        0
                    )
                )
                vh.binding.taskEditListRadiobutton.setOnClickListener(
                    ReplaceAssetItemClickListener(
                        vh,
                        item,
                        0
                    )
                )

                if (item.isSupported) {
                    vh.applyDisabledColors()
                } else {
                    vh.applyEnabledColors()
                }
            }
            // Empty rows hand the whole item to the empty-state holder, which uses the action
            // listener passed into the adapter.
            ItemKind.EMPTY -> {
                val vh = holder as EmptyStateViewHolder
                vh.bindEmptyState(item as SelectableAssetEmptyListItem)
            }
        }
    }
}
