/*
 * Shows a title row at position 0 and one checkbox row for each Grouping enum value after it, in
 * declaration order, so position p stands for values()[p - 1]. A tap stores that grouping as the
 * settings' group mode, calls mutate() and re-binds every grouping row, so the check moves to the
 * new choice. Both checkbox drawables are tinted once in init and shared by all rows.
 */
package taskfilter2

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.task.SortingEnums
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory

/**
 * A [FilterCategory] for choosing the grouping mode of tasks.
 */
class GroupingFilterAdapter(
        context_: Context,
        val taskFilterSettings: TaskFilterSettings
) : FilterCategory() {

    val selectedIcon: Drawable
    val unselectedIcon: Drawable
    /**
     * Row count: with five grouping modes this is 6.
     */
    val groupingCount: Int

    init {
        context = context_
        selectedIcon = getAndMutateDrawable(R.drawable.ic_checkbox_on)
        selectedIcon.setTint(context.resources.getColor(R.color.checkableIconSelected, context.theme))
        unselectedIcon = getAndMutateDrawable(R.drawable.ic_checkbox_off)
        unselectedIcon.setTint(context.resources.getColor(R.color.checkableIconDeselected, context.theme))
        groupingCount = SortingEnums.Grouping.values().size + 1 // Add 1 for the title item at position 0
    }

    /**
     * Position 0 is the title item, every following position is one grouping mode
     */
    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CategoryViewHolder
        if (position == 0) {
            // Grouping category item title
            firstViewHolderInCategory = viewHolder
            viewHolder.largeIconView.visibility = View.GONE
            val subtitle = context.resources?.getString(R.string.filter_title_grouping)
            val subtitleView = viewHolder.subtitleView
            subtitleView.text = subtitle
            subtitleView.visibility = View.VISIBLE
            viewHolder.titleView.visibility = View.GONE
            viewHolder.dividerView.visibility = View.GONE
            viewHolder.topSeparator.visibility = View.GONE
            viewHolder.bottomSeparator.visibility = View.GONE
            // The title row drops its background along with the separators and divider, so it
            // reads as a heading rather than a tappable row.
            viewHolder.headerLayout.setBackground(null)
        } else {
            // Grouping item
            bindSeparators(viewHolder, position)
            viewHolder.largeIconView.visibility = View.GONE
            val arrowImageView = viewHolder.arrowView
            arrowImageView.visibility = View.VISIBLE
            val grouping = SortingEnums.Grouping.values()[position - 1]
            // Shows the enum constant's name as it stands, not a localized string.
            val groupingTitle = grouping.name
            val titleView = viewHolder.titleView
            titleView.text = groupingTitle
            // Only the grouping equal to the current group mode gets the selected colour and
            // checkbox.
            if (grouping == taskFilterSettings.groupMode) {
                titleView.setTextColor(SELECTED_COLOR)
                arrowImageView.setImageDrawable(selectedIcon)
            } else {
                titleView.setTextColor(NORMAL_COLOR)
                arrowImageView.setImageDrawable(unselectedIcon)
            }
        }
    }

    /**
     * Sets the selected grouping mode in the [TaskFilterSettings]
     */
    override fun categoryItemSelected(v: CategoryViewHolder, selectedView: View) {
        val position = v.adapterPosition
        // Position 0 is the title row and selects nothing.
        if (v.adapterPosition == RecyclerView.NO_POSITION || v.adapterPosition == 0) {
            // No position or the title item
            return
        }
        val selectedGrouping = SortingEnums.Grouping.values()[position - 1]
        taskFilterSettings.groupMode = selectedGrouping
        taskFilterSettings.mutate()
        val group = filterAdapterWeakReference.get()
        // Positions 1 through groupingCount - 1 are all grouping rows, so both the old and the new
        // choice re-bind; with 6 rows this re-binds 5 rows starting at 1.
        group?.notifyItemRangeChanged(1, groupingCount - 1)
    }

    override fun configureAfterInit() {
        onToolbarTitleChanged(R.string.filter_heading_grouping)
    }

    override fun itemsInCategory(): Int {
        return groupingCount
    }

    /**
     * A single view type serves both the title row and the grouping rows.
     */
    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    public override fun filterSettingsChanged() {
        // no-op
    }

    /**
     * Adds 16 dp of space above the title row and 8 dp above the first grouping row; other rows
     * get no offset.
     */
    override fun setViewOffsets(outRect: Rect?, position: Int) {
        when (position) {
            0 -> outRect?.set(0, Device.dpToPx(16), 0, 0)
            1 -> outRect?.set(0, Device.dpToPx(8), 0, 0)
        }
    }


}
