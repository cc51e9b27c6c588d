/*
 * Shows the top-level package filter menu as five rows, one per filter kind: carrier, condition,
 * place, resident and package type. Each row is titled with its label and, when anything is
 * picked, a short summary of the picked values read from the shared PackageFilterSettings. Binding
 * builds that title through summarizeSelection. Tapping a row asks the host filter fragment to
 * push the matching PackageFilterScreen. The init block must finish before any row is bound,
 * because it fills in the labels, settings and context that binding reads.
 */
package app.packagefilter.resident

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.AbstractFilterFragment
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder
import app.packages2.PackageFilterScreen
import app.di2.AppSession

class PackageFilterCategory(safeContext: Context, packageFilterSettings: PackageFilterSettings) : FilterCategory() {

    /**
     * Labels are resolved once from string resources in init and then never change, so later
     * resource changes only show up in a new instance.
     */
    val carrierLabel: String
    val residentLabel: String
    val packageTypeLabel: String
    val conditionLabel: String
    val placeLabel: String

    /**
     * Only its size is used, giving five rows; bindCategoryItem picks each row by comparing the
     * adjusted position with the index constants, not by looking the position up in this list.
     */
    private val categoryOrder = listOf(
        CARRIER_CATEGORY_INDEX,
        RESIDENT_CATEGORY_INDEX, PACKAGE_CATEGORY_INDEX, CONDITION_CATEGORY_INDEX, PLACE_CATEGORY_INDEX
    )

    init {
        carrierLabel = safeContext.getString(R.string.title_section_carriers)
        residentLabel = safeContext.getString(R.string.title_section_resident)
        packageTypeLabel = safeContext.getString(R.string.label_package_type)
        conditionLabel = safeContext.getString(R.string.title_section_conditions)
        placeLabel = safeContext.getString(R.string.title_section_place)

        // filterSettings and context are inherited fields that bindCategoryItem and
        // categoryItemSelected read, so they must be set here before the adapter binds any row.
        filterSettings = packageFilterSettings
        context = safeContext
        CATEGORY_VIEW_TYPE = 2
    }

