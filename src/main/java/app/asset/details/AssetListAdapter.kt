/*
 * Shows the asset list in a RecyclerView with sticky headers. setData hands new lists to an
 * AsyncListDiffer, which diffs them against the current list with AssetItemDiffCallback and then
 * swaps in the result. Every position lookup reads the differ's current list. Each item maps to
 * one of three view types: 0 for headers, 1 for swipeable asset rows and 2 for the empty-state
 * row. Binding an asset row fills its text, badge, status icon and thumbnail, then rebuilds its
 * under-swipe action labels from the item's flags, network state and the session user's
 * permissions, sending taps through ItemActionClickListener.
 */
package app.asset.details

import android.content.res.Configuration
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.ui.ContextColorResolver
import app.asset.view.AssetListBaseItem
import app.asset.view.AssetListEmptyItem
import app.asset.view.AssetListHeaderItem
import app.asset.view.AssetListItem
import app.asset.view.AssetViewHolder2
import app.buildinfo.SwipeAction
import app.databinding.AssetListItemBinding
import app.databinding.CardRowBinding
import app.databinding.ImageTwoTextBaseBinding
import app.di2.AppSession
import app.network.NetworkMonitor
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment

/**
 * The owning fragment is handed to every asset row's SwipeItemViewHolder.
 */
