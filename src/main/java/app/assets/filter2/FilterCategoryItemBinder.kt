/*
 * Supplies a two-row filter category for the asset filter list. Row 0 holds a switch for labeled
 * grouping, and row 1 leads to the grouping screen but collapses while the switch is off. The
 * cached `checked` flag mirrors `assetFilterSettings.labeledGroups`. `filterSettingsChanged`
 * reloads it, and `onCheckedChanged` writes it back, calls `mutate`, and asks the adapter to
 * rebind row 1. `bindCategoryItem` stores `boundPosition` on each holder so `categoryItemSelected`
 * can tell the two rows apart when tapped.
 */
package app.assets.filter2

import com.obmevia.sightplanmobile.R
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory

class FilterCategoryItemBinder(
    private val parentViewGroup: ViewGroup,
    private val contxt: Context,
    private val assetFilterSettings: AssetFilterSettings,
) :
    FilterCategory(), CompoundButton.OnCheckedChangeListener {
    override fun configureAfterInit() {}

    /**
     * Fixed at two because `bindCategoryItem` handles only offsets 0 and 1; `itemsInCategory`
     * reports this count.
     */
    val populatedCategorySize: Int = 2
    /**
     * Read once at construction. Binding and tap handling use this copy, so it must be refreshed
     * through `filterSettingsChanged` or `onCheckedChanged` to follow the settings.
     */
    private var checked = assetFilterSettings.labeledGroups

    override fun filterSettingsChanged() {
        checked = assetFilterSettings.labeledGroups
    }

    // view
    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return TYPE_CATEGORY_ITEM
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        // Only the first row of the category carries the header.
        return position == rangeStart
    }

    override fun headerViewForPosition(position: Int): View {
        // The header is inflated and titled on first request, then the same view is returned on
        // every later call.
        if (null == categoryHeader) {
            categoryHeader = createHeaderView(contxt, parentViewGroup, R.layout.category_header, standardHeaderHeight)
            val tvHeader = categoryHeader!!.findViewById<TextView>(R.id.tvFilterCategoryTitle)
            tvHeader.text = contxt.getString(R.string.custom_group_label_top)
        }
        return categoryHeader!!
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // The first row gets a 48 dp top inset to leave room for the header. Every other row is
        // spaced by a quarter of `standardHeaderHeight`.
        if (position == rangeStart) outRect?.set(0, Device.dpToPx(48), 0, 0) else outRect?.set(0,
            standardHeaderHeight / 4, 0, 0)
    }

    // binding and responding to view
    override fun itemsInCategory(): Int {
        return populatedCategorySize
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        // holders of any other type are left unbound
        val clHolder: CategoryViewHolder? = if (holder is CategoryViewHolder) holder else null
        // The offset is relative to the category start. For example, with `rangeStart` 5, position
        // 6 gives offset 1, the mode row. Offsets other than 0 and 1 bind nothing.
        val viewOffset:Int = position - rangeStart
        when (viewOffset) {
            0 -> {
                val resources = contxt.resources

                clHolder?.let { holder ->
                    holder.boundPosition = 0
                    firstViewHolderInCategory = holder
                    val type = resources.getString(R.string.custom_group_type)
                    holder.titleView.text = type

                    val subType = resources.getString(R.string.custom_group_type_label)

                    holder.subtitleView.apply {
                        text = subType
                        visibility = View.VISIBLE
                    }
                    holder.borderLayout.apply {
                        visibility = View.VISIBLE

                        val seprateOnSwitch = SwitchCompat(contxt)
                        seprateOnSwitch.apply {
                            thumbTintList = ContextCompat.getColorStateList(contxt,
                                R.color.color_switch_thumb_color)
                            trackTintList = ContextCompat.getColorStateList(contxt,
                                R.color.color_switch_track_color)
                        }

                        // Setup OnSwitch
                        addView(seprateOnSwitch)
                        // The initial state is set before the listener is attached, so binding
                        // does not fire `onCheckedChanged` or mutate the settings.
                        seprateOnSwitch.isChecked = checked
                        seprateOnSwitch.setOnCheckedChangeListener(this@FilterCategoryItemBinder)
                    }
                    holder.bottomSeparator.visibility = View.GONE
                    holder.dividerView.visibility = View.GONE
                    holder.topSeparator.visibility = View.GONE
                }
            }
            1 -> {
                clHolder?.let { holder ->
                    val topMargin = holder.topSeparator
                    val tvTitle = holder.titleView
                    val divider = holder.dividerView
                    // With the switch off, the title, divider and top separator are hidden and the
                    // background is cleared. `boundPosition` is not set to 1 here, and
                    // `categoryItemSelected` also checks `checked`, so taps on the collapsed row
                    // do nothing.
                    if (!checked) {
                        holder.headerLayout.apply {
                            background = null
                            visibility
                            divider.visibility = View.GONE
                            tvTitle.visibility = View.GONE
                            topMargin.visibility = View.GONE
                        }
                    } else {
                        holder.boundPosition = 1
                        val resources = contxt.resources
                        val type = resources.getString(R.string.custom_group_mode)
                        tvTitle.text = type

                        val subType = resources.getString(R.string.custom_group_mode_label)

                        holder.subtitleView.apply {
                            text = subType
                            visibility = View.VISIBLE
                        }
                        holder.borderLayout.apply {

                            // A chevron is appended to the border layout so the row shows that it
                            // opens another screen.
                            val arrowSubnavigationChevron = newDrawableContainer(contxt)
                            arrowSubnavigationChevron.setImageDrawable(
                                FilterCategory.arrowSubnavigationChevron)
                            addView(arrowSubnavigationChevron)
                            visibility = View.VISIBLE
                        }
                        holder.topSeparator.visibility = View.GONE
                        holder.dividerView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun categoryItemSelected(holder: CategoryViewHolder, selectedView: View) {
        // boundPosition is assigned in bindCategoryItem
        val boundPosition = holder.boundPosition

        if (boundPosition == 0) {
            // The switch is found as the first child of `borderLayout`. `toggle` changes its
            // checked state, which reaches `onCheckedChanged` through the listener set during
            // binding.
            holder.borderLayout.getChildAt(0).apply {
                if (this is SwitchCompat) this.toggle()
            }
        } else if (boundPosition == 1 && checked) {
            // The adapter is held weakly. If it has been collected, or it has no
            // `tertiaryListener` fragment, the tap does nothing.
            with(filterAdapterWeakReference.get()) {
                val fragmentSnapshot = this?.tertiaryListener?.get() as FilterStackFragment<*, *>?
                fragmentSnapshot?.moveForwardToNewFilterScreen(FilterScreen.PLACE_GROUPING,
                    null, null)
            }
        }
    }

    /**
     * Keeps the cached flag, the settings and the mode row in step whenever the switch changes,
     * whether it was tapped directly or toggled from `categoryItemSelected`.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checked = isChecked
        assetFilterSettings.labeledGroups = checked
        assetFilterSettings.mutate()

        // `rangeStart + 1` is the mode row; with `rangeStart` 5 this rebinds item 6, so it expands
        // or collapses to match the new switch state.
        with(filterAdapterWeakReference.get()) {
            // item 1 depends on the switch state, so it is rebound
            this?.notifyItemChanged(rangeStart + 1)
        }
    }

    companion object {
        /**
         * Returned for every position of this category by `getViewTypeForPosition`.
         */
        const val TYPE_CATEGORY_ITEM = 4
    }
}