    override fun itemsInCategory(): Int {
        // Always five rows, one per filter kind.
        return categoryOrder.size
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

        // The cast throws ClassCastException if the adapter passes any other holder type.
        val categoryHolder = holder as FilterViewHolder

        // Positions arrive adapter-wide, and subtracting rangeStart gives 0..4 to match against
        // the constants; for example, rangeStart 7 and position 9 give 2, the place row.
        val adjustedPosition = position - rangeStart
        bindSeparators(categoryHolder, position)

        // These rows show only a text title and a chevron, so the large icon is hidden and the
        // border layout holding the chevron is shown.
        categoryHolder.largeIconView.visibility = View.GONE
        categoryHolder.borderLayout.visibility = View.VISIBLE

        // A new container is created on each bind and added to the border layout in whichever
        // branch runs.
        val icon = newDrawableContainer(context)

        // The 5 is only a starting capacity; the builder grows to fit the label and summary.
        val sb = StringBuilder(5)

        // There is no else branch, so an adjusted position outside 0..4 leaves the holder's title
        // untouched.
        when (adjustedPosition) {
            CARRIER_CATEGORY_INDEX -> {
                // boundPosition records which filter kind this holder shows; categoryItemSelected
                // switches on it to pick the screen.
                categoryHolder.boundPosition = CARRIER_CATEGORY_INDEX

                val size = (filterSettings as PackageFilterSettings).carrierSize()

                sb.append(carrierLabel)
                // A summary is added only when something is selected, which also keeps
                // summarizeSelection from reading list[0] of an empty list; with three carriers
                // selected the title becomes the carrier label followed by " (3)".
                if (size > 0) {
                    sb.append(" (")
                    sb.append(summarizeSelection(context, CARRIER_CATEGORY_INDEX, (filterSettings as PackageFilterSettings).carriers))
                    sb.append(")")
                }
                categoryHolder.titleView.setText(sb)

                categoryHolder.borderLayout.addView(icon)
                // The colour shows whether this filter kind currently narrows the list.
                categoryHolder.titleView.setTextColor(if (size > 0) SELECTED_COLOR else NORMAL_COLOR)
                icon.setImageDrawable(arrowSubnavigationChevron)
                // Each branch stores the holder it just bound, so this field holds whichever row
                // was bound most recently.
                firstViewHolderInCategory = categoryHolder
            }
            CONDITION_CATEGORY_INDEX -> {
                categoryHolder.boundPosition = CONDITION_CATEGORY_INDEX

                val size = (filterSettings as PackageFilterSettings).conditionsSize()

                sb.append(conditionLabel)
                // Follows the carrier pattern, reading the conditions list.
                if (size > 0) {
                    sb.append(" (")
                    sb.append(summarizeSelection(context, CONDITION_CATEGORY_INDEX, (filterSettings as PackageFilterSettings).conditions))
                    sb.append(")")
                }
                categoryHolder.titleView.setText(sb)

                categoryHolder.borderLayout.addView(icon)
                categoryHolder.titleView.setTextColor(if (size > 0) SELECTED_COLOR else NORMAL_COLOR)
                icon.setImageDrawable(arrowSubnavigationChevron)
                firstViewHolderInCategory = categoryHolder
            }
            PLACE_CATEGORY_INDEX -> {
                categoryHolder.boundPosition = PLACE_CATEGORY_INDEX

                // Places are stored as string ids and summarized through the current site's place
                // names.
                val size = (filterSettings as PackageFilterSettings).placesCount()

                sb.append(placeLabel)
                if (size > 0) {
                    sb.append(" (")
                    sb.append(summarizeSelection(context, PLACE_CATEGORY_INDEX, (filterSettings as PackageFilterSettings).places))
                    sb.append(")")
                }
                categoryHolder.titleView.setText(sb)

                categoryHolder.borderLayout.addView(icon)
                categoryHolder.titleView.setTextColor(if (size > 0) SELECTED_COLOR else NORMAL_COLOR)
                icon.setImageDrawable(arrowSubnavigationChevron)
                firstViewHolderInCategory = categoryHolder
            }
            RESIDENT_CATEGORY_INDEX -> {
                categoryHolder.boundPosition = RESIDENT_CATEGORY_INDEX

                // Resident ids are strings; a single one is summarized as that user's or
                // resident's display name.
                val size = (filterSettings as PackageFilterSettings).residentIdSize()

                sb.append(residentLabel)
                if (size > 0) {
                    sb.append(" (")
                    sb.append(summarizeSelection(context, RESIDENT_CATEGORY_INDEX, (filterSettings as PackageFilterSettings).residentIds))
                    sb.append(")")
                }
                categoryHolder.titleView.setText(sb)

                categoryHolder.borderLayout.addView(icon)
                categoryHolder.titleView.setTextColor(if (size > 0) SELECTED_COLOR else NORMAL_COLOR)
                icon.setImageDrawable(arrowSubnavigationChevron)
                firstViewHolderInCategory = categoryHolder
            }
            PACKAGE_CATEGORY_INDEX -> {
                categoryHolder.boundPosition = PACKAGE_CATEGORY_INDEX

                // Follows the same pattern, reading the selected package sub-types.
                val size = (filterSettings as PackageFilterSettings).packageTypesSize()

                sb.append(packageTypeLabel)
                if (size > 0) {
                    sb.append(" (")
                    sb.append(summarizeSelection(context, PACKAGE_CATEGORY_INDEX, (filterSettings as PackageFilterSettings).packageTypes))
                    sb.append(")")
                }
                categoryHolder.titleView.setText(sb)

                categoryHolder.borderLayout.addView(icon)
                categoryHolder.titleView.setTextColor(if (size > 0) SELECTED_COLOR else NORMAL_COLOR)
                icon.setImageDrawable(arrowSubnavigationChevron)
                firstViewHolderInCategory = categoryHolder
            }
        }
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Only the category's first row gets top spacing, which separates this block from the rows
        // above it.
        if (position == rangeStart && outRect != null) {
            outRect.set(0, subCategorySpacing, 0, 0)
        }
    }

