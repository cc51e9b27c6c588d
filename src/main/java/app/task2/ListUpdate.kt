package app.task2

/**
 * A change to show on a list's bottom button: the subclasses say which (start, pause, close,
 * a count, an icon ...).
 */
abstract class ListUpdate

/** Work on the list is under way. */
object InProgressUpdate : ListUpdate()

/** The list is ready, with nothing to act on. */
object ReadyUpdate : ListUpdate()

/** The button shows, with the icon [iconRes]. */
class VisibleUpdate(val iconRes: Int) : ListUpdate()

/** The button is hidden. */
object HiddenUpdate : ListUpdate()

/** The button can be used. */
object ActiveUpdate : ListUpdate()

/** The last action failed. */
object ErrorUpdate : ListUpdate()

/** The button is switched off. */
object OffUpdate : ListUpdate()

/** [count] of [total] items are picked. */
class CountUpdate(val count: Int, val total: Int) : ListUpdate()
