/*
 * Shows the tag matching mode as radio rows plus an example text row, all driven by tagsFilterBy
 * in the shared TaskFilterSettings. Binding reads the current mode from the settings to mark the
 * chosen radio row and to pick the example text. Each radio holder carries its FilterBy ordinal in
 * boundPosition. A tap maps that ordinal back to a mode, writes it to the settings, calls mutate
 * and asks the adapter to redraw the radio rows and one row more.
 */
package app.filter.tags

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.FilterBy
import com.obmevia.sightplanmobile.R
import taskfilter2.FilterTextViewHolder as FilterHeaderViewHolder
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder

class TagsRadioCategory(
    taskFilterSettings: TaskFilterSettings,
    context_: FragmentActivity,
    private val viewModels: ArrayList<FilterItemViewModel>
) : FilterCategory() {
    /**
     * Kept separately so bindings can read tagsFilterBy without casting the base class field.
     */
    private val taskFilterSettings = taskFilterSettings

    /**
     * This block must stay above the drawable properties: Kotlin runs initializers in textual
     * order, so moving it down would load the drawables before the context is set.
     */
    init {
        this.context = context_
        this.filterSettings = taskFilterSettings
    }

    // initialized after the context has been assigned
    private val unselectedDrawable: Drawable = getAndMutateDrawable(R.drawable.filter_unselected)
    private val selectedDrawable: Drawable = getAndMutateDrawable(R.drawable.filter_selected)

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, _position: Int) {
        // The adapter-wide position minus rangeStart gives the index in viewModels, e.g. 8 - 5 =
        // 3.
        val position = _position - rangeStart
        // The index check keeps position 0 from reading viewModels[-1].
        if (position != 0 && viewModels[position - 1].isHeader) {
            firstViewHolderInCategory = holder as FilterViewHolder
        }
        val viewModel = viewModels[position]
        when (viewModel) {
            is TagsHeaderViewModel -> {
                holder as FilterHeaderViewHolder
                holder.title.text = viewModel.displayName
            }
            is TagsTextViewModel -> {
                val categoryHolder = holder as FilterViewHolder
                categoryHolder.largeIconView.visibility = View.GONE
                // The example text follows the current mode: ANY_OF_THESE_TAGS shows the any-of
                // sample, and every other mode shows the all-of sample.
                val text = (if (this.taskFilterSettings.tagsFilterBy == FilterBy.ANY_OF_THESE_TAGS) viewModel.exampleAnyOfTags else viewModel.exampleAllOfTags)
                categoryHolder.subtitleView.text = text
                categoryHolder.subtitleView.visibility = View.VISIBLE
                // Title, divider, separators and row background are hidden so the row shows only
                // the subtitle text.
                categoryHolder.titleView.visibility = View.GONE
                categoryHolder.dividerView.visibility = View.GONE
                categoryHolder.topSeparator.visibility = View.GONE
                categoryHolder.bottomSeparator.visibility = View.GONE
                categoryHolder.headerLayout.background = null
            }
            is TagsRadioViewModel -> {
                val categoryHolder = holder as FilterViewHolder
                bindSeparators(categoryHolder, position)
                categoryHolder.largeIconView.visibility = View.GONE
                val radioIcon = categoryHolder.arrowView
                radioIcon.visibility = View.VISIBLE

                val text = viewModel.displayName
                categoryHolder.titleView.text = text

                // The ordinal is what categoryItemSelected reads back to learn which mode this row
                // stands for.
                categoryHolder.boundPosition = viewModel.type.ordinal
                // The checked state comes from the settings, not from the view model, so redrawing
                // after a change is enough to move the mark.
                if (viewModel.type == taskFilterSettings.tagsFilterBy) {
                    categoryHolder.titleView.setTextColor(SELECTED_COLOR)
                    radioIcon.setImageDrawable(selectedDrawable)
                    radioIcon.setColorFilter(SELECTED_COLOR)
                } else {
                    categoryHolder.titleView.setTextColor(NORMAL_COLOR)
                    radioIcon.setImageDrawable(unselectedDrawable)
                    radioIcon.setColorFilter(NORMAL_COLOR)
                }
            }
        }
    }

    override fun categoryItemSelected(categoryHolder: FilterViewHolder?, view: View) {
        if (categoryHolder != null && view == categoryHolder.headerLayout) {
            val boundPosition = categoryHolder.boundPosition
            // An ordinal matching neither mode leaves tagsFilterBy as it was, but mutate and the
            // redraw still run.
            if (boundPosition == FilterBy.ANY_OF_THESE_TAGS.ordinal) {
                (filterSettings as TaskFilterSettings).tagsFilterBy = FilterBy.ANY_OF_THESE_TAGS
            }
            else if (boundPosition == FilterBy.ALL_OF_THESE_TAGS.ordinal) {
                (filterSettings as TaskFilterSettings).tagsFilterBy = FilterBy.ALL_OF_THESE_TAGS
            }

            (filterSettings as TaskFilterSettings).mutate()
            val adapter = filterAdapterWeakReference.get()
            if (adapter != null) {
                val firstRadioButtonPosition = viewModels.indexOfFirst { it is TagsRadioViewModel }
                val howManyRadioButtons = viewModels.filter { it is TagsRadioViewModel }.size
                // The extra row past the radio rows refreshes the example text when it follows
                // them: with rows [header, any, all, text] and rangeStart 0, rows 1 to 3 are
                // redrawn.
                adapter.notifyItemRangeChanged(rangeStart + firstRadioButtonPosition, howManyRadioButtons + 1)
            }
        }
    }

    override fun setViewOffsets(offsets: Rect?, position: Int) {

    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    /**
     * The count includes header and example text rows as well as the radio rows.
     */
    override fun itemsInCategory(): Int {
        return viewModels.size
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun configureAfterInit() {
        // Sets the toolbar title to the tags string resource when the category is configured.
        onToolbarTitleChanged(R.string.assignment_tags)
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun filterSettingsChanged() { /* called when the filter settings is updated - not needed for this category */
    }

    override fun getViewTypeForPosition(position: Int): Int {
        // header rows get their own view type, everything else is a category item
        return if (viewModels[position] is TagsHeaderViewModel) 7 else 0
    }
}
