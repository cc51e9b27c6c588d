/*
 * Wraps a piece of content together with a mutable handled flag. Two events are equal only when
 * their content and their handled flag both match.
 */
package app.events

class Event<out T : Any>(
      val content: T
) {
      var handled: Boolean = false

      override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Event<*>
            if (content != other.content) return false
            return handled == other.handled
      }

      /**
       * The hash combines content and handled, so it changes once handled is set.
       */
      override fun hashCode(): Int {
            val result = content.hashCode() * 31
            return handled.hashCode() + result
      }
}
