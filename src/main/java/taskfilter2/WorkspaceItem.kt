package taskfilter2

/**
 * A row of the workspace, category and subcategory filter lists: a header or an item with its
 * name, id, icon, child count, and where it sits in its group (first, last or in the middle),
 * from which the separators are drawn.
 */
open class WorkspaceItem(
    @JvmField val isHeader: Boolean,
    open val displayName: String,
    id: String,
    open val icon: String?,
    open val first: Boolean,
    open val last: Boolean,
    open val middle: Boolean,
    @JvmField val count: Int
) {
    open val categoryId: String = id

    open val workspaceId: String = id

    /** The row's category, subcategory or workspace id. */
    val id: String
        get() = categoryId

    val iconId: String?
        get() = icon

    /** The text shown for the row (headers and category rows). */
    val title: String
        get() = displayName

    /** For a category row: how many of its subcategories are listed. */
    val subcategoryCount: Int
        get() = count

    /** Alone in its group: no separator above or below. */
    @JvmField
    val single: Boolean = first && last

    @JvmField
    val hasAbove: Boolean = !first

    @JvmField
    val hasBelow: Boolean = !last
}

/** The asset type filter rows share the row shape of the task filter lists. */
typealias AssetTypePair = WorkspaceItem

/** A category or subcategory row with its child count. */
typealias CategoryFilterViewModel = ChildAssetTypeFilter
