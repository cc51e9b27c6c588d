/*
 * Shows either the active or the inactive asset status tags as one filter category, chosen by
 * state. Each row toggles its tag id in the shared AssetFilterSettings.selectedStatusIds. The tags
 * load in init from the current location's tag table. configureAfterInit must run afterwards: it
 * needs context and filterSettings from init to wire the select/clear listeners and a
 * DispatchRunnable, and it sets the toolbar title. Rows are tinted and checked from the current
 * selection, and a tap mutates the settings and rebinds only that row.
 */
package app.assets.filter2

import com.facebook.drawee.drawable.ScalingUtils
import app.assets.filter2.EditablePreviewObserver as StatusMenuClickListener
import app.assets.filter2.FilterScreenType as StatusFilterState
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView

import app.di2.AppSession
import app.sort.ItemComparator
import app.timetracking.DispatchRunnable

import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.status.helpers.AssetStatusTagTableParser

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class StatusFilterCategory(
    ctx: Context,
    assetFilterSettings: AssetFilterSettings,
    val state: StatusFilterState,
    tagTableParser: AssetStatusTagTableParser
) : FilterCategory() {
    var changeDispatchRunnable: DispatchRunnable? = null
    lateinit var onSelectAll: StatusMenuClickListener
    lateinit var onClearAll: StatusMenuClickListener

    /**
     * Both lists stay empty when there is no location or tag table, or when state is neither
     * status state.
     */
    var tags: List<StatusTag> = emptyList()
    var tagIds: List<String> = emptyList()

    /**
     * Built once and shared by every selected row.
     */
    val selectedIconTintFilter = PorterDuffColorFilter(SELECTED_COLOR, PorterDuff.Mode.SRC_ATOP)

    init {
        if (state == StatusFilterState.ACTIVE_STATUSES) {
            val tagTable = AppSession.getInstance().location?.assetStatusTagTable
            if (tagTable != null) {
                tags = tagTableParser.getAllActiveStatusesFromTable(tagTable)
                    .sortedWith(ItemComparator(4))
                // Fetched separately from tags, so this list does not follow the sorting applied
                // to tags.
                tagIds = tagTableParser.getAllActiveStatusIdsFromTable(tagTable)
            }
        } else if (state == StatusFilterState.INACTIVE_STATUSES) {
            val tagTable = AppSession.getInstance().location?.assetStatusTagTable
            if (tagTable != null) {
                tags = tagTableParser.getAllInActiveStatusesFromTable(tagTable)
                    .sortedWith(ItemComparator(5))
                tagIds = tagTableParser.getAllInactiveStatusIdsFromTable(tagTable)
            }
        }
        // Set after the tags are loaded; configureAfterInit and binding read both fields.
        context = ctx
        filterSettings = assetFilterSettings
    }

    override fun configureAfterInit() {
        // The listener's mode 0 clears the category's statuses and any other mode selects them.
        onSelectAll = StatusMenuClickListener(this, 1)
        onClearAll = StatusMenuClickListener(this, 0)
        changeDispatchRunnable = DispatchRunnable(this, 15)
        val resources = context.resources
        (filterSettings as AssetFilterSettings).addChangeRunnable(changeDispatchRunnable!!)
        changeDispatchRunnable!!.run()
        (filterAdapterWeakReference.get() as FilterAdapter).categories.add(changeDispatchRunnable!!)
        onToolbarTitleChanged(
            resources.getString(
                if (state == StatusFilterState.ACTIVE_STATUSES) R.string.active_statuses
                else R.string.inactive_statuses
            )
        )
    }

    override fun hasHeaderForPosition(categoryPosition: Int): Boolean = false
    override fun headerViewForPosition(categoryPosition: Int): View? = null
    /**
     * One row per tag with no header, so the category spans rangeStart to rangeStart + tags.size -
     * 1.
     */
    override fun itemsInCategory(): Int = tags.size
    override fun getViewTypeForPosition(position: Int): Int = 0

    override fun setViewOffsets(offsetRect: Rect?, adapterPos: Int) {
        // Only the category's first row gets the top spacing.
        if (adapterPos == rangeStart) offsetRect!!.set(0, subCategorySpacing, 0, 0)
    }

    override fun viewForPosition(adapterPosition: Int): View? = null

    override fun filterSettingsChanged() {}

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder?, adapterPosition: Int) {
        val vh = viewHolder as FilterViewHolder
        // Converts to a tag index: with rangeStart 10, adapter position 12 binds tags[2].
        val rowPosition = adapterPosition - rangeStart
        bindSeparators(vh, adapterPosition)

        vh.largeIconView.visibility = View.VISIBLE
        vh.arrowView.visibility = View.VISIBLE
        vh.iconView.visibility = View.VISIBLE

        val tag = tags[rowPosition]
        val title = tag.displayName()

        val iconView = vh.largeIconView
        iconView.hierarchy.setImage(getAndMutateDrawable(tag.symbolResIdForActivityStream), 0f, true)
        iconView.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_START)

        vh.titleView.text = title

        // Selection is read from the shared settings at bind time, so rebinding reflects changes
        // made elsewhere.
        if ((filterSettings as AssetFilterSettings).selectedStatusIds.contains(tag.tagId)) {
            vh.titleView.setTextColor(SELECTED_COLOR)
            vh.arrowView.setImageDrawable(selectedCheckbox)
            vh.arrowView.setColorFilter(SELECTED_COLOR)
            iconView.hierarchy.setActualImageColorFilter(selectedIconTintFilter)
        } else {
            vh.titleView.setTextColor(NORMAL_COLOR)
            vh.arrowView.setImageDrawable(unselectedCheckbox)
            vh.arrowView.setColorFilter(NORMAL_COLOR)
            iconView.hierarchy.setActualImageColorFilter(null)
            // The light tint applies only to unselected "dash" or "x" symbols, and only when the
            // app forces night mode or follows a system that is in night mode.
            val isDash = tag.symbol == "dash"
            val isX = tag.symbol == "x"
            val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
            val systemNight = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
            // Neutral symbols get a light tint in dark mode so they stay visible
            if ((defaultNightMode == AppCompatDelegate.MODE_NIGHT_YES ||
                    defaultNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && systemNight) &&
                (isDash || isX)
            ) {
                val tv = TypedValue()
                context.theme.resolveAttribute(R.attr.colorIconLight, tv, true)
                iconView.setColorFilter(PorterDuffColorFilter(tv.data, PorterDuff.Mode.SRC_IN))
            }
        }
    }

    override fun categoryItemSelected(v: FilterViewHolder, view: View?) {
        val rowPosition = v.adapterPosition - rangeStart
        val statusId = tags[rowPosition].tagId
        val settings = filterSettings as AssetFilterSettings

        // Toggles membership: a selected id is removed, any other is added, and a null tag id
        // throws when added.
        if (settings.selectedStatusIds.contains(statusId)) settings.selectedStatusIds.remove(statusId)
        else settings.selectedStatusIds.add(statusId!!)

        // Mutates the settings first, then refreshes only the tapped row at its adapter position.
        settings.mutate()
        (filterAdapterWeakReference.get() as FilterAdapter).notifyItemChanged(rowPosition + rangeStart)
    }
}
