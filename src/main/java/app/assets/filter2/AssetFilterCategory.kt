/*
 * Shows the assets section of a filter list as three rows, for conditions, places and types, and
 * opens the matching sub-screen when a row is tapped. The adapter places the category through
 * rangeStart, draws one header above its first row and calls bindCategoryItem for each row.
 * Binding tags each holder with its row index in boundPosition, and categoryItemSelected later
 * reads that index to choose the screen. Row text comes from the shared AssetFilterSettings, and
 * summaryText shortens the current selection to a count or a single display name.
 */
package app.assets.filter2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppSession
import app.image.LookupTable
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class AssetFilterCategory(
    private val container: ViewGroup?,
    assetFilterSettings: AssetFilterSettings,
    val typeFilterHelper: AssetTypeIndex
) : FilterCategory() {
    /**
     * container must be non-null when this is built, because the !! here throws otherwise even
     * though the parameter type allows null.
     */
    private val conditionLabel = container!!.context.getString(R.string.label_asset_conditions)
    private val typeLabel = container!!.context.getString(R.string.label_asset_type)
    private val placesLabel = container!!.context.getString(R.string.label_place)
    /**
     * Only the size of this list is read, so it fixes the category at three rows; the order of its
     * values does not decide which row is which.
     */
    private val categoryIds = listOf(0, 2, 1)

    init {
        filterSettings = assetFilterSettings
        context = container!!.context
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun itemsInCategory(): Int {
        return categoryIds.size
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        // The header sits above the category's first row only; rangeStart is that row's absolute
        // adapter position.
        return position == rangeStart
    }

    override fun headerViewForPosition(position: Int): View {
        val headerView = createHeaderView(
            context,
            container,
            R.layout.multi_category_header,
            standardHeaderHeight
        )
        val titleTextView: TextView = headerView.findViewById(R.id.textview_title_label)
        titleTextView.text = headerView.context.getString(R.string.screen_title_assets)
        return headerView
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        if (position == rangeStart && outRect != null) {
            // Calls Rect.set(left, top, right, bottom), leaving a 48dp gap above the first row and
            // none around the other rows.
            outRect[0, Device.dpToPx(48), 0] = 0
        }
    }

    override fun configureAfterInit() {}

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as FilterViewHolder
        val filterSettings = filterSettings as AssetFilterSettings
        val selectionCount: Int
        // Converts the absolute adapter position to a row index from 0 to 2; for example, with
        // rangeStart 5, position 6 gives 1, the places row.
        val indexPosition = position - rangeStart
        var subtitle: StringBuilder
        bindSeparators(holder, position)
        holder.largeIconView.visibility = View.GONE
        val accessoryView = holder.borderLayout
        accessoryView.visibility = View.VISIBLE
        val imageview = newDrawableContainer(context)
        subtitle = StringBuilder(5)
        val textView = holder.titleView
        when (indexPosition) {
            0 -> {
                holder.boundPosition = 0
                selectionCount = filterSettings.conditions.size
                subtitle.append(conditionLabel)
                // The part in parentheses is added only when something is selected, so summaryText
                // never gets an empty conditions list; two selected conditions give the label
                // followed by (2).
                if (selectionCount > 0) {
                    subtitle.append(" (")
                    subtitle.append(summaryText(0, filterSettings.conditions))
                    subtitle.append(")")
                }
                textView.text = subtitle
                accessoryView.addView(imageview)
                // The text colour shows whether this filter currently has a selection.
                textView.setTextColor(if (selectionCount > 0) SELECTED_COLOR else NORMAL_COLOR)
                imageview.setImageDrawable(arrowSubnavigationChevron)
                // Only the conditions row, the first in the category, is stored as its first
                // holder.
                firstViewHolderInCategory = holder
            }

            1 -> {
                holder.boundPosition = 1
                // Unlike the other two rows, this count comes from placesCount rather than from
                // the list size.
                selectionCount = filterSettings.placesCount()
                subtitle.append(placesLabel)
                if (selectionCount > 0) {
                    subtitle.append(" (")
                    subtitle.append(summaryText(1, filterSettings.places))
                    subtitle.append(")")
                }
                textView.text = subtitle
                accessoryView.addView(imageview)
                textView.setTextColor(if (selectionCount > 0) SELECTED_COLOR else NORMAL_COLOR)
                imageview.setImageDrawable(arrowSubnavigationChevron)
            }

            2 -> {
                holder.boundPosition = 2
                selectionCount = filterSettings.types.size
                subtitle.append(typeLabel)
                if (selectionCount > 0) {
                    subtitle.append(" (")
                    subtitle.append(summaryText(2, filterSettings.types))
                    subtitle.append(")")
                }
                textView.text = subtitle
                accessoryView.addView(imageview)
                textView.setTextColor(if (selectionCount > 0) SELECTED_COLOR else NORMAL_COLOR)
                imageview.setImageDrawable(arrowSubnavigationChevron)
            }
        }
    }

    override fun filterSettingsChanged() {}

    override fun categoryItemSelected(holder: FilterViewHolder?, clickedView: View?) {
        // The adapter is held weakly and the listener is itself a weak reference, so a tap after
        // either has been collected does nothing.
        val adapter = filterAdapterWeakReference.get() ?: return
        val listener = adapter.tertiaryListener ?: return
        val listenerWeakRef = listener.get() ?: return
        val navigator = listenerWeakRef as FilterNavigator

        // boundPosition was set to the row index during binding, so the branches follow the row
        // order: 0 conditions, 1 places, 2 types.
        when (holder?.boundPosition) {
            0 -> {
                // Conditions
                navigator.moveForwardToNewFilterScreen(FilterScreenType.CONDITION, null, null)
            }
            2 -> {
                // Type
                navigator.moveForwardToNewFilterScreen(FilterScreenType.TYPE, null, null)
            }
            // Places opens at the current site's root id, and the !! throws if the session has no
            // site.
            1 -> {
                // Places
                navigator.moveForwardToNewFilterScreen(
                    FilterScreenType.PLACES,
                    AppSession.getInstance().site!!.rootId,
                    null
                )
            }
        }
    }

    /**
     * which gives the meaning of the list and matches the row index. More than one item collapses
     * to the count, so three types give 3, while a single item becomes a readable name. Any other
     * which gives an empty string.
     */
    fun summaryText(which: Int, items: ArrayList<*>?): String {
        when (which) {
            2 -> {
                // Type selection
                val types = items as List<String>
                return if (types.size > 1) {
                    types.size.toString()
                } else {
                    val shortName = types[0]
                    typeFilterHelper.getDisplayName(shortName)
                }
            }

            1 -> {
                // Places
                val places = items as List<String>
                val summary = if (places.size > 1) {
                    places.size.toString()
                } else {
                    // Stays an empty string when there is no site or when the place has no
                    // long-form sort name.
                    var sortName = ""
                    val placesMatchList = AppSession.getInstance().site?.sitePlaceNames
                    if (placesMatchList != null) {
                        val longSortName = placesMatchList.longFormSortName(places[0])
                        if (longSortName != null) {
                            sortName = longSortName
                        }
                    }
                    sortName
                }
                return summary
            }

            0 -> {
                // Condition
                val conditions = items as List<String>
                return if (conditions.size > 1) {
                    conditions.size.toString()
                } else {
                    // The table is built and loaded again on every call, and the !! throws if the
                    // single selected id is not in it.
                    val conditionList = LookupTable(4)
                    conditionList.load()
                    conditionList.entriesById[conditions[0]]!!
                }
            }

            else -> return ""
        }
    }
}
