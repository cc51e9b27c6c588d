/*
 * Preview state carrying a failure. Throwable keeps Object's identity equals, so two instances are
 * equal only when they wrap the same Throwable object.
 */
package app.mediapreview

class ErrorReceived(val throwable: Throwable) : PreviewState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ErrorReceived) {
            return false
        }
        if (throwable != other.throwable) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return throwable.hashCode()
    }

    override fun toString(): String {
        return "ErrorReceived(throwable=$throwable)"
    }

}
