package app.melnevel.list

/**
 * The kinds of rows in the progress item list: an item, or the empty-list row.
 */
enum class MelneVelItemType {
    LIST,
    EMPTY
}
