/*
 * Presents the active and inactive asset statuses as a two-row section of a filter list, and keeps
 * the status modes and selected status ids of AssetFilterSettings in step with each other. The
 * constructor reads the current location's status tag table once, learning the custom and default
 * tag ids of each group. bindCategoryItem draws each row with a checkbox state and a count of
 * selected ids. categoryItemSelected toggles a whole group or opens a detail screen.
 * configureAfterInit registers filterSettingsChanged so that edits to single ids elsewhere decide
 * which groups stay enabled.
 */
package app.assets.filter2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppSession
import com.obmevia.sightplanlib.model.asset.AssetStatus
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagTableParser
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

/**
 * parentView must be non-null because init dereferences it with !!. tagTableParser is used only
 * during construction and is not kept.
 */
class AssetStatusCategoryFilter(val parentView: ViewGroup?,
                                val settings: AssetFilterSettings,
                                tagTableParser: AssetStatusTagTableParser):FilterCategory() {

    /**
     * Adapter position of the row last bound or tapped as selected, with -1 meaning none. It lets
     * a tap refresh the previously selected row before moving the mark.
     */
    var selectedPosition = -1
    /**
     * Offset of the inactive row within this category. It serves as the bind offset, as the
     * boundPosition value and as a when branch constant.
     */
    val inactiveIndex = 1
    /**
     * The custom ids exclude the default tag, which is tracked separately. They stay empty when
     * there is no location or no tag table.
     */
    private var activeStatusIds: List<String> = emptyList()
    private var inactiveStatusIds: List<String> = emptyList()
    /**
     * Stays null when the location, its tag table or that group's default status is missing.
     */
    private var defaultActiveTagId: String? = null
    private var defaultInactiveTagId: String? = null

    init {
        // Must run before any binding, since every string lookup below goes through this context.
        context = parentView!!.context
        filterSettings = settings

        // The id lists are captured once here, so later changes to the location's table are not
        // seen by this instance.
        AppSession.getInstance().location?.let { location ->
            location.assetStatusTagTable?.let { tagTable ->
                activeStatusIds = tagTableParser.getAllNonDefaultActiveStatusIdsFromTable(tagTable)
                inactiveStatusIds = tagTableParser.getAllNonDefaultInActiveStatusIdsFromTable(tagTable)

                tagTableParser.getDefaultActiveStatus(tagTable)?.let {
                    defaultActiveTagId = it.tagId
                }

                tagTableParser.getDefaultInActiveStatus(tagTable)?.let {
                    defaultInactiveTagId = it.tagId
                }

            }
        }

    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        // Only the category's first row carries the header.
        return position == rangeStart
    }

    override fun headerViewForPosition(position: Int): View {
        val headerView = createHeaderView(context, parentView, R.layout.filter_header_item_layout, standardHeaderHeight)

        val textView = headerView.findViewById<TextView>(R.id.headerTextView)
        textView.text = headerView.context.getString(R.string.assets)

        return headerView
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        // Active at offset 0 and inactive at offset inactiveIndex, so any third row would match
        // neither when branch.
        return 2
    }

    override fun setViewOffsets(rect: Rect?, position: Int) {
        // Only the header row gets a 48dp top offset; all other rows keep the default offsets.
        if (position == rangeStart && rect != null) {
            rect.set(0, Device.dpToPx(48), 0, 0)
        }
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, position: Int) {
        val categoryViewHolder = holder as FilterViewHolder
        bindSeparators(categoryViewHolder, position)

        categoryViewHolder.largeIconView.visibility = View.GONE
        val arrowView = categoryViewHolder.arrowView
        arrowView.visibility = View.VISIBLE
        // Converts an adapter position to a row offset. For example, with rangeStart 5, position 6
        // gives 1, which is the inactive row.
        val startPosition = position - rangeStart
        val textView = categoryViewHolder.titleView

        when (startPosition) {
            0 -> {
                firstViewHolderInCategory = categoryViewHolder
                textView.text = context.getString(R.string.active_title)
                // Stores the row offset so that categoryItemSelected can tell the rows apart
                // without recomputing positions.
                categoryViewHolder.boundPosition = 0

                val filterSettings = filterSettings as AssetFilterSettings

                if (filterSettings.statusMode.contains(AssetStatus.ACTIVE)) {
                    // When both groups are selected, this ends up holding whichever selected row
                    // was bound last.
                    selectedPosition = categoryViewHolder.absoluteAdapterPosition
                    textView.setTextColor(SELECTED_COLOR)
                    arrowView.setImageDrawable(selectedCheckbox)
                    arrowView.setColorFilter(SELECTED_COLOR)

                    // Counts the custom ids plus one for the default tag. The one is added even
                    // when defaultActiveTagId is null.
                    val totalIds = activeStatusIds.size+1
                    val titleText = context.getString(R.string.active_title)

                    // Check for custom active statuses
                    var allSelected = false
                    var selectedNumIds = 0
                    // Each entry of selectedStatusIds that is a custom active id adds one.
                    for (sid in filterSettings.selectedStatusIds) {
                        if (activeStatusIds.contains(sid)) {
                            selectedNumIds++
                        }
                    }

                    // Check for default active status
                    if (filterSettings.selectedStatusIds.contains(defaultActiveTagId)) {
                        selectedNumIds++
                    }

                    // Worked example: 3 custom ids give totalIds 4. With all 4 selected the label
                    // is "title (4)"; with 2 selected it is "title (2/4)".
                    if (selectedNumIds == totalIds) {
                        allSelected = true
                    }

                    // The capacity is only a hint, and the builder grows past it.
                    val builder = StringBuilder(titleText.length + 3).append(titleText)
                    // The format just passes the chosen string through: an empty string when all
                    // are selected, otherwise "/" plus the total.
                    val value = "%s".format(if (allSelected) "" else "/$totalIds")
                    builder.append(" (").append(selectedNumIds).append(value).append(")")
                    textView.text = builder.toString()

                } else {
                    textView.setTextColor(NORMAL_COLOR)
                    arrowView.setImageDrawable(unselectedCheckbox)
                    arrowView.setColorFilter(NORMAL_COLOR)
                }
            }

            inactiveIndex -> {
                // Mirrors the active branch but uses the inactive lists and the inactive default
                // id.
                categoryViewHolder.boundPosition = inactiveIndex

                textView.text = context.getString(R.string.inactive_title)

                val filterSettings = filterSettings as AssetFilterSettings
                if (filterSettings.statusMode.contains(AssetStatus.INACTIVE)) {
                    selectedPosition = categoryViewHolder.absoluteAdapterPosition

                    textView.setTextColor(SELECTED_COLOR)
                    arrowView.setImageDrawable(selectedCheckbox)
                    arrowView.setColorFilter(SELECTED_COLOR)

                    // As in the active row, the default tag is counted as one extra id.
                    val totalIds = inactiveStatusIds.size + 1
                    val titleText = context.getString(R.string.inactive_title)

                    // Check for custom inactive statuses
                    var allSelected = false
                    var selectedNumIds = 0
                    for (sid in filterSettings.selectedStatusIds) {
                        if (inactiveStatusIds.contains(sid)) {
                            selectedNumIds++
                        }
                    }

                    // Check for default inactive status
                    if (filterSettings.selectedStatusIds.contains(defaultInactiveTagId)) {
                        selectedNumIds++
                    }

                    if (selectedNumIds == totalIds) {
                        allSelected = true
                    }

                    val builder = StringBuilder(titleText.length + 3).append(titleText)
                    val value = "%s".format(if (allSelected) "" else "/$totalIds")
                    builder.append(" (").append(selectedNumIds).append(value).append(")")
                    textView.text = builder.toString()

                } else {
                    textView.setTextColor(NORMAL_COLOR)
                    arrowView.setImageDrawable(unselectedCheckbox)
                    arrowView.setColorFilter(NORMAL_COLOR)
                }
            }
        }

        // Add navigate button
        val imageView = newDrawableContainer(context)
        // A chevron goes into the border layout on every bound row, marking it as leading to the
        // detail screen that the else branch of categoryItemSelected opens.
        imageView.setImageDrawable(circleSubnavigationChevron)
        categoryViewHolder.borderLayout.visibility = View.VISIBLE
        categoryViewHolder.borderLayout.addView(imageView)
    }

    override fun categoryItemSelected(holder: FilterViewHolder?, view: View?) {
        // A tap on headerLayout toggles the whole group, and a tap on any other view navigates.
        // holder must be non-null.
        if (view == holder!!.headerLayout) {
            when (holder.boundPosition) {
                0 -> {
                    val status = AssetStatus.ACTIVE
                    // Reads settings but edits filterSettings; init assigned the same object to
                    // both.
                    if (settings.statusMode.contains(status)) {
                        val filterSettings = filterSettings as AssetFilterSettings
                        // Turning a group off removes its mode along with its custom and default
                        // ids, so its count drops to 0.
                        filterSettings.statusMode.remove(status)
                        filterSettings.selectedStatusIds.removeAll(activeStatusIds)
                        filterSettings.selectedStatusIds.remove(defaultActiveTagId)

                    } else {
                        (filterSettings as AssetFilterSettings).addStatus(status)
                        (filterSettings as AssetFilterSettings).selectedStatusIds.addAll(activeStatusIds)
                        // The default id is added only when the tag table provided one.
                        defaultActiveTagId?.let {
                            (filterSettings as AssetFilterSettings).selectedStatusIds.add(it)
                        }
                    }
                }

                inactiveIndex -> {
                    val status = AssetStatus.INACTIVE
                    if (settings.statusMode.contains(status)) {
                        val filterSettings = filterSettings as AssetFilterSettings
                        filterSettings.statusMode.remove(status)
                        filterSettings.selectedStatusIds.removeAll(inactiveStatusIds)
                        filterSettings.selectedStatusIds.remove(defaultInactiveTagId)

                    } else {
                        (filterSettings as AssetFilterSettings).addStatus(status)
                        (filterSettings as AssetFilterSettings).selectedStatusIds.addAll(inactiveStatusIds)
                        defaultInactiveTagId?.let {
                            (filterSettings as AssetFilterSettings).selectedStatusIds.add(it)
                        }
                    }
                }
            }

            (filterSettings as AssetFilterSettings).mutate()

            // -1 = none selected
            if ( selectedPosition != -1) {
                // Refreshes the previously marked row first, so it can redraw unmarked.
                filterAdapterWeakReference.get()?.notifyItemChanged(selectedPosition);
            }

            // Then records the tapped row's current position and redraws it.
            this.selectedPosition = holder.adapterPosition
            filterAdapterWeakReference.get()?.notifyItemChanged(selectedPosition)
        } else {
            // Nothing happens if the adapter or its listener is gone. A non-null listener of
            // another type would throw ClassCastException at this cast.
            val navigator = filterAdapterWeakReference.get()?.tertiaryListener?.get() as FilterNavigator?
            if (navigator != null) {
                when (holder.boundPosition) {
                    0 -> {
                        // Opens the list of individual active statuses, passing null for both
                        // extra arguments.
                        navigator.moveForwardToNewFilterScreen(FilterScreenType.ACTIVE_STATUSES, null, null)

                    }
                    inactiveIndex -> {
                        navigator.moveForwardToNewFilterScreen(FilterScreenType.INACTIVE_STATUSES, null, null)
                    }
                }
            }
        }
    }


    override fun configureAfterInit() {
        // Register for settings changes, to update this category when the selected statuses change
        val settingChangedRunnable = Runnable { filterSettingsChanged() }
        // The same Runnable instance goes both to the settings and to the adapter's categories
        // list.
        settings.addChangeRunnable(settingChangedRunnable)

        // Also hand the runnable to the adapter
        filterAdapterWeakReference.get()?.let {
            // If the adapter reference is not yet set, only the settings registration takes place.
            it.categories?.let { categories ->
                categories.add(settingChangedRunnable)
            }
        }
    }


    /**
     * Decides each group's mode from the ids alone: a group is enabled if its default id or any of
     * its custom ids is selected.
     */
    override fun filterSettingsChanged() {
        val settings = filterSettings as AssetFilterSettings

        var isActiveEnabled = true
        var isInactiveEnabled = true

        // If the default id is selected, the group stays enabled without scanning the custom ids.
        if (!settings.selectedStatusIds.contains(defaultActiveTagId)) {
            val foundActiveId = activeStatusIds.find {
                settings.selectedStatusIds.contains(it)
            }

            // Example: with custom ids [a, b] and selection {b}, ACTIVE stays enabled. With an
            // empty selection, find returns null and ACTIVE is removed.
            isActiveEnabled = foundActiveId != null
        }

        // Iterate through statuses
        if (!settings.selectedStatusIds.contains(defaultInactiveTagId)) {
            val foundInactiveId = inactiveStatusIds.find {
                settings.selectedStatusIds.contains(it)
            }

            isInactiveEnabled = foundInactiveId != null
        }

        // Enabling goes through addStatus, while disabling removes the mode from statusMode
        // directly.
        if (isActiveEnabled) {
            (filterSettings as AssetFilterSettings).addStatus(AssetStatus.ACTIVE)
        } else {
            val mode = this.filterSettings as AssetFilterSettings
            mode.statusMode.remove(AssetStatus.ACTIVE)
        }

        if (isInactiveEnabled) {
            (filterSettings as AssetFilterSettings).addStatus(AssetStatus.INACTIVE)
        } else {
            val mode = this.filterSettings as AssetFilterSettings
            mode.statusMode.remove(AssetStatus.INACTIVE)
        }

    }

}
