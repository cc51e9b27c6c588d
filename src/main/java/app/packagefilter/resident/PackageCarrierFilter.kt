/*
 * Supplies the carrier section of a package filter list. It builds a sorted carrier list, binds
 * one checkbox row with an icon for each carrier, and toggles the tapped carrier in the shared
 * PackageFilterSettings. Rows are found by adapter position minus rangeStart. Each holder's title
 * keeps the carrier's `val`, so a tap can be mapped back to its carrier. configureAfterInit must
 * run before the menu listeners are read, and every change calls mutate() on the settings before
 * the adapter is refreshed through its weak reference.
 */
package app.packagefilter.resident

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.media3.exoplayer.source.preload.DispatchRunnable
import androidx.recyclerview.widget.RecyclerView

import app.scaling.ScaleType as ScaleTypes
import app.remotefetch.ImageRequestBuilder
import app.ui.ContextColorResolver
import app.sort.ItemComparator

import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class PackageCarrierFilter(safeContext: Context, packageFilterSettings: PackageFilterSettings) : FilterCategory() {

    init {
        this.context = safeContext
        this.filterSettings = packageFilterSettings
    }

    // NOT_SPECIFIED is hidden and OTHER is always listed last
    val carriers: ArrayList<SPPackageCarrier> = arrayListOf<SPPackageCarrier>().apply {
        // The order is fixed here once, and itemsInCategory and bindCategoryItem both index this
        // same list.
        addAll(SPPackageCarrier.values().asList().sortedWith(ItemComparator(12)))
        remove(SPPackageCarrier.NOT_SPECIFIED)
        // Removing OTHER and then adding it again moves it from its sorted slot to the end.
        remove(SPPackageCarrier.OTHER)
        add(SPPackageCarrier.OTHER)
    }

    /**
     * Both are set only in configureAfterInit; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clearListener: PackageCarrierMenuListener
    lateinit var selectAllListener: PackageCarrierMenuListener

    override fun itemsInCategory(): Int = carriers.size

    override fun filterSettingsChanged() {
    }

    override fun getViewTypeForPosition(pos: Int): Int = 0

    override fun hasHeaderForPosition(pos: Int): Boolean = false

    override fun headerViewForPosition(pos: Int): View? {
        return null
    }

    override fun viewForPosition(pos: Int): View? = null

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Turns the adapter position into an index into carriers; for example, with rangeStart 4,
        // adapter position 6 binds carriers[2].
        val mPosition = position - rangeStart

        val categoryHolder = holder as FilterViewHolder
        bindSeparators(categoryHolder, mPosition)
        categoryHolder.arrowView.visibility = View.VISIBLE

        val carrierDisplay = carriers[mPosition].displayString(context.resources)

        val titleView = categoryHolder.titleView
        titleView.text = carrierDisplay
        // Stores the raw `val` rather than the display text, so categoryItemSelected can turn it
        // back into a carrier with carrierForString.
        categoryHolder.title = carriers[mPosition].`val`

        val largeIconView = categoryHolder.largeIconView
        largeIconView.visibility = View.VISIBLE

        largeIconView.layoutParams.apply {
            // The icon gets a fixed 30 dp square, converted to pixels.
            height = Device.dpToPx(30)
            width = Device.dpToPx(30)
        }

        val requestBuilder = ImageRequestBuilder().apply {
            scaleType = ScaleTypes.FIT
        }

        // Selection is read from the shared settings on every bind, so a rebind after
        // notifyItemChanged shows the toggled state.
        val selected = (filterSettings as PackageFilterSettings).containsCarrier(carriers[mPosition])

        categoryHolder.arrowView.apply {
            if (selected) {
                setImageDrawable(selectedCheckbox)
                setColorFilter(SELECTED_COLOR)
                titleView.setTextColor(SELECTED_COLOR)
                // Only OTHER's icon is tinted; the images of other carriers get no color filter.
                if(carriers[mPosition] == SPPackageCarrier.OTHER) requestBuilder.colorFilter(PorterDuffColorFilter(SELECTED_COLOR, PorterDuff.Mode.SRC_IN))
            } else {
                setImageDrawable(unselectedCheckbox)
                setColorFilter(NORMAL_COLOR)
                titleView.setTextColor(NORMAL_COLOR)
                if(carriers[mPosition] == SPPackageCarrier.OTHER) {
                    // tint the generic icon with the theme's text color
                    val categoryContext = this@PackageCarrierFilter.context
                    val value = TypedValue()
                    // With resolveRefs true, the attribute is followed to its final value, and
                    // that value's data field is used as the tint.
                    categoryContext.theme.resolveAttribute(R.attr.textColors, value, true)
                    requestBuilder.colorFilter(PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_IN))
                }
            }
        }

        // OTHER's icon is a drawable from getAndMutateDrawable, which receives the color filter
        // set above; every other carrier is loaded from a URI built from its display resource id.
        if(carriers[mPosition] == SPPackageCarrier.OTHER) {
            val d = getAndMutateDrawable(carriers[mPosition].displayResourceId())
            requestBuilder.drawable = d
        } else {
            val uri = ContextColorResolver.uriFor(carriers[mPosition].displayResourceId())
            requestBuilder.uri = uri
        }
        // The builder is applied only after both its tint and its source are set.
        largeIconView.applyAttachment(requestBuilder)
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Only the first row of the category gets top spacing of subCategorySpacing; outRect is
        // left unchanged for other rows.
        if (position == rangeStart) {
            if(outRect != null) outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun categoryItemSelected(categoryViewHolder: FilterViewHolder?, view: View?) {
        categoryViewHolder?.let {
            // Only a tap on headerLayout toggles a carrier; mutate and the row refresh below still
            // run for any other view or for a null holder.
            if(view == it.headerLayout) {
                // The `!!` throws if the stored title matches no carrier.
                val key = SPPackageCarrier.carrierForString(it.title)!!
                if((filterSettings as PackageFilterSettings).containsCarrier(key)) {
                    (filterSettings as PackageFilterSettings).removeCarrier(key)
                } else {
                    (filterSettings as PackageFilterSettings).addCarrier(key)
                }
            }
        }
        (filterSettings as PackageFilterSettings).mutate()
        filterAdapterWeakReference.get()?.apply {
            // Refreshes only the tapped row; with a null holder the position passed is -1.
            notifyItemChanged(categoryViewHolder?.adapterPosition ?: -1)
        }
    }

    override fun configureAfterInit() {
        clearListener = PackageCarrierMenuListener(this, 0)
        selectAllListener = PackageCarrierMenuListener(this, 1)
        // The runnable is registered for settings changes, run once right away, and added to the
        // adapter's categories if the adapter reference is still set.
        DispatchRunnable(this, 20).apply {
            (filterSettings as PackageFilterSettings).addChangeRunnable(this)
            run()
            filterAdapterWeakReference.get()?.categories?.add(this)
        }
        setTitle(R.string.carrier)
    }
}
