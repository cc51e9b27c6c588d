/*
 * Shows a filter category whose rows are either every selection template, when templateId is null,
 * or the choices of the one template whose docId equals templateId. The constructor fills
 * displayNames and, by mode, templates or choices from templateRepository; rows are later read by
 * the same index from these lists. Binding reads the filter settings' conditions to set the
 * checkbox, colours and count suffix. Tapping a row's header adds or removes condition ids;
 * tapping elsewhere on a template row opens the next filter screen. Every selection ends in
 * mutate() and a row refresh. configureAfterInit must run after the adapter reference is set,
 * because it uses that reference with !!.
 */
package app.assets.filter2

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.epoxy.rows.TaskDispatcher
import app.image.LookupTable
import app.timetracking.DispatchRunnable
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory

class AssetFormBinding(safeContext: Context, assetListFilterSettings: AssetListFilterSettings, val templateId: String?) : FilterCategory() {

    /**
     * One entry per row; its size is the row count, and bindCategoryItem indexes templates or
     * choices with the same index.
     */
    var displayNames = ArrayList<String>()
    var templates = ArrayList<SPSelectionTemplate>()
    var choices = ArrayList<SelectionChoice>()
    /**
     * Shared by the constructor, binding and selection, so every lookup goes through this one
     * instance.
     */
    val templateRepository = LookupTable(4)
    /**
     * Assigned only in configureAfterInit; reading either listener before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectAllListener: SelectAllMenuItemListener
    lateinit var clearAllListener: SelectAllMenuItemListener

    init {
        context = safeContext
        filterSettings = assetListFilterSettings
        // A null templateId selects template mode; any other value selects choice mode for that
        // template.
        if (templateId == null) {
            templateRepository.load()
            displayNames = templateRepository.entries.map { it.displayName()!! }.toCollection(ArrayList())
            templateRepository.load()
            templates = templateRepository.entries
        } else {
            templateRepository.load()
            // Every !! here throws during construction if a template's docId, choices or a choice
            // name is null.
            displayNames = templateRepository.entries.filter { it.docId()!! == templateId }.flatMap { it.choices!!.map { choice -> choice.displayName()!! } }.toCollection(ArrayList())
            choices = templateRepository.choicesForTemplate(templateId)!!
        }
    }

    override fun itemsInCategory(): Int {
        return displayNames.size
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Positions are adapter-wide, so the category offset is removed; with rangeStart 5,
        // position 7 reads entry 2.
        val index = position - rangeStart
        val h = viewHolder as FilterViewHolder
        bindSeparators(h, index)
        // View holders are recycled, so visibility is reset on every bind rather than kept from a
        // previous row.
        h.arrowView.visibility = View.VISIBLE
        val title = StringBuilder()
        title.append(displayNames[index])
        h.largeIconView.visibility = View.GONE
        h.borderLayout.visibility = View.GONE
        val titleView = h.titleView
        val arrowView = h.arrowView

        if (templateId == null) {
            // The holder keeps the template docId so categoryItemSelected can look up its choices
            // from the tapped holder.
            h.title = templates[index].docId()

            val template = templates[index]

            // If the template has sub-choices, make it look navigable.
            if (template.choices!!.isNotEmpty()) {
                val subNavView = newDrawableContainer(context)
                h.borderLayout.visibility = View.VISIBLE
                h.borderLayout.addView(subNavView)
                subNavView.setImageDrawable(FilterCategory.circleSubnavigationChevron)
            }

            // Find selected subcategories.
            val templateId = template.docId()!!
            // Counts which of the template's choice ids are in the conditions; this count drives
            // both the suffix and the checkbox.
            val matchingChoices = templateRepository.choicesForTemplate(templateId)!!

            val numSubcategoriesSelected = matchingChoices.count {
                (filterSettings as AssetListFilterSettings).conditions.contains(it.choiceId!!)
            }

            // If at least one but not all of the subcategories are selected, add a count.
            if (numSubcategoriesSelected in 1 until matchingChoices.size) {
                title.append(" (")
                title.append(numSubcategoriesSelected)
                title.append("/")
                title.append(matchingChoices.size)
                title.append(")")
            }

            // If all the available subcategories are selected, add a count.
            else if (numSubcategoriesSelected == matchingChoices.size) {
                title.append(" (")
                title.append(numSubcategoriesSelected)
                title.append(")")
            }

            // Set color and icons for the main category according to number of selected subcategories.
            when {
                // The all-selected branch must come before the greater-than-zero branch, or a
                // fully selected template would show the partial checkbox.
                numSubcategoriesSelected == matchingChoices.size -> {
                    // If all subcategories are selected, use selected color and checkbox.
                    arrowView.setImageDrawable(selectedCheckbox)
                    arrowView.setColorFilter(FilterCategory.SELECTED_COLOR)
                    titleView.setTextColor(FilterCategory.SELECTED_COLOR)
                }
                numSubcategoriesSelected > 0 -> {
                    // If at least one but not all subcategories are selected, use selected color and indeterminate checkbox.
                    arrowView.setImageDrawable(partiallySelectedCheckbox)
                    arrowView.setColorFilter(FilterCategory.SELECTED_COLOR)
                    titleView.setTextColor(FilterCategory.SELECTED_COLOR)
                }
                else -> {
                    // If no subcategories are selected, use normal color and unchecked checkbox.
                    arrowView.setImageDrawable(unselectedCheckbox)
                    arrowView.setColorFilter(FilterCategory.NORMAL_COLOR)
                    titleView.setTextColor(FilterCategory.NORMAL_COLOR)
                }
            }
        } else {
            // In choice mode the holder keeps the choice id, which categoryItemSelected then adds
            // to or removes from the conditions.
            h.title = choices[index].choiceId

            if ((filterSettings as AssetListFilterSettings).conditions.contains(choices[index].choiceId!!)) {
                arrowView.setImageDrawable(selectedCheckbox)
                arrowView.setColorFilter(FilterCategory.SELECTED_COLOR)
                titleView.setTextColor(FilterCategory.SELECTED_COLOR)
            } else {
                arrowView.setImageDrawable(unselectedCheckbox)
                arrowView.setColorFilter(FilterCategory.NORMAL_COLOR)
                titleView.setTextColor(FilterCategory.NORMAL_COLOR)
            }
        }

        titleView.text = title


    }

    override fun categoryItemSelected(h: FilterViewHolder?, view: View?) {
        if (h != null) {
            // A header tap toggles selection; any other tap only navigates, and only in template
            // mode.
            if (view == h.headerLayout) {
                val title = h.title
                if (templateId == null) {
                    // Here title holds the template docId set during binding.
                    val matchingChoices = templateRepository.choicesForValue(title!!)!!
                    // If every choice of the template is already selected, deselect them all; otherwise select them all.
                    if ((filterSettings as AssetListFilterSettings).conditions.containsAll(matchingChoices)) {

                        // Deselect all.
                        (filterSettings as AssetListFilterSettings).conditions.removeAll(matchingChoices)
                        for (i in matchingChoices.indices) {
                        }
                    } else {

                        // Select all.
                        (filterSettings as AssetListFilterSettings).conditions.addAll(matchingChoices)
                        for (i in matchingChoices.indices) {
                        }
                    }
                } else {
                    // Toggles a single choice id: removed if present, added otherwise.
                    if ((filterSettings as AssetListFilterSettings).conditions.contains(title!!)) {
                        (filterSettings as AssetListFilterSettings).conditions.remove(title)
                    } else {
                        (filterSettings as AssetListFilterSettings).conditions.add(title)
                    }
                }
            } else if (templateId == null) {
                // Same position-to-index conversion as in binding, here from the holder's current
                // adapter position.
                val subPos = h.adapterPosition - rangeStart
                val template = templates[subPos]
                if (template.choices!!.isNotEmpty()) {
                    // Both references are weak, so navigation is silently skipped if the adapter
                    // or navigator is gone.
                    val navigator = filterAdapterWeakReference.get()?.tertiaryListener?.get() as FilterNavigator?
                    navigator?.moveForwardToNewFilterScreen(FilterScreenType.CONDITION, template.docId(), displayNames[subPos])
                }
            }
        }

        (filterSettings as AssetListFilterSettings).mutate()
        // With a null holder the position falls back to -1.
        filterAdapterWeakReference.get()?.notifyItemChanged(h?.adapterPosition ?: -1)
    }

    override fun configureAfterInit() {

        selectAllListener = SelectAllMenuItemListener(this, 0)
        clearAllListener = SelectAllMenuItemListener(this, 1)


        // Run on every filter settings change and once right away.
        val runDuringInitRunnable = DispatchRunnable(this, 14)
        (filterSettings as AssetListFilterSettings).addChangeRunnable(runDuringInitRunnable)
        runDuringInitRunnable.run()

        filterAdapterWeakReference.get()?.categories?.add(runDuringInitRunnable)

        // The !! throws if the adapter reference has already been cleared.
        filterAdapterWeakReference.get()!!.afterInitRunnable = TaskDispatcher(11, this, runDuringInitRunnable)
        filterAdapterWeakReference.get()!!.afterInitRunnable.run()
    }

    override fun filterSettingsChanged() {
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(outRect: Rect?, position: Int) {
        // Only the category's first row gets the top gap, which separates it from the content
        // above.
        if (position == rangeStart) {
            outRect?.set(0, subCategorySpacing, 0, 0)
        }
    }
}
