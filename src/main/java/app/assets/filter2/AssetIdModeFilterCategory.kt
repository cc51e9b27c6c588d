/*
 * Shows the asset-id filter as three selectable rows in a filter RecyclerView, with row positions
 * 0, 1 and 2 mapping to AssetIdTypes APPLIED, NONE and BOTH, and writes the chosen mode into the
 * shared AssetFilterSettings. selectedIndex tracks the checked row. It is set from the settings at
 * construction, on a tap in categoryItemSelected, and again in filterSettingsChanged when a
 * registered FilterChangeRunnable fires. bindCategoryItem draws the checked row with the check
 * icon and remembers its adapter position, so the next tap can refresh both the old and the new
 * row. configureAfterInit registers the change runnables with the settings and, while the adapter
 * is still referenced, with the adapter's categories.
 */
package app.assets.filter2

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.asset.AssetIdTypes
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class AssetIdModeFilterCategory(
    safeContext: Context,
    assetListFilterSettings: AssetFilterSettings
) :
    FilterCategory() {
    /**
     * -1 means no checked row has been bound yet, so there is no previous row to refresh.
     */
    private var lastAdapterPosition = -1
    private val appContext: Context

    private val assetFilterSettings: AssetFilterSettings
    /**
     * Row positions: 0 is APPLIED, noneIndex is NONE and bothIndex is BOTH; labels is filled in
     * the same order.
     */
    private val noneIndex = 1
    private val bothIndex = 2
    private val normalIcon: Drawable
    private val selectedIcon: Drawable
    private val labels = ArrayList<String>()
    private var selectedIndex = 0

    init {
        context = safeContext
        appContext = safeContext
        filterSettings = assetListFilterSettings
        assetFilterSettings = assetListFilterSettings
        // Unselected arrow icon, tinted with the theme's colorOnSurface. resolveAttribute with
        // resolveRefs true leaves the resolved color in data.
        normalIcon = getAndMutateDrawable(R.drawable.arrow_right)
        val normalTint = TypedValue()
        safeContext.theme.resolveAttribute(
            com.google.android.material.R.attr.colorOnSurface,
            normalTint,
            true
        )
        normalIcon.setTint(normalTint.data)
        labels.add(safeContext.getString(R.string.assets_assetid_applied))
        labels.add(safeContext.getString(R.string.assets_assetid_generated))
        labels.add(safeContext.getString(R.string.assets_assetid_both))
        selectedIcon = getAndMutateDrawable(R.drawable.check)
        val selectedTint = TypedValue()
        safeContext.theme.resolveAttribute(
            com.google.android.material.R.attr.colorPrimary,
            selectedTint,
            true
        )
        selectedIcon.setTint(selectedTint.data)
        // Starts on the row that matches the mode already in the settings; the when covers each
        // AssetIdTypes value.
        selectedIndex = when (assetListFilterSettings.assetIdMode) {
            AssetIdTypes.APPLIED -> 0
            AssetIdTypes.NONE -> noneIndex
            AssetIdTypes.BOTH -> bothIndex
        }
    }

    override fun itemsInCategory(): Int {
        return labels.size
    }

    /**
     * Only a tap on the row's header layout changes the mode, but any non-null holder still
     * triggers mutate and a redraw.
     */
    override fun categoryItemSelected(
        categoryViewHolder: FilterViewHolder?,
        view: View?
    ) {
        if (categoryViewHolder != null) {
            if (view == categoryViewHolder.headerLayout) {
                val position = categoryViewHolder.boundPosition
                if (position == 0) {
                    (filterSettings as AssetFilterSettings).assetIdMode =
                        AssetIdTypes.APPLIED
                    selectedIndex = 0
                } else if (position == noneIndex) {
                    (filterSettings as AssetFilterSettings).assetIdMode =
                        AssetIdTypes.NONE
                    selectedIndex = noneIndex
                } else if (position == bothIndex) {
                    (filterSettings as AssetFilterSettings).assetIdMode =
                        AssetIdTypes.BOTH
                    selectedIndex = bothIndex
                }
            }
            (filterSettings as AssetFilterSettings).mutate()
            // Redraws the previously checked row so its check icon is replaced, then redraws the
            // tapped row.
            if (lastAdapterPosition != -1) {
                filterAdapterWeakReference.get()?.notifyItemChanged(lastAdapterPosition)
            }
            lastAdapterPosition = categoryViewHolder.adapterPosition
            filterAdapterWeakReference.get()?.notifyItemChanged(lastAdapterPosition)
        }
    }

    override fun bindCategoryItem(
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        // Converts the adapter position to a row within this category: with rangeStart 4, adapter
        // position 6 is row 2, the BOTH label.
        val categoryItemPosition = position - rangeStart
        val categoryViewHolder = holder as FilterViewHolder
        bindSeparators(categoryViewHolder, categoryItemPosition)
        categoryViewHolder.arrowView.visibility = View.VISIBLE
        categoryViewHolder.largeIconView.visibility = View.GONE
        val itemText: CharSequence = labels[categoryItemPosition]
        val textView = categoryViewHolder.titleView
        textView.text = itemText
        // categoryItemSelected reads boundPosition to learn which mode was tapped.
        categoryViewHolder.boundPosition = categoryItemPosition
        val imageView = categoryViewHolder.arrowView
        if (selectedIndex == categoryItemPosition) {
            // Remembered so that the next selection can refresh this row.
            lastAdapterPosition = categoryViewHolder.absoluteAdapterPosition
            textView.setTextColor(FilterCategory.SELECTED_COLOR)
            imageView.setImageDrawable(selectedIcon)
            imageView.setColorFilter(FilterCategory.SELECTED_COLOR)
        } else {
            textView.setTextColor(FilterCategory.NORMAL_COLOR)
            imageView.setImageDrawable(normalIcon)
            imageView.setColorFilter(FilterCategory.NORMAL_COLOR)
        }
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(
        outRect: Rect?,
        position: Int
    ) {
        // Only the category's first row gets the extra top spacing.
        if (position == rangeStart && outRect != null) {
            outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    /**
     * The kind 0 runnable keeps selectedIndex in step with settings changes. The kind 1 runnable
     * forwards a right-menu-item change and is also run once straight away.
     */
    override fun configureAfterInit() {
        val filterChangeRunnable = FilterChangeRunnable(this, 0)
        assetFilterSettings.addChangeRunnable(filterChangeRunnable)
        filterAdapterWeakReference.get()?.categories?.add(filterChangeRunnable)
        val generateAssetIdChange = FilterChangeRunnable(this, 1)
        assetFilterSettings.addChangeRunnable(generateAssetIdChange)
        generateAssetIdChange.run()
        filterAdapterWeakReference.get()?.categories?.add(generateAssetIdChange)
        setTitle(appContext.getString(R.string.selection_title_treeview_searchbar_assetid))
    }

    /**
     * Uses the same mapping as init and only updates selectedIndex; it does not notify the adapter
     * itself.
     */
    override fun filterSettingsChanged() {
        selectedIndex = when ((filterSettings as AssetFilterSettings).assetIdMode) {
            AssetIdTypes.APPLIED -> 0
            AssetIdTypes.NONE -> noneIndex
            AssetIdTypes.BOTH -> bothIndex
        }
    }
}
