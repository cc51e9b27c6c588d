/*
 * Row model holding the example text shown for each tag matching mode.
 */
package app.filter.tags

data class TagsTextViewModel(val exampleAnyOfTags: String, val exampleAllOfTags: String) : FilterItemViewModel(false)
