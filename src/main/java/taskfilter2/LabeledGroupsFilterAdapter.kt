/*
 * Shows two rows under a lazily built header: a switch that turns labeled groups on or off in
 * TaskFilterSettings, and a place grouping row that opens its own filter screen and is hidden
 * while labeled groups are off. Positions are counted from rangeStart, and the switch row sits at
 * rangeStart with the header above it. The local labeledGroups copy is read from the settings at
 * construction and in filterSettingsChanged. onCheckedChanged also changes it, writes it back,
 * calls mutate() and re-binds the second row so that row appears or disappears.
 */
package taskfilter2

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
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import app.dispatch.BaseFilterFragment
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.filter.PlaceGroupingFilter

class LabeledGroupsFilterAdapter(
    val parentViewGroup: ViewGroup,
    val contxt: Context,
    val taskFilterSettings: TaskFilterSettings
) :
    FilterCategory(), CompoundButton.OnCheckedChangeListener {

    val itemCount: Int = 2
    var labeledGroups: Boolean = taskFilterSettings.labeledGroups

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        return itemCount
    }

    /**
     * Both rows use view type 4.
     */
    override fun getViewTypeForPosition(position: Int): Int {
        return 4
    }

    override fun headerViewForPosition(position: Int): View {
        // The header is created once and cached in categoryHeader, so later calls return the same
        // view with its title already set.
        if (categoryHeader == null) {
            val height = standardHeaderHeight
            categoryHeader = createHeaderView(contxt, parentViewGroup, R.layout.filter_category_header, height)
            val headerTitle = categoryHeader!!.findViewById<TextView>(R.id.header_title)
            headerTitle!!.text = contxt.getString(R.string.include_label_only)
        }
        return categoryHeader
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return position == rangeStart
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? CategoryViewHolder
        val resources = contxt.resources
        // Rows are matched by their offset from rangeStart, so this section binds the right row
        // wherever it begins in the parent list.
        when (position - rangeStart) {
            0 -> {
                // Labeled groups toggle item
                viewHolder?.run {
                    firstViewHolderInCategory = this
                    // boundPosition tags the row so that categoryItemSelected can tell the
                    // two rows apart without using the adapter position.
                    boundPosition = 0
                    titleView.text = resources.getString(R.string.label_only)
                    val subtitle = subtitleView
                    subtitle.text = resources.getString(R.string.label_only_summary)
                    subtitle.visibility = View.VISIBLE
                    borderLayout.visibility = View.VISIBLE
                    // categoryItemSelected finds this switch as the first child of borderLayout.
                    val switchView = SwitchCompat(contxt)
                    switchView.thumbTintList =
                        ContextCompat.getColorStateList(contxt, R.color.switch_thumb)
                    switchView.trackTintList =
                        ContextCompat.getColorStateList(contxt, R.color.switch_track)
                    borderLayout.addView(switchView)
                    // The checked state is set before the listener is attached, so restoring it
                    // during binding does not call onCheckedChanged or write to the settings.
                    switchView.isChecked = labeledGroups
                    switchView.setOnCheckedChangeListener(this@LabeledGroupsFilterAdapter)
                    bottomSeparator.visibility = View.GONE
                    dividerView.visibility = View.GONE
                    topSeparator.visibility = View.GONE
                }
            }
            1 -> viewHolder?.run {
                // Place grouping item, only shown while labeled groups are on
                val visible = labeledGroups
                val titleView = viewHolder.titleView
                val dividerView = viewHolder.dividerView
                val topSeparatorView = viewHolder.topSeparator
                // While labeled groups are off, the row is collapsed: its layout is hidden and has
                // no background.
                if (!visible) {
                    viewHolder.headerLayout.background = null
                    viewHolder.headerLayout.visibility = View.GONE
                    dividerView.visibility = View.GONE
                    titleView.visibility = View.GONE
                    topSeparatorView.visibility = View.GONE
                } else {
                    viewHolder.boundPosition = 1
                    titleView.text = resources.getString(R.string.category_label)
                    val subTitle = resources.getString(R.string.selected_category_heading)
                    val subTextView = viewHolder.subtitleView
                    subTextView.text = subTitle
                    subTextView.visibility = View.VISIBLE
                    // The chevron in borderLayout marks the row as one that opens a further
                    // screen.
                    val circleImageView = newDrawableContainer(contxt)
                    circleImageView.setImageDrawable(arrowSubnavigationChevron)
                    val borderView = viewHolder.borderLayout
                    borderView.addView(circleImageView)
                    borderView.visibility = View.VISIBLE
                    topSeparatorView.visibility = View.GONE
                    dividerView.visibility = View.GONE
                }
            }
        }
    }

    override fun categoryItemSelected(v: CategoryViewHolder, selectedView: View) {
        val position = v.boundPosition
        when (position) {
            0 -> {
                // Reverse state of the switch child
                val switchView = v.borderLayout.getChildAt(0) as? SwitchCompat
                // toggle() flips the switch, whose listener is this adapter, so onCheckedChanged
                // carries out the actual settings change.
                switchView?.toggle()
            }
            1 -> {
                // Launch the place grouping subfilter screen
                if (labeledGroups) {
                    // Navigation needs both the parent adapter and its secondary listener; if
                    // either reference has been cleared, the tap does nothing.
                    filterAdapterWeakReference.get()?.secondaryListener?.get()?.run {
                        val fragment = this as BaseFilterFragment<*, SubFilterScreenType>
                        fragment.moveForwardToNewFilterScreen(
                            PlaceGroupingFilter.PlaceGrouping,
                            null,
                            null
                        )
                    }
                }
            }
        }
    }

    override fun configureAfterInit() {
    }

    override fun filterSettingsChanged() {
        // Re-reads the flag so the next bind of either row matches settings changed elsewhere.
        labeledGroups = taskFilterSettings.labeledGroups
    }

    /**
     * The switch row gets 48 dp above it, leaving room for the header; the second row gets a
     * quarter of standardHeaderHeight, for example 40 px for a 160 px header.
     */
    override fun setViewOffsets(outRect: Rect?, position: Int) {
        when (position) {
            rangeStart -> {
                outRect?.set(0, Device.dpToPx(48), 0, 0)
            }
            else -> outRect?.set(0, standardHeaderHeight / 4, 0, 0)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        labeledGroups = isChecked
        taskFilterSettings.labeledGroups = labeledGroups
        taskFilterSettings.mutate()
        // Re-binding rangeStart + 1 shows or collapses the place grouping row to match the new
        // switch state.
        filterAdapterWeakReference.get()?.notifyItemChanged(rangeStart + 1)
    }
}
