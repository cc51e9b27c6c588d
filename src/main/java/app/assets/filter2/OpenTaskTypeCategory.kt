/*
 * Shows each AssetOpenTaskTypes value as a radio-style row and writes the tapped value into the
 * shared AssetFilterSettings. The init block tints two drawables from the theme, and binding
 * switches between them. configureAfterInit registers refresh tasks with the settings and the
 * adapter, then runs one of them at once. Binding compares each row index with the mode's value
 * and stores the adapter position of the selected row in selectedPosition. categoryItemSelected
 * then uses that position to redraw the old and new rows after a change.
 */
package app.assets.filter2

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.asset.AssetOpenTaskTypes
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class OpenTaskTypeCategory(safeContext: Context, assetFilterSettings: AssetFilterSettings) :
    FilterCategory() {
    private val settings: AssetFilterSettings
    /**
     * Adapter position of the row last bound or tapped as selected; -1 means none is known yet, so
     * no old row is refreshed.
     */
    private var selectedPosition = -1
    private val unselectedIcon: Drawable
    private val selectedIcon: Drawable

    init {
        settings = assetFilterSettings
        context = safeContext
        filterSettings = assetFilterSettings

        unselectedIcon = getAndMutateDrawable(R.drawable.ic_radio_button_unselected)
        var typedValue = TypedValue()
        // With resolveRefs set to true, resolveAttribute leaves the resolved colour in
        // typedValue.data, which becomes the tint for unselected rows.
        context.theme.resolveAttribute(R.attr.colorControlNormal, typedValue, true)
        unselectedIcon.setTint(typedValue.data)

        selectedIcon = getAndMutateDrawable(R.drawable.ic_radio_button_selected)
        typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        selectedIcon.setTint(typedValue.data)
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun itemsInCategory(): Int {
        return AssetOpenTaskTypes.values().size
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Checks the absolute position 0 rather than rangeStart, so the spacing applies only when
        // this category begins the list.
        if (position == 0 && outRect != null) {
            outRect[0, subCategorySpacing, 0] = 0
        }
    }

    override fun configureAfterInit() {
        // Kind 0 does nothing when it runs, yet it is registered with the settings and the adapter
        // in the same way as the kind 1 task.
        var runnable: FilterRefreshTask = FilterRefreshTask(this, 0)
        var filterSettings = settings
        filterSettings.addChangeRunnable(runnable)

        var adapter = filterAdapterWeakReference.get()
        if (adapter != null) {
            val categoryListeners = adapter.categories
            if (categoryListeners != null) categoryListeners.add(runnable)
        }

        runnable = FilterRefreshTask(this, 1)
        filterSettings = settings
        filterSettings.addChangeRunnable(runnable)

        // Running kind 1 once here updates the right menu item at once instead of waiting for the
        // first change to the settings.
        runnable.run()

        adapter = filterAdapterWeakReference.get()
        if (adapter != null) {
            val categoryListeners = adapter.categories
            if (categoryListeners != null) categoryListeners.add(runnable)
        }

        setTitle(context.getString(R.string.screen_heading_open_task))
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val categoryPosition = position - rangeStart
        val holder = viewHolder as FilterViewHolder
        val filterSettings = filterSettings as AssetFilterSettings
        // A row is selected when its index equals the mode's value, so the label at index i
        // belongs to the mode whose value is i. If the value is 1, only the second row gets the
        // selected icon and colour.
        val isSelected: Boolean = filterSettings.assetOpenTaskMode.value == categoryPosition
        bindSeparators(holder, categoryPosition)
        val imageview = holder.arrowView
        imageview.visibility = View.VISIBLE
        if (isSelected) {
            imageview.setImageDrawable(selectedIcon)
        } else {
            imageview.setImageDrawable(unselectedIcon)
        }

        holder.largeIconView.visibility = View.GONE

        // There are only three labels, so itemsInCategory must not go above three, or indexing
        // past them throws.
        val items = arrayListOf(
            context.getString(R.string.title_open_tasks_any),
            context.getString(R.string.title_open_tasks_none),
            context.getString(R.string.title_open_tasks_both)
        )

        val subtitle: String = items[categoryPosition]
        val titleView = holder.titleView
        titleView.text = subtitle
        if (isSelected) {
            titleView.setTextColor(SELECTED_COLOR)
        } else {
            titleView.setTextColor(NORMAL_COLOR)
        }

        holder.boundPosition = categoryPosition
        if (isSelected) {
            // Stored so that the next tap can refresh this row once it is no longer selected.
            this.selectedPosition = holder.absoluteAdapterPosition
        }
    }

    override fun filterSettingsChanged() {}

    override fun categoryItemSelected(holder: FilterViewHolder?, clickedView: View?) {
        if (holder == null) return

        // Only a click on the header layout changes the mode, but mutate runs for any click.
        if (clickedView == holder.headerLayout) {
            val boundPosition: Int = holder.boundPosition
            if (boundPosition == AssetOpenTaskTypes.ANY.value) {
                (filterSettings as AssetFilterSettings).assetOpenTaskMode = AssetOpenTaskTypes.ANY
            } else if (boundPosition == AssetOpenTaskTypes.NONE.value) {
                (filterSettings as AssetFilterSettings).assetOpenTaskMode = AssetOpenTaskTypes.NONE
            } else if (boundPosition == AssetOpenTaskTypes.BOTH.value) {
                (filterSettings as AssetFilterSettings).assetOpenTaskMode = AssetOpenTaskTypes.BOTH
            }
        }
        (filterSettings as AssetFilterSettings).mutate()

        // Redraws the previously selected row so that it loses its selected icon. For example,
        // moving from the row at position 3 to the row at 4 notifies 3 and then 4.
        if (this.selectedPosition != -1) {
            val adapter = filterAdapterWeakReference.get()
            adapter?.notifyItemChanged(this.selectedPosition)
        }

        // The tapped row becomes the stored selection and is notified here, then notified a second
        // time below.
        this.selectedPosition = holder.bindingAdapterPosition
        val adapter = filterAdapterWeakReference.get()
        adapter?.notifyItemChanged(this.selectedPosition)

        val adapter2 = filterAdapterWeakReference.get()
        adapter2?.notifyItemChanged(holder.bindingAdapterPosition)
    }
}
