/*
 * Row model for one radio choice; its type is the FilterBy value that tapping the row sets.
 */
package app.filter.tags

import com.obmevia.sightplanlib.model.FilterBy

data class TagsRadioViewModel (val displayName: String, val isChecked: Boolean, val type: FilterBy) : FilterItemViewModel(false)
