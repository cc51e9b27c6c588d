/*
 * Builds one checkbox row per ResidentType value and binds it into a shared filter list, drawing
 * each row as selected when settings.residentTypes contains its type. A tap is routed through the
 * row's own callback with the holder's adapter position. configureAfterInit wires menuUpdater to
 * settings changes and to the hosting FilterAdapter, and installs titleUpdater as that adapter's
 * afterInitRunnable. updateRightMenu then picks the right menu item's title and callback from
 * whether any resident type is selected.
 */
package app.sitefilter

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.sites.data.ResidentType
import com.facebook.drawee.generic.GenericDraweeHierarchy

class ResidentTypeFilterAdapter(contextParam: FragmentActivity, siteFilterSettings: SiteFilterSettings):
        FilterCategory() {
    /**
     * This block must stay above rows, because Kotlin runs initializers in order and rows reads
     * context.
     */
    init {
        context = contextParam
        filterSettings = siteFilterSettings
    }

    /**
     * The index is the enum's position, so the second ResidentType gets index 1. The when is
     * exhaustive, so a new ResidentType will not compile until it has a label here.
     */
    val rows = ResidentType.values().mapIndexed { index, type ->
        val label = context.getString(when (type) {
            ResidentType.Conventional -> R.string.site_filter_conventional
            ResidentType.Military -> R.string.site_filter_military
            ResidentType.Student -> R.string.site_filter_student
            ResidentType.IncomeRestricted -> R.string.site_filter_income_restricted
        })
        ResidentTypeRow(this, label, type, index)

    }

    override fun hasHeaderForPosition(position: Int): Boolean = false

    override fun viewForPosition(position: Int): View? = null

    override fun getViewTypeForPosition(position: Int) = 0

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    /**
     * Only the first row of this category gets top spacing; rangeStart is the list position where
     * the category begins.
     */
    override  fun setViewOffsets(outRect: Rect?, position: Int) {
        if (position == rangeStart && outRect != null) {
            outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryHolder = holder as CategoryViewHolder
        // Converts the list position to a row index: with rangeStart 3, position 5 binds rows[2].
        val rowIndex = position - rangeStart

        this.bindSeparators(categoryHolder, position)

        categoryHolder.largeIconView.visibility = View.GONE
        categoryHolder.arrowView.visibility = View.VISIBLE

        categoryHolder.borderLayout.visibility = View.GONE

        val settings = filterSettings as SiteFilterSettings

        val row = rows[rowIndex]
        // Stores the row's index so categoryItemSelected can find the same row again after a tap.
        categoryHolder.boundPosition = row.index
        // Selection is read from the settings on every bind, so a rebind after a toggle shows the
        // new state.
        val selected = settings.residentTypes.contains(row.siteResidentType)

        val iconTarget = categoryHolder.iconView
        val titleTarget = categoryHolder.titleView

        if (selected) {
            categoryHolder.arrowView.setImageDrawable(selectedCheckbox)
            categoryHolder.arrowView.setColorFilter(SELECTED_COLOR)
            titleTarget.setTextColor(SELECTED_COLOR)

            (iconTarget.hierarchy as GenericDraweeHierarchy).setActualImageColorFilter(pdcfSelected)
            titleTarget.setTextColor(SELECTED_COLOR)

        } else {
            categoryHolder.arrowView.setImageDrawable(unselectedCheckbox)
            categoryHolder.arrowView.setColorFilter(NORMAL_COLOR)
            titleTarget.setTextColor(NORMAL_COLOR)

            (iconTarget.hierarchy as GenericDraweeHierarchy).setActualImageColorFilter(pdcf)

            titleTarget.setTextColor(NORMAL_COLOR)
        }

        titleTarget.text = row.rowText
    }

    override fun filterSettingsChanged() {

    }

    override fun itemsInCategory(): Int = rows.size

    override fun categoryItemSelected(v: CategoryViewHolder, view: View?) {
        // nothing to do once the hosting filter screen is gone
        this.filterAdapterWeakReference?.get()?.hostReference?.get() ?: return
        val boundPosition = v.boundPosition
        // An unknown boundPosition matches no row, so nothing is toggled.
        val row = rows.firstOrNull { it.index == boundPosition } ?: return
        row.callback.toggleFilterItem(v.adapterPosition)
    }

    val clearAction = ResidentTypeFilterAction(this, 0)
    val selectAllAction = ResidentTypeFilterAction(this, 1)

    val menuUpdater: ResidentFilterRunnable = ResidentFilterRunnable(this, 0)
    val titleUpdater: ResidentFilterRunnable = ResidentFilterRunnable(this, 1)

    /**
     * Later settings changes rerun menuUpdater, and it runs once now so the menu matches the
     * current selection straight away. The title is set only while the hosting adapter is still
     * reachable.
     */
    override fun configureAfterInit() {
        // when settings change, update the right menu item
        (filterSettings as SiteFilterSettings).addChangeRunnable(menuUpdater)

        menuUpdater.run()

        this.filterAdapterWeakReference.get()?.let { adapter ->
            adapter.categories?.add(menuUpdater)
            adapter.afterInitRunnable = titleUpdater

            titleUpdater.run()
        }

    }

    /**
     * A non-empty selection gives clearString and clearAction; an empty one gives selectAllString
     * and selectAllAction. In both cases the menu item, if present, is enabled.
     */
    fun updateRightMenu() {
        val ref = filterAdapterWeakReference.get()?.menuItem
        val settings = filterSettings as SiteFilterSettings
        if (settings.residentTypes.isNotEmpty()) {
            setRightMenuItemTitle(clearString)
            filterAdapterWeakReference.get()?.let {
                it.filterCallback = clearAction
            }
        } else {
            setRightMenuItemTitle(selectAllString)
            filterAdapterWeakReference.get()?.let {
                it.filterCallback = selectAllAction
            }
        }
        ref?.isEnabled = true
    }
}
