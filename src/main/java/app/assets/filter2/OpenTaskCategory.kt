/*
 * Shows the open-task filter as a single row under its own header, and the row's text reflects the
 * current open-task mode in AssetFilterSettings. The row has a subtitle view with clickable links.
 * Tapping the row asks the navigator held by the adapter to open the open-tasks screen. Nothing
 * here changes the settings; the mode is only read during binding.
 */
package app.assets.filter2

import android.graphics.Rect
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.asset.AssetOpenTaskTypes
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class OpenTaskCategory(
    private val container: ViewGroup?,
    filterSettings: AssetFilterSettings
) : FilterCategory() {

    init {
        this.filterSettings = filterSettings
        // Unlike the three-row asset category, this one accepts a null container, which leaves
        // context null.
        context = container?.context
    }

    override fun getViewTypeForPosition(position: Int): Int {
        // This category reports view type 4 for its row, while the three-row asset category
        // reports 0.
        return 4
    }

    override fun itemsInCategory(): Int {
        return 1
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return position == rangeStart
    }

    override fun headerViewForPosition(position: Int): View {
        val headerView = createHeaderView(
            context,
            container,
            R.layout.multi_category_header,
            standardHeaderHeight
        )
        val labelText = context.getString(R.string.screen_heading_open_task)
        val title = headerView.findViewById<TextView>(R.id.textview_title_label)
        title.text = labelText
        return headerView
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        if (position == rangeStart && outRect != null) {
            outRect[0, Device.dpToPx(48), 0] = 0
        }
    }

    override fun configureAfterInit() {}

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as FilterViewHolder
        bindSeparators(holder, position)

        val textView = holder.titleView
        var subtitle: String? = null

        val filterSettings = filterSettings as AssetFilterSettings
        // Each of the three supported modes maps to its own title, and any other mode throws
        // NoWhenBranchMatchedException during binding.
        when (filterSettings.assetOpenTaskMode) {
            AssetOpenTaskTypes.ANY -> subtitle =
                textView.context.getString(R.string.title_open_tasks_any)

            AssetOpenTaskTypes.NONE -> subtitle =
                textView.context.getString(R.string.title_open_tasks_none)

            AssetOpenTaskTypes.BOTH -> subtitle =
                textView.context.getString(R.string.title_open_tasks_both)

            else -> throw NoWhenBranchMatchedException()
        }

        textView.text = subtitle
        textView.setTextColor(NORMAL_COLOR)
        textView.setPadding(0, Device.dpToPx(6), 0, Device.dpToPx(6))
        textView.setPaddingRelative(Device.dpToPx(8), 0, Device.dpToPx(8), 0)

        // LinkMovementMethod makes links in the subtitle text respond to taps instead of showing
        // as plain text.
        val movementMethod = LinkMovementMethod.getInstance()
        val linkView = holder.subtitleView
        linkView.movementMethod = movementMethod
        linkView.setLinksClickable(true)
        linkView.text = linkView.context.getString(R.string.subtitle_open_tasks)
        linkView.visibility = View.VISIBLE

        val padding = Device.dpToPx(8)
        linkView.setPaddingRelative(padding, 0, padding, 0)

        // Disclosure arrow
        val imageview = newDrawableContainer(context)
        imageview.setImageDrawable(arrowSubnavigationChevron)
        val accessoryView = holder.borderLayout
        // The chevron is added to the border layout, but that layout is hidden, so no arrow shows
        // on this row.
        accessoryView.visibility = View.GONE
        accessoryView.addView(imageview)

        holder.largeIconView.visibility = View.GONE

        // The single row is always the category's first holder.
        firstViewHolderInCategory = holder
    }

    override fun filterSettingsChanged() {}

    override fun categoryItemSelected(holder: FilterViewHolder?, clickedView: View?) {
        // Returns without doing anything if the adapter or the navigator behind the weak
        // references has been collected; any tap on the row opens the same screen.
        val adapter = filterAdapterWeakReference.get() ?: return
        val listener = adapter.tertiaryListener ?: return
        val listenerWeakRef = listener.get() ?: return
        val navigator = listenerWeakRef as FilterNavigator
        navigator.moveForwardToNewFilterScreen(FilterScreenType.OPEN_TASKS, null, null)
    }
}
