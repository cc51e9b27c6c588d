/*
 * Offers a single-choice list of grouping modes, preceded by one descriptive row. Position 0 is
 * the intro text, and each position k from 1 on maps to SortingEnums.Grouping.values()[k - 1].
 * Tapping a choice stores it as groupMode on the shared settings, mutates them and redraws all
 * choice rows so the old and new checkmarks update together. Positions are used as given, without
 * subtracting rangeStart.
 */
package app.assets.filter2

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.task.SortingEnums
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class GroupingCategory(context_ : Context, val assetFilterSettings: AssetFilterSettings) : FilterCategory() {

    /**
     * Both checkbox drawables are built and tinted once from theme attributes in init and reused
     * by every bind.
     */
    val selectedIcon: Drawable
    val unselectedIcon: Drawable
    /**
     * One row per grouping value plus the intro row; with three values this gives 4 rows.
     */
    val itemCount = SortingEnums.Grouping.values().size + 1

    init {
        context = context_

        selectedIcon = getAndMutateDrawable(R.drawable.checkbox_filled_no_check)
        val selectedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorSecondary, selectedValue, true)
        selectedIcon.setTint(selectedValue.data)
        unselectedIcon = getAndMutateDrawable(R.drawable.checkbox)
        val unselectedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorOnPrimarySurface, unselectedValue, true)
        unselectedIcon.setTint(unselectedValue.data)
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun configureAfterInit() {
        onToolbarTitleChanged(R.string.group_org1)
    }

    override fun categoryItemSelected(v: FilterViewHolder, view: View?) {
        val position = v.adapterPosition
        // Ignores taps on a detached row and on the intro row, which has no grouping value.
        if (v.adapterPosition != RecyclerView.NO_POSITION && v.adapterPosition != 0) {

            val selected = SortingEnums.Grouping.values()[position - 1]
            (assetFilterSettings).groupMode = selected
            (assetFilterSettings).mutate()

            // notify recycler it has changed
            filterAdapterWeakReference.get()?.notifyItemRangeChanged(1, itemCount - 1)
        }
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        return itemCount
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, position: Int) {
        val categoryViewHolder = holder as FilterViewHolder

        if (position == 0) {

            // The intro row keeps only its subtitle; its title, icon, divider, separators and
            // header background are all hidden.
            firstViewHolderInCategory = categoryViewHolder
            categoryViewHolder.largeIconView.visibility = View.GONE

            val blurb = context.resources?.getString(R.string.choose_how_assets_are_grouped)
            val subtitleView = categoryViewHolder.subtitleView
            subtitleView.text = blurb
            subtitleView.visibility = View.VISIBLE
            categoryViewHolder.titleView.visibility = View.GONE
            categoryViewHolder.dividerView.visibility = View.GONE
            categoryViewHolder.topSeparator.visibility = View.GONE
            categoryViewHolder.bottomSeparator.visibility = View.GONE
            categoryViewHolder.headerLayout.background = null // we don't want a header background
        } else {
            bindSeparators(categoryViewHolder, position)

            // value is from 1 -> N
            categoryViewHolder.largeIconView.visibility = View.GONE
            val chevron = categoryViewHolder.arrowView
            chevron.visibility = View.VISIBLE

            val selected = SortingEnums.Grouping.values()[position - 1]
            // The enum constant's name is shown as is, without localization.
            val groupingName = selected.name

            val textView = categoryViewHolder.titleView
            textView.text = groupingName

            // The row whose value equals groupMode gets the filled icon and selected color; all
            // other rows get the plain ones.
            if (selected == (assetFilterSettings).groupMode) {
                textView.setTextColor(SELECTED_COLOR)
                chevron.setImageDrawable(selectedIcon) // selected
            } else {
                textView.setTextColor(NORMAL_COLOR)
                chevron.setImageDrawable(unselectedIcon) // not selected
            }
        }
    }


    override fun filterSettingsChanged() {

    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        when (position) {
            // Adds 16dp above the intro row and 8dp above the first choice; later rows get no
            // extra offset.
            0 -> outRect?.set(0, Device.dpToPx(16), 0, 0)
            1 -> outRect?.set(0, Device.dpToPx(8), 0, 0)
        }
    }
}