class AssetListAdapter(val clickListener: AssetListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderHandler {
    /**
     * AsyncListDiffer runs the diff off the main thread, posts the new list back and calls this
     * adapter's notify methods itself, so none are called here.
     */
    private val differ = AsyncListDiffer<Any>(this, AssetItemDiffCallback())

    /**
     * Every stored element is cast to AssetListBaseItem, so anything else passed to setData throws
     * ClassCastException when its position is read.
     */
    fun getItem(position: Int) = differ.currentList[position] as AssetListBaseItem
    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The codes 0, 1 and 2 must match the branches in onCreateViewHolder and onBindViewHolder.
        // Any item that is neither an AssetListItem nor a header, not only AssetListEmptyItem,
        // gets type 2.
        return when (item) {
            is AssetListItem -> 1
            is AssetListHeaderItem -> 0
            else -> 2
        }
    }

    fun setData(newItems: List<Any>) {
        // AsyncListDiffer ignores a list that is the same instance as the one it holds, so callers
        // need to pass a new list for changes to show.
        differ.submitList(newItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = CardRowBinding.inflate(inflater, parent, false)
                BindingViewHolder(binding)
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = AssetListItemBinding.inflate(inflater, parent, false)
                SwipeItemViewHolder(binding, clickListener)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ImageTwoTextBaseBinding.inflate(inflater, parent, false)
                AssetViewHolder2(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is derived again from the item rather than from the holder, and each holder
        // cast relies on the two agreeing.
        when (getItemViewType(position)) {
            1 -> {
                holder as SwipeItemViewHolder
                getItem(position).apply {
                    this as AssetListItem

                    val binding = holder.binding
                    // A null or empty name hides the view, and the else branch restores
                    // visibility, which matters because holders are reused.
                    if (name.isNullOrEmpty()) {
                        binding.nameText.visibility = View.GONE
                    } else {
                        binding.nameText.text = name
                        binding.nameText.visibility = View.VISIBLE
                    }

                    // The badge appears only when text, text color and background color are all
                    // present and the text is not empty; otherwise the frame is hidden.
                    if (conditionText != null && conditionTextColor != null && conditionColor != null && conditionText.isNotEmpty()) {
                        binding.conditionBadge.text.apply {
                            setTextColor(conditionTextColor)
                            text = conditionText
                            textSize = 12f
                            // Horizontal padding reuses the holder's swipeOffsetPx value on both
                            // sides.
                            setPadding(SwipeItemViewHolder.swipeOffsetPx, 0, SwipeItemViewHolder.swipeOffsetPx, 0)
                        }
                        val drawable = ContextColorResolver.resolveDrawable(
                            holder.itemView.context,
                            R.drawable.text_view_round_corner
                        )
                        // The rounded background takes the item's condition color as its tint.
                        drawable.setTint(conditionColor)
                        binding.conditionBadge.frame.background = drawable
                        binding.conditionBadge.frame.visibility = View.VISIBLE
                    } else {
                        binding.conditionBadge.frame.visibility = View.GONE
                    }

                    binding.placeText.text = placeName

                    // Copied to a local so the nullable property can be smart-cast to a resource
                    // id below.
                    val statusIcon = statusIcon
                    if (statusIcon == null) {
                        binding.statusIcon.visibility = View.GONE
                    } else {
                        binding.statusIcon.visibility = View.VISIBLE
                        val colorWrappedDrawable =
                            ContextCompat.getDrawable(holder.itemView.context, statusIcon)
                        val context = binding.root.context
                        val mode = AppCompatDelegate.getDefaultNightMode()
                        val isSystemDark = ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                        // Dark mode means the app forces night, or follows the system while the
                        // system is in night mode. For example, MODE_NIGHT_FOLLOW_SYSTEM with a
                        // night uiMode is dark, while MODE_NIGHT_NO is not dark even at system
                        // night; any other mode counts as not dark.
                        val isDarkMode = mode == AppCompatDelegate.MODE_NIGHT_YES || (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isSystemDark)
                        // Only inactive statuses in dark mode are retinted, with the theme's
                        // colorOnErrorContainer value; every other case keeps the drawable's own
                        // colors.
                        if (statusIsInactive && isDarkMode) {
                            val typedValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.colorOnErrorContainer, typedValue, true)
                            colorWrappedDrawable?.setTint(typedValue.data)
                        }
                        binding.statusIcon.setImageDrawable(colorWrappedDrawable)
                    }

                    with(binding.timeText) {
                        if (timeDelta.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            text = timeDelta
                        }
                    }

                    with(binding.root.context) {
                        val tv = TypedValue()
                        theme.resolveAttribute(R.attr.placeholderMapView, tv, true)
                        val placeholderRes = tv.resourceId

                        imageParams.apply {
                            // Clearing url leaves only the theme's map placeholder for
                            // applyAttachment to show; the item's imageParams object is changed in
                            // place.
                            url = null
                            this.placeholderRes = placeholderRes
                        }
                        binding.thumbnail.applyAttachment(imageParams)
                    }
                    val appSession = AppSession.getInstance()
                    // Binding requires a session user and permissions for the item's locationId,
                    // since either being null makes !! throw.
                    val user = appSession.user!!
                    val userPerm = user.getCurrentPermissions(locationId)!!
                    // Connectivity is read once per bind, so the under-swipe labels reflect the
                    // state at the time the row was last bound.
                    val isConnected = NetworkMonitor.instance.isConnected

                    with(binding.underswipeContainer) {
                        // Holders are reused, so labels from a previous bind are removed before
                        // new ones are added.
                        removeAllViews()

                        // The nullable flag counts only when it is true. Labels are added in the
                        // order details, assign, add ID, and only details and add ID need a
                        // connection.
                        if (shouldShowUnderSwipeAction == true && isConnected) {
                            val label = SwipeAction.createLabelView(
                                binding.root.context,
                                R.string.action_details_label,
                                TypedValue().also {
                                    binding.root.context.theme.resolveAttribute(R.attr.selectableItemBackground, it, true)
                                }.resourceId,
                                TypedValue().also {
                                    binding.root.context.theme.resolveAttribute(R.attr.underSwipeInfoColor, it, true)
                                }.resourceId
                            )

                            // The listener is built from the holder, the bound AssetListItem and
                            // the action to report.
                            label.setOnClickListener(
                                ItemActionClickListener(
                                    holder,
                                    this@apply,
                                    AssetListFragment.Action.ACTION
                                )
                            )

                            addView(label)
                        }

                        // Assign depends only on the user's createAssignment permission, not on
                        // connectivity.
                        if (userPerm.createAssignment) {
                            val label = SwipeAction.createLabelView(
                                binding.root.context,
                                R.string.action_assign_label,
                                TypedValue().also {
                                    binding.root.context.theme.resolveAttribute(R.attr.selectableItemBackground, it, true)
                                }.resourceId,
                                TypedValue().also {
                                    binding.root.context.theme.resolveAttribute(R.attr.assignColor, it, true)
                                }.resourceId
                            )
                            label.setOnClickListener(
                                ItemActionClickListener(
                                    holder,
                                    this@apply,
                                    AssetListFragment.Action.ASSIGN
                                )
                            )

                            addView(label)
                        }

                        if (shouldShowUnderSwipeAddID && isConnected) {
                            val label = SwipeAction.createLabelView(
                                binding.root.context,
                                R.string.action_addid_label,
                                TypedValue().also {
                                    binding.root.context.theme.resolveAttribute(R.attr.selectableItemBackground, it, true)
                                }.resourceId,
                                TypedValue().also {
                                    binding.root.context.theme.resolveAttribute(R.attr.addIDColor, it, true)
                                }.resourceId
                            )
                            label.setOnClickListener(
                                ItemActionClickListener(
                                    holder,
                                    this@apply,
                                    AssetListFragment.Action.ADDID
                                )
                            )

                            addView(label)
                        }
                    }

                    val swipeListener = SingleSwipeOpenListener()
                    binding.swipeLayout.addSwipeListener(swipeListener)

                    // Taps on the details area are sent with Action.NONE, apart from the swipe
                    // actions.
                    binding.detailsArea.setOnClickListener(
                        ItemActionClickListener(
                            holder,
                            this,
                            AssetListFragment.Action.NONE
                        )
                    )
                }
            }
            0 -> {
                holder as BindingViewHolder
                getItem(position).apply {
                    this as AssetListHeaderItem
                    val binding = holder.binding
                    // The header reuses the card row layout, so its icons and subtitle are hidden
                    // and only the title is shown.
                    binding.titleText.text = name
                    binding.leadingIcon.visibility = View.GONE
                    binding.trailingIcon.visibility = View.GONE
                    binding.subtitleText.visibility = View.GONE
                }
            }
            else -> {
                holder as AssetViewHolder2
                getItem(position).apply {
                    this as AssetListEmptyItem

                    holder.apply {
                        with(binding) {
                            // mainText and subText go to setText as they are, and the search icon
                            // is the same for every empty row.
                            titleText.setText(mainText)
                            subtitleText.setText(subText)
                            imageView.setImageResource(R.drawable.ic_baseline_search_24)
                            imageView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the differ's current list, the same list that positions index into, so the
     * sticky-header handler works from what is displayed.
     */
    override fun getAdapterData(): List<*> = differ.currentList
}
