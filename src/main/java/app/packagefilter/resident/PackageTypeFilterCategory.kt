/*
 * Lists every package sub-type as a checkbox row with a tinted icon, and tapping a row toggles
 * that type in the shared PackageFilterSettings. The sorted list built in init sets the row order
 * and is used for binding, for mapping a tap back to a type, and by the select-all menu listener.
 * configureAfterInit must run before the menu listeners are read; it also registers a change
 * runnable on the settings and runs it once straight away.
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
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder
import app.remotefetch.ImageRequestBuilder
import app.ui.ContextColorResolver
import app.scaling.ScaleType
import app.sort.ItemComparator

class PackageTypeFilterCategory(safeContext: Context, packageFilterSettings: PackageFilterSettings) : FilterCategory() {

    /**
     * Reading either listener before configureAfterInit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clearAllListener: PackageTypeMenuListener
    lateinit var selectAllListener: PackageTypeMenuListener
    /**
     * Row indices map straight into this list, and PackageTypeMenuListener walks it to select all
     * types.
     */
    val subTypes: ArrayList<SPPackageSubType>

    init {
        filterSettings = packageFilterSettings
        context = safeContext

        val mutableTypes = ArrayList(SPPackageSubType.values().sortedWith(ItemComparator(14)))
        val other = SPPackageSubType.OTHER
        // Removing and re-adding OTHER puts it last whatever the comparator does; a sorted [A,
        // OTHER, B] becomes [A, B, OTHER].
        mutableTypes.remove(other)
        mutableTypes.add(other)

        subTypes = mutableTypes
    }

    override fun itemsInCategory(): Int {
        return subTypes.size
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, position: Int) {

        val adjustedPosition = position - rangeStart
        val categoryHolder = holder as FilterViewHolder
        bindSeparators(categoryHolder, adjustedPosition)

        categoryHolder.arrowView.visibility = View.VISIBLE
        categoryHolder.titleView.text = subTypes[adjustedPosition].displayString(context.resources)
        // title keeps the sub-type's raw value so categoryItemSelected can turn a tapped row back
        // into its type through subTypeForString.
        categoryHolder.title = subTypes[adjustedPosition].getVal()
        categoryHolder.largeIconView.visibility = View.VISIBLE
        // Fixes the icon to a 30 dp square, converted to pixels for this device.
        categoryHolder.largeIconView.layoutParams.height = Device.dpToPx(30)
        categoryHolder.largeIconView.layoutParams.width = Device.dpToPx(30)

        val builder = ImageRequestBuilder()
        val uri = ContextColorResolver.resourceUri(subTypes[adjustedPosition].displayResourceId())
        builder.applyDefaults()
        builder.uri = uri
        builder.scaleType = ScaleType.ICON

        // Selection state sets the checkbox image, the checkbox and text colour, and the icon
        // tint.
        val selected = (filterSettings as PackageFilterSettings).containsPackageType(subTypes[adjustedPosition])
        if (selected) {
            categoryHolder.arrowView.setImageDrawable(selectedCheckbox)
            categoryHolder.arrowView.setColorFilter(SELECTED_COLOR)
            categoryHolder.titleView.setTextColor(SELECTED_COLOR)

            val backColor = TypedValue()
            context.theme.resolveAttribute(R.attr.iconBackgroundSelectedColor, backColor, true)

            // SRC_IN keeps the icon's shape but replaces its colours with the colour resolved from
            // the theme attribute.
            builder.withColorFilter(PorterDuffColorFilter(backColor.data, PorterDuff.Mode.SRC_IN))
        } else {
            categoryHolder.arrowView.setImageDrawable(unselectedCheckbox)
            categoryHolder.arrowView.setColorFilter(NORMAL_COLOR)
            categoryHolder.titleView.setTextColor(NORMAL_COLOR)

            val backColor = TypedValue()
            context.theme.resolveAttribute(R.attr.iconBackgroundColor, backColor, true)

            builder.withColorFilter(PorterDuffColorFilter(backColor.data, PorterDuff.Mode.SRC_IN))
        }
        // The request is applied only after a branch has set its tint, so one load carries the
        // chosen filter.
        categoryHolder.largeIconView.applyAttachment(builder)
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        if (position == rangeStart && outRect != null) {
            outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun configureAfterInit() {
        // Mode 0 clears all package types, and mode 1 selects every entry in subTypes.
        clearAllListener = PackageTypeMenuListener(this, 0)
        selectAllListener = PackageTypeMenuListener(this, 1)

        val dispatch = DispatchRunnable(this, 22)
        (filterSettings as PackageFilterSettings).addChangeRunnable(dispatch)
        // Runs once now as well as on later settings changes.
        dispatch.run()

        filterAdapterWeakReference.get()?.categories?.add(dispatch)

        setTitle(R.string.title_section_package_type)

    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun categoryItemSelected(holder: FilterViewHolder?, which: View?) {
        // Only a tap on the header layout toggles the type; for other views the toggle is skipped,
        // but mutate and the row refresh below still run.
        if (holder != null && which == holder.headerLayout) {
            val type = SPPackageSubType.subTypeForString(holder.title)

            if ((filterSettings as PackageFilterSettings).containsPackageType(type)) {
                (filterSettings as PackageFilterSettings).removePackageType(type)
            } else {
                (filterSettings as PackageFilterSettings).addPackageType(type)
            }
        }

        (filterSettings as PackageFilterSettings).mutate()
        // A null holder gives position -1.
        filterAdapterWeakReference.get()?.notifyItemChanged(holder?.adapterPosition ?: -1)
    }

    override fun filterSettingsChanged() {

    }
}