    override fun getViewTypeForPosition(position: Int): Int {
        // Every row reports view type 0.
        return 0
    }

    override fun categoryItemSelected(holder: FilterViewHolder?, which: View?) {
        // Reaches the host fragment through two weak references and ignores the tap if either is
        // gone; a non-null host of another class makes this cast throw ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val fg = filterAdapterWeakReference.get()?.hostReference?.get() as AbstractFilterFragment<*, PackageFilterScreen>? ?: return

        // A null holder or an unknown position falls through to else and does nothing.
        when (holder?.boundPosition) {
            CARRIER_CATEGORY_INDEX -> fg.moveForwardToNewFilterScreen(PackageFilterScreen.Carriers, null, null)

            RESIDENT_CATEGORY_INDEX -> fg.moveForwardToNewFilterScreen(PackageFilterScreen.Residents, null, null)

            PACKAGE_CATEGORY_INDEX -> fg.moveForwardToNewFilterScreen(PackageFilterScreen.PackageTypes, null, null)

            CONDITION_CATEGORY_INDEX -> fg.moveForwardToNewFilterScreen(PackageFilterScreen.Conditions, null, null)

            // Only the place screen gets an extra argument, the current site's root id, which is
            // null when no site is set.
            PLACE_CATEGORY_INDEX -> fg.moveForwardToNewFilterScreen(PackageFilterScreen.Units, AppSession.getInstance().site?.rootId, null)

            else -> {
            }
        }
    }

    override fun filterSettingsChanged() {

    }

    override fun configureAfterInit() {

    }

    companion object {

        /**
         * These values are also the row offsets within the category, so rows appear in this
         * numeric order, from carrier to package type.
         */
        const val CARRIER_CATEGORY_INDEX = 0
        const val CONDITION_CATEGORY_INDEX = 1
        const val PLACE_CATEGORY_INDEX = 2
        const val RESIDENT_CATEGORY_INDEX = 3
        const val PACKAGE_CATEGORY_INDEX = 4

        /**
         * Returns the number of selected items when more than one is selected,
         * otherwise the display name of the single selected item.
         */
        fun summarizeSelection(context: Context, which: Int, list: ArrayList<*>): String {

            // Precondition: the list is non-empty, because a single selection reads list[0]. More
            // than one entry returns the count as text, so four selected conditions give "4".
            return when (which) {
                // The !! turns a null display string into a NullPointerException instead of an
                // empty summary.
                CARRIER_CATEGORY_INDEX -> if (list.size > 1) list.size.toString() else (list[0] as SPPackageCarrier).displayString(context.resources)!!

                CONDITION_CATEGORY_INDEX -> if (list.size > 1) list.size.toString() else (list[0] as SPPackageCondition).displayString(context.resources)!!

                // Returns an empty string when there is no current site, no place names, or no
                // long-form name for the id.
                PLACE_CATEGORY_INDEX -> if (list.size > 1) list.size.toString() else AppSession.getInstance().site?.sitePlaceNames?.longFormSortName(list[0] as String) ?: ""

                // Whatever SPUser.getById returns for the id goes straight to the name helper.
                RESIDENT_CATEGORY_INDEX -> if (list.size > 1) list.size.toString() else UserNameHelper.getUserOrResidentDisplayName(SPUser.getById(list[0] as String), context)

                PACKAGE_CATEGORY_INDEX -> if (list.size > 1) list.size.toString() else (list[0] as SPPackageSubType).displayString(context.resources)!!

                else -> ""
            }
        }
    }
}
