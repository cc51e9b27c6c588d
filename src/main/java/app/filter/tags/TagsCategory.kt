/*
 * Presents tag rows in the filter list as checkbox items and keeps them in step with the shared
 * TaskFilterSettings. The adapter calls getViewTypeForPosition and bindCategoryItem with
 * adapter-wide positions, and the category maps them into its viewModels list by subtracting
 * rangeStart. A tap on a tag row toggles that tag's id in the settings, calls mutate and asks the
 * adapter to redraw the tag rows. The menu listeners built in configureAfterInit clear or select
 * every tag the same way. Selection is never stored in the view models; each bind reads it from
 * the settings.
 */
package app.filter.tags

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import taskfilter2.FilterTextViewHolder as FilterHeaderViewHolder
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

/**
 * The constructor only stores the activity and settings in the base class fields; viewModels gives
 * the rows in display order, headers included.
 */
class TagsCategory(taskFilterSettings: TaskFilterSettings, context_: FragmentActivity, val viewModels: ArrayList<FilterItemViewModel>) : FilterCategory() {

    /**
     * Both listeners exist only after configureAfterInit runs, and reading them earlier throws.
     * Action 0 clears every tag, and any other action selects every tag row.
     */
    lateinit var selectAllListener: TagsMenuClickListener
    lateinit var clearListener: TagsMenuClickListener

    init {
        this.context = context_
        this.filterSettings = taskFilterSettings
    }

    override fun configureAfterInit() {
        clearListener = TagsMenuClickListener(this, 0)
        selectAllListener = TagsMenuClickListener(this, 1)

        // The same runnable is registered for settings changes, run once right away, and added to
        // the adapter's categories list when the adapter is still reachable.
        val dispatchRunnable = ly.img.android.pesdk.ui.panels.DispatchRunnable(this, 13)
        (filterSettings as TaskFilterSettings).addChangeRunnable(dispatchRunnable)
        dispatchRunnable.run()
        val adapter = filterAdapterWeakReference.get()

        adapter?.categories?.add(dispatchRunnable)
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(offsets: Rect?, position: Int) {

    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        return viewModels.size
    }

    override fun filterSettingsChanged() {/* called when the filter settings is updated - not needed for this category */}

    /**
     * The position is adapter-wide here: with rangeStart 4, position 6 reads viewModels[2].
     */
    override fun getViewTypeForPosition(position: Int): Int {
        // header rows get their own view type, everything else is a category item
        return if (viewModels[position - rangeStart] is TagsHeaderViewModel) 7 else 0
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, _position: Int) {

        // Maps the adapter position to an index in viewModels, e.g. rangeStart 10 and _position 12
        // give index 2.
        val position = _position - rangeStart
        // The position check keeps index 0 from reading viewModels[-1]; the row right after a
        // header is remembered as the category's first holder.
        if (position != 0 && viewModels[position - 1].isHeader) {
            firstViewHolderInCategory = holder as FilterViewHolder
        }
        val viewModel = viewModels[position]
        when (viewModel) {
            is TagsHeaderViewModel -> {
                // The holder type must match the row kind, since a mismatched holder makes the
                // cast throw.
                holder as FilterHeaderViewHolder
                holder.title.text = viewModel.displayName
            }
            is TagsFilterViewModel -> {
                val categoryHolder = holder as FilterViewHolder
                bindSeparators(categoryHolder, position)
                categoryHolder.largeIconView.visibility = View.GONE
                val checkboxIcon = categoryHolder.arrowView
                checkboxIcon.visibility = View.VISIBLE
                val text = viewModel.displayName
                categoryHolder.titleView.text = text
                // Storing the tag id in the holder lets categoryItemSelected know which tag was
                // tapped.
                categoryHolder.title = viewModel.id

                // highlight the selected tags
                if ((filterSettings as TaskFilterSettings).containsTag(viewModel.id)) {
                    checkboxIcon.setImageDrawable(selectedCheckbox)
                    checkboxIcon.setColorFilter(SELECTED_COLOR)
                    categoryHolder.titleView.setTextColor(SELECTED_COLOR)
                } else {
                    checkboxIcon.setImageDrawable(unselectedCheckbox)
                    checkboxIcon.setColorFilter(NORMAL_COLOR)
                    categoryHolder.titleView.setTextColor(NORMAL_COLOR)
                }
            }
        }
    }

    /**
     * Counts tag rows only, leaving header rows out.
     */
    fun countTagItems(): Int {
       return viewModels.filter{it is TagsFilterViewModel}.size
    }

    /**
     * Only a tap on the holder's header layout toggles a tag; title is the id set during binding
     * and must be non-null here.
     */
    override fun categoryItemSelected(categoryHolder: FilterViewHolder?, view: View) {
        if (categoryHolder != null && view == categoryHolder.headerLayout) {
            val title: String = categoryHolder.title!!
            val filterSettings: TaskFilterSettings = filterSettings as TaskFilterSettings
            if (filterSettings.containsTag(title)) {
                filterSettings.removeTag(title)
            } else {
                filterSettings.addToTags(listOf(title))
            }
        }

        // call mutate on the settings object to inform it that a change occured
        (filterSettings as TaskFilterSettings).mutate()

        val adapter = filterAdapterWeakReference.get()

        if (adapter != null) {
            // Redraws from the first tag row for as many rows as there are tags: with rows
            // [header, tagA, tagB] and rangeStart 10, adapter rows 11 and 12 are refreshed.
            val position = viewModels.indexOfFirst { it is TagsFilterViewModel }

            if (position >= 0) adapter.notifyItemRangeChanged(position + rangeStart, countTagItems())
        }
    }
}
