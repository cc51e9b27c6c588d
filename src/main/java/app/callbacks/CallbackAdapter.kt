package app.callbacks

/**
 * The project task detail's status-tag handler: it carries the screen ([target], a Fragment that
 * is a BottomActionButtonHelper.ActionListener) to SourceEmitter kind 2, whose
 * onStatusTagSelected hands a documented status over to that fragment. [kind] is kept for the
 * callers that name one; the handler itself has a single role.
 */
class CallbackAdapter @JvmOverloads constructor(
    @JvmField val target: Any,
    @JvmField val kind: Int = 0
)
