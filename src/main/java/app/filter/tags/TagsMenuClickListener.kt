package app.filter.tags

import android.view.MenuItem
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings

/**
 * Handles menu button clicks for the tag filter.
 */
class TagsMenuClickListener(val owner: TagsCategory, val action: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Action 0 clears every selected tag. Any other value replaces the selection with every
        // tag id listed by the owner.
        when (action) {
            0-> {
                // clear selected
                (owner.filterSettings as TaskFilterSettings).clearTags()

                // call mutate on the settings object to inform it that a change has occurred
                (owner.filterSettings as TaskFilterSettings).mutate()

                // redraw this category
                val adapter = owner.filterAdapterWeakReference.get()
                // notifyDataSetChanged redraws every row in the adapter, not just this category.
                // If the weak reference has been cleared, nothing is redrawn.
                adapter?.notifyDataSetChanged()
            }
            else -> {
                // select all

                // clear it out before adding every tag
                (owner.filterSettings as TaskFilterSettings).clearTags()

                // add all filters to the list
                owner.viewModels.filter{ it is TagsFilterViewModel }.forEach {
                    (owner.filterSettings as TaskFilterSettings).addToTags(listOf((it as TagsFilterViewModel).id))
                }

                // call mutate on the settings object to inform it that a change has occurred
                (owner.filterSettings as TaskFilterSettings).mutate()

                // redraw this category
                val adapter = owner.filterAdapterWeakReference.get()
                // The selection was cleared first, so after this only ids still present in
                // owner.viewModels remain selected.
                adapter?.notifyDataSetChanged()
            }
        }

        // the click is not consumed
        return false
    }
}
