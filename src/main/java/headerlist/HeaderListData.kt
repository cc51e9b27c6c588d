package headerlist

/**
 * The rows a sticky-header list shows (MultiCallbackHandler's StickyHeaderHandler role hands them
 * to the header layout manager); null until the list is set. PackageDetailsFragment holds them.
 */
interface HeaderListData {
    val items: List<*>?
}
