package app.filter.tags

/** A row of the tag filter lists; header rows separate the groups. */
abstract class FilterItemViewModel(val isHeader: Boolean)
