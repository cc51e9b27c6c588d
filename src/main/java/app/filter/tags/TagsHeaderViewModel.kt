/*
 * Header row model; passing true marks it as a header row.
 */
package app.filter.tags

data class TagsHeaderViewModel(val displayName: String) : FilterItemViewModel(true)
