package app.packagefilter.resident

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.Status
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import java.lang.ref.WeakReference

/**
 * The first section of the package filter's root screen: the package status, received (row 0) or
 * released (row 1), as the task filter's status section offers open and closed. PackageFilterFragment
 * sets its colours, icons and labels before the adapter is built.
 */
class PackageFilterRootCategory : FilterCategory() {

    /** The list the header is built for; held weakly so the category does not keep it alive. */
    var groupReference: WeakReference<ViewGroup>? = null

    /** 0 received, 1 released, -1 neither. */
    var statusIndex = -1

    /** Adapter position of the highlighted row; -1 when none is bound yet. */
    var selectedIndex = -1

    var selectedColor = 0

    /** The selected received row's icon. */
    lateinit var primaryIcon: Drawable

    /** The icon of a row that is not selected. */
    lateinit var secondaryIcon: Drawable

    /** The selected released row's icon. */
    lateinit var tertiaryIcon: Drawable

    override fun viewForPosition(position: Int): View? = null

    override fun hasHeaderForPosition(position: Int): Boolean = position == rangeStart

    override fun headerViewForPosition(position: Int): View {
        // Built once and reused.
        if (categoryHeader == null) {
            categoryHeader = createHeaderView(context, groupReference?.get(), R.layout.header_simple_title_one_line_icon, standardHeaderHeight)
            categoryHeader.findViewById<TextView>(R.id.headerViewTitle).text = actionNeededLabel
        }
        return categoryHeader
    }

    override fun getViewTypeForPosition(position: Int): Int = 0

    override fun itemsInCategory(): Int = 2

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, positionInCategory: Int) {
        val vh = holder as CategoryViewHolder
        bindSeparators(vh, positionInCategory)
        vh.largeIconView.visibility = View.GONE
        vh.arrowView.visibility = View.VISIBLE

        val row = positionInCategory - rangeStart
        if (row == 0) {
            firstViewHolderInCategory = vh
        }
        vh.boundPosition = if (row == 0) 0 else 1
        vh.titleView.text = if (row == 0) receivedLabel else releasedLabel
        if (statusIndex == vh.boundPosition) {
            // Remembered so the next status change can redraw this row.
            selectedIndex = vh.adapterPosition
            vh.titleView.setTextColor(selectedColor)
            vh.arrowView.setImageDrawable(if (row == 0) primaryIcon else tertiaryIcon)
        } else {
            vh.titleView.setTextColor(NORMAL_COLOR)
            vh.arrowView.setImageDrawable(secondaryIcon)
        }
    }

    override fun setViewOffsets(outRect_: Rect, position: Int) {
        if (position == rangeStart) {
            outRect_.set(0, Device.dpToPx(48), 0, 0)
        }
    }

    override fun filterSettingsChanged() {
        statusIndex = when ((filterSettings as PackageFilterSettings).packageStatus) {
            Status.RECEIVED -> 0
            Status.RELEASED -> 1
        }
    }

    /** A tap on a row selects that status; the old and the new row are redrawn. */
    override fun categoryItemSelected(holder: CategoryViewHolder, v: View) {
        if (v != holder.headerLayout) {
            return
        }
        statusIndex = holder.boundPosition
        val settings = filterSettings as PackageFilterSettings
        settings.packageStatus = if (holder.boundPosition == 0) Status.RECEIVED else Status.RELEASED
        settings.mutate()

        val adapter = filterAdapterWeakReference.get() ?: return
        if (selectedIndex != -1) {
            adapter.notifyItemChanged(selectedIndex)
        }
        selectedIndex = holder.adapterPosition
        adapter.notifyItemChanged(selectedIndex)
    }

    override fun configureAfterInit() {
        // The row selection follows later changes of the settings (a reset, for example).
        filterSettings.addChangeRunnable(Runnable { filterSettingsChanged() })
    }

    companion object {
        /** Shared by every instance; PackageFilterFragment sets them from resources. */
        @JvmStatic
        var receivedLabel: String = ""

        @JvmStatic
        var releasedLabel: String = ""

        @JvmStatic
        var actionNeededLabel: String = ""
    }
}
