/*
 * Wraps a toolbar title as a value object whose equality and hash follow the title's own equals
 * and hashCode.
 */
package app.filtering

class ToolbarTitleChangeEvent(val title: CharSequence) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolbarTitleChangeEvent) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "FilterToolbarTitleChangeEvent(title=$title)"
    }
}
