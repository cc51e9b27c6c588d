package app.sitefilter

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.sites.data.SiteStyle

class SiteStyleFilter (contextParam: FragmentActivity, siteFilterSettings: SiteFilterSettings) : FilterCategory()
{
    companion object {
        @JvmStatic
        fun updateMenuState(filter:SiteStyleFilter) {
            // The adapter is held weakly, so it may already be gone; then the title is still set
            // but no callback is installed and no menu item is enabled.
            val adapter = filter.filterAdapterWeakReference.get()

            // The menu item is enabled once the title is set
            val menuItem = adapter?.menuItem

            // For this particular menu item, we update the title based on whether any value is selected
            val clearItems = (filter.filterSettings as SiteFilterSettings).siteStyles

            // With any style selected the right menu item clears, and with none selected it
            // selects all, so the title and callback always follow the current settings.
            if (clearItems.isNotEmpty()){
                filter.setRightMenuItemTitle(clearString)
            // menu becomes the clear menu
                filter.filterAdapterWeakReference.get()?.filterCallback = filter.clearMode
            } else {
                filter.setRightMenuItemTitle(selectAllString)
            // menu becomes the select all menu
                filter.filterAdapterWeakReference.get()?.filterCallback = filter.selectAllMode
            }

            menuItem?.isEnabled = true
        }
    }

    val rows: ArrayList<SiteStyleRow>

    /**
     * updateMenuState installs clearMode when the selection is non-empty and selectAllMode when it
     * is empty.
     */
    val clearMode = SiteStyleFilterAction(this, 0)
    val selectAllMode = SiteStyleFilterAction(this, 1)

    /**
     * settingsListener is registered on the filter settings and with the adapter; refreshListener
     * becomes the adapter's afterInitRunnable.
     */
    val settingsListener = StyleFilterRefresher(this, 0)
    val refreshListener = StyleFilterRefresher(this, 1)

    init {
        context = contextParam
        filterSettings = siteFilterSettings

        // Row order and each row's index follow SiteStyle declaration order. The when must cover
        // every value, so a new SiteStyle will not compile until it gets a label here.
        rows = SiteStyle.values().mapIndexedTo(arrayListOf()) { index, siteStyle ->
            SiteStyleRow(
                    this,
                    // Use translatable strings for the enum values.
                    when (siteStyle) {
                        SiteStyle.Garden -> context.getString(R.string.garden_style)
                        SiteStyle.Lowrise -> context.getString(R.string.lowrise_style)
                        SiteStyle.Midrise -> context.getString(R.string.midrise_style)
                        SiteStyle.Highrise -> context.getString(R.string.highrise_style)
                        SiteStyle.Townhome -> context.getString(R.string.townhome_style)
                        SiteStyle.ManufacturedHome -> context.getString(R.string.manufacturedHome_style)
                    },
                    siteStyle,
                    index
            )
        }
    }

    override fun configureAfterInit() {
        // called AFTER init. All the state is set here...
        // we tell the filter settings that if and when they change, call the runnable
        (filterSettings as SiteFilterSettings).addChangeRunnable(this@SiteStyleFilter.settingsListener)
        // Run once now so the menu reflects a selection made before the listener was registered.
        this@SiteStyleFilter.settingsListener.run()


        val adapter = filterAdapterWeakReference.get()

        // When the adapter is already gone, only the settings registration above takes effect and
        // the title is not set here.
        if (adapter != null) {
            adapter.categories?.add(this@SiteStyleFilter.settingsListener)
            setTitle(R.string.style_title)
            adapter.afterInitRunnable = this@SiteStyleFilter.refreshListener
            this@SiteStyleFilter.refreshListener.run()
        }
    }

    override fun itemsInCategory(): Int {
        return rows.size
    }

    override fun getViewTypeForPosition(position: Int): Int {
        // no headers in this category, we just have standard rows
        return 0
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Only the category's first row gets top spacing, which separates it from the category
        // above.
        if (position == rangeStart && outRect != null) {
            outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        val tempHolder = holder as CategoryViewHolder
        val rangeStart = this.rangeStart

        // Rows are indexed from the category's start, e.g. rangeStart 10 and position 12 give
        // rows[2]. Position must lie in [rangeStart, rangeStart + rows.size).
        val relativePosition = position - rangeStart

        this.bindSeparators(tempHolder, position)

        tempHolder.largeIconView.visibility = View.GONE // required to reset the view...
        // remember that it's a recycled view, so we're getting a view that has properties from before
        // we need to ensure that those properties don't leak into current state
        // if a view has been previously made invisible, then using the view again would make it invisible AGAIN
        // this includes resetting properties like width & height, visibility ...

        val overlayView = tempHolder.arrowView
        overlayView.visibility = View.VISIBLE

        tempHolder.borderLayout.visibility = View.GONE

        val row:SiteStyleRow = this.rows[relativePosition]
        // The holder keeps the row's index, not the adapter position, so a tap finds the row
        // without knowing rangeStart.
        tempHolder.boundPosition = row.index

        val selectedValues = (this.filterSettings as SiteFilterSettings).siteStyles
        // The checked state is read from the settings on every bind, so a recycled view never
        // keeps the last row's state.
        val containsValue = selectedValues.contains(row.siteStyle)

        val sdv = tempHolder.iconView
        val textView = tempHolder.titleView

        if (containsValue) {
            overlayView.setImageDrawable(selectedCheckbox)
            overlayView.setColorFilter(SELECTED_COLOR)

            textView.setTextColor(SELECTED_COLOR)

            (sdv.hierarchy as com.facebook.drawee.generic.GenericDraweeHierarchy).setActualImageColorFilter(pdcfSelected)
            textView.setTextColor(SELECTED_COLOR)
        } else {
            overlayView.setImageDrawable(unselectedCheckbox)
            overlayView.setColorFilter(NORMAL_COLOR)

            textView.setTextColor(NORMAL_COLOR)

            (sdv.hierarchy as com.facebook.drawee.generic.GenericDraweeHierarchy).setActualImageColorFilter(pdcf)

            textView.setTextColor(NORMAL_COLOR)
        }

        textView.text = row.rowText
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun categoryItemSelected(holder: CategoryViewHolder, view: View?) {
        if (this.filterAdapterWeakReference == null) {
            // there is no adapter reference...
            return
        }

        val tempAdapter = this.filterAdapterWeakReference?.get() ?: return

        // Taps are ignored once the adapter or its host is gone.
        val actvWeakReference = tempAdapter.hostReference ?: return

        actvWeakReference.get() ?: return
        val selectedPosition = holder.boundPosition

        // No row with this index means nothing is toggled.
        val row:SiteStyleRow? = rows.find {it.index == selectedPosition}
        row?.action?.toggleFilterItem(holder.adapterPosition)
    }

    override fun filterSettingsChanged() {
    }

}
