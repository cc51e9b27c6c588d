/*
 * Provides a filter category of radio rows for choosing which people section to show, staff or
 * residents, limited by the current user's permissions at the current location. The constructor
 * resolves themed tints into two radio drawables and computes listModes once. configureAfterInit
 * registers a runnable with the filter settings, so later changes refresh currentListMode.
 * Selecting a row writes the mode into the shared settings, calls mutate, and asks the filter
 * adapter to redraw this category's rows. The header and a 48 dp top offset are placed only at
 * rangeStart.
 */
package com.obmevia.sightplanmobile.peopleSection.filtering

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.di2.AppSession
import app.packages2.PeopleFilterSettings
import ui.getViewString

import com.obmevia.sightplanlib.model.PeopleListSortMode
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class PeopleListFilterStatusSection : FilterCategory {

    val parentViewGroup: ViewGroup
    var peopleListFilterSettings: PeopleFilterSettings
    /**
     * This list is fixed at construction, so a permission change afterwards is not reflected. When
     * both modes are allowed, USER comes before RESIDENT.
     */
    val listModes: List<PeopleSectionMode>
    /**
     * This is a local copy of the settings' section mode and marks the selected row. It is
     * refreshed only through filterSettingsChanged.
     */
    var currentListMode: PeopleSectionMode
    val unselectedRadioButtonDrawable: Drawable
    val openSelectedRadioButtonDrawable: Drawable
    val filterSettingsChangeRunnable: Runnable

    constructor(
        parentViewGroup: ViewGroup,
        peopleListFilterSettings: PeopleFilterSettings
    ) : super() {
        this.parentViewGroup = parentViewGroup
        this.peopleListFilterSettings = peopleListFilterSettings
        currentListMode = peopleListFilterSettings.sectionMode
        // context is assigned before the drawable setup because both tints are resolved from its
        // theme.
        context = parentViewGroup.context
        //list radiobutton drawable setup
        unselectedRadioButtonDrawable = getAndMutateDrawable(R.drawable.ic_radio_button_unselected).apply {
            val colorTypedRef = TypedValue()
            context.theme.resolveAttribute(R.attr.iconDrawableTint, colorTypedRef, true)
            // colorTypedRef.data is used as a packed color, so the theme attribute must resolve to
            // a color value.
            setTint(colorTypedRef.data)
        }
        openSelectedRadioButtonDrawable = getAndMutateDrawable(R.drawable.ic_radio_button_selected).apply {
            val colorTypedRef = TypedValue()
            context.theme.resolveAttribute(R.attr.openSelectedCategoryItemDrawableTint, colorTypedRef, true)
            setTint(colorTypedRef.data)
        }
        // This is kept as a field so that the same instance is the one registered in
        // configureAfterInit.
        filterSettingsChangeRunnable = Runnable { runFilterSettingsChanged(this) }
        listModes = buildFilterList()
    }

    /**
     * Staff rows require viewUsers or admin, and resident rows require viewResidents or
     * manageResidents. For example, admin alone yields [USER]. A missing user or missing
     * permissions yields an empty list, which makes itemsInCategory return 0.
     */
    private fun buildFilterList(): List<PeopleSectionMode> {
        val user = AppSession.getInstance().user
        val location = AppSession.getInstance().location
        val permission = user?.getCurrentPermissions(location)
        return if (permission != null) {
            val canViewStaff = (permission.viewUsers || permission.admin)
            val canViewHouseholds = (permission.viewResidents || permission.manageResidents)
            when {
                canViewStaff && canViewHouseholds -> {
                    listOf(PeopleSectionMode.USER, PeopleSectionMode.RESIDENT)
                }
                canViewHouseholds -> {
                    listOf(PeopleSectionMode.RESIDENT)
                }
                // This repeats the staff test and is reached only when households are not
                // viewable.
                permission.viewUsers || permission.admin -> {
                    listOf(PeopleSectionMode.USER)
                }
                else -> {
                    listOf()
                }
            }
        } else {
            listOf()
        }
    }

    override fun configureAfterInit() {
        // Nothing here removes the runnable, so the settings object keeps a reference to this
        // section.
        this.peopleListFilterSettings.addChangeRunnable(filterSettingsChangeRunnable)
    }

    override fun filterSettingsChanged() {
        currentListMode = peopleListFilterSettings.sectionMode
    }

    override fun itemsInCategory(): Int {
        return listModes.size
    }

    /**
     * The selected mode's row returns early with the selected color and drawable; every other row
     * falls through to the normal color and the unselected drawable. For example, with listModes
     * [USER, RESIDENT] and currentListMode RESIDENT, position 0 is unselected and position 1 is
     * selected.
     */
    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val categoryViewHolder = viewHolder as FilterViewHolder
        bindSeparators(categoryViewHolder, position)
        categoryViewHolder.largeIconView.visibility = View.GONE
        val radioButton = categoryViewHolder.arrowView
        radioButton.visibility = View.VISIBLE
        if (position == 0) {
            firstViewHolderInCategory = categoryViewHolder
        }
        val sectionMode = listModes[position]
        // The mode is stored on the holder so that categoryItemSelected can read it back.
        categoryViewHolder.state = sectionMode
        val titleView = categoryViewHolder.titleView
        when (sectionMode) {
            PeopleSectionMode.RESIDENT -> {
                titleView.text = context.getString(R.string.person_section_mode_resident)
                if (currentListMode == PeopleSectionMode.RESIDENT) {
                    titleView.setTextColor(SELECTED_COLOR)
                    radioButton.setImageDrawable(openSelectedRadioButtonDrawable)
                    return
                }
            }
            PeopleSectionMode.USER -> {
                titleView.text = context.getString(R.string.person_section_mode_staff)
                if (currentListMode == PeopleSectionMode.USER) {
                    titleView.setTextColor(SELECTED_COLOR)
                    radioButton.setImageDrawable(openSelectedRadioButtonDrawable)
                    return
                }
            }
            else -> {}
        }
        titleView.setTextColor(NORMAL_COLOR)
        radioButton.setImageDrawable(unselectedRadioButtonDrawable)
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        // The header appears only on the category's first row.
        return position == rangeStart
    }

    override fun headerViewForPosition(position: Int): View {
        val headerView: View = createHeaderView(
            context,
            parentViewGroup,
            R.layout.filter_category_header_view,
            standardHeaderHeight
        )
        val titleView = headerView.findViewById<TextView>(R.id.category_title_view)
        titleView.text = getViewString(headerView, R.string.person_section_people_list_header)
        return headerView
    }

    override fun categoryItemSelected(
        v: FilterViewHolder,
        selectedView: View?
    ) {
        val sectionMode = v.state
        // Holders whose state is not a PeopleSectionMode are ignored.
        if (sectionMode is PeopleSectionMode) {
            // The sort is reset to name ascending only on an actual mode change; reselecting the
            // current mode keeps the sort but still calls mutate.
            if (sectionMode != peopleListFilterSettings.sectionMode) {
                peopleListFilterSettings.sortMode = PeopleListSortMode.NAME_ASCENDING
            }
            peopleListFilterSettings.sectionMode = sectionMode
            peopleListFilterSettings.mutate()
            val adapterRef = filterAdapterWeakReference
            val filterAdapter = adapterRef.get()
            // Two rows starting at rangeStart are refreshed, which covers both rows when both
            // modes are listed. If the weak reference has been cleared, nothing is redrawn.
            filterAdapter?.notifyItemRangeChanged(rangeStart, 2)
        }
    }

    override fun getViewTypeForPosition(position: Int): Int {
        // Every row uses the same single view type, and viewForPosition supplies no custom view.
        return 0
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(rect: Rect?, position: Int) {
        if (position == rangeStart) {
            // This adds a 48 dp gap above the category's first row, converted to pixels for the
            // device.
            rect?.set(0, Device.dpToPx(48), 0, 0)
        }
    }

    companion object {
        /** The filter settings' change runnable: refreshes this section. */
        @JvmStatic
        fun runFilterSettingsChanged(section: PeopleListFilterStatusSection) = section.filterSettingsChanged()
    }
}
