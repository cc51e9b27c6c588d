package headerlist

/**
 * The rows a sticky-header list shows (MultiCallbackHandler's StickyHeaderHandler role hands them
 * to the header layout manager); null until the list is set.
 */
class HeaderListData(@JvmField var items: List<*>? = null)
