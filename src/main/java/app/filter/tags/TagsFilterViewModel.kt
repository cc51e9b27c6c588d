package app.filter.tags

/**
 * Represents a line item for a tag.
 */
data class TagsFilterViewModel(val displayName: String, val id: String) : FilterItemViewModel(false)
