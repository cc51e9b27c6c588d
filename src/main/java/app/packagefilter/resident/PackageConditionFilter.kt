/*
 * Supplies the condition section of a package filter list as plain checkbox rows with no icons,
 * and toggles the tapped condition in the shared PackageFilterSettings. Rows map to conditions by
 * adapter position minus rangeStart. The holder's title carries the condition's `val`, so a tap
 * resolves back through conditionForValue. configureAfterInit creates the menu listeners and hooks
 * a DispatchRunnable into the settings and the adapter's categories, and every change calls
 * mutate() before refreshing through the weak adapter reference.
 */
package app.packagefilter.resident

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.media3.exoplayer.source.preload.DispatchRunnable
import androidx.recyclerview.widget.RecyclerView

import app.sort.ItemComparator

import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class PackageConditionFilter(safeContext: Context, packageFilterSettings: PackageFilterSettings) : FilterCategory() {

    init {
        this.context = safeContext
        this.filterSettings = packageFilterSettings
    }

    /**
     * Sorted once with ItemComparator(13); DEFAULT is removed, so it never appears as a row.
     */
    val conditions: ArrayList<SPPackageCondition> = arrayListOf<SPPackageCondition>().apply {
        addAll(SPPackageCondition.values().asList().sortedWith(ItemComparator(13)))
        remove(SPPackageCondition.DEFAULT)
    }

    /**
     * Set only in configureAfterInit; reading either one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clearListener: PackageConditionMenuListener
    lateinit var selectAllListener: PackageConditionMenuListener

    override fun itemsInCategory(): Int = conditions.size

    override fun filterSettingsChanged() {
    }

    override fun getViewTypeForPosition(pos: Int): Int = 0

    override fun hasHeaderForPosition(pos: Int): Boolean = false

    override fun headerViewForPosition(pos: Int): View? {
        return null
    }

    override fun viewForPosition(pos: Int): View? = null

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        // For example, rangeStart 3 and adapter position 5 bind conditions[2].
        val mPosition = position - rangeStart

        val categoryHolder = holder as FilterViewHolder
        bindSeparators(categoryHolder, mPosition)
        categoryHolder.arrowView.visibility = View.VISIBLE

        val conditionDisplay = conditions[mPosition].displayString(context.resources)

        val titleView = categoryHolder.titleView
        titleView.text = conditionDisplay
        // The raw `val` is kept so categoryItemSelected can resolve it with conditionForValue.
        categoryHolder.title = conditions[mPosition].`val`

        // GONE takes the icon out of layout, so this row reserves no space for it.
        categoryHolder.largeIconView.visibility = View.GONE

        val selected = (filterSettings as PackageFilterSettings).containsCondition(conditions[mPosition])

        categoryHolder.arrowView.apply {
            if (selected) {
                setImageDrawable(selectedCheckbox)
                setColorFilter(SELECTED_COLOR)
                titleView.setTextColor(SELECTED_COLOR)
            } else {
                setImageDrawable(unselectedCheckbox)
                setColorFilter(NORMAL_COLOR)
                titleView.setTextColor(NORMAL_COLOR)
            }
        }
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Adds top spacing only above the first condition row.
        if (position == rangeStart) {
            if(outRect != null) outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun categoryItemSelected(categoryViewHolder: FilterViewHolder?, view: View?) {
        categoryViewHolder?.let {
            // A tap anywhere else skips the toggle but still calls mutate and the refresh.
            if(view == it.headerLayout) {
                // The `!!` throws when the title matches no condition.
                val key = SPPackageCondition.conditionForValue(it.title)!!
                if((filterSettings as PackageFilterSettings).containsCondition(key)) {
                    (filterSettings as PackageFilterSettings).removeCondition(key)
                } else {
                    (filterSettings as PackageFilterSettings).addCondition(key)
                }
            }
        }
        (filterSettings as PackageFilterSettings).mutate()
        filterAdapterWeakReference.get()?.apply {
            notifyItemChanged(categoryViewHolder?.adapterPosition ?: -1)
        }
    }

    override fun configureAfterInit() {
        clearListener = PackageConditionMenuListener(this, 0)
        selectAllListener = PackageConditionMenuListener(this, 1)
        // Registered with the settings, run once right away, and added to the adapter's categories
        // if the adapter reference is still set.
        DispatchRunnable(this, 21).apply {
            (filterSettings as PackageFilterSettings).addChangeRunnable(this)
            run()
            filterAdapterWeakReference.get()?.categories?.add(this)
        }
        setTitle(R.string.condition)
    }
}
