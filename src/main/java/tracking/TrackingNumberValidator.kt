/*
 * Base for carrier validators. Subclasses supply matchesCode and carrierName and usually delegate
 * to matchesAnyPattern, which tries patterns in order.
 */
package tracking

import java.util.regex.Pattern

abstract class TrackingNumberValidator {
    abstract fun matchesCode(code: String): Boolean
    abstract val carrierName: String

    companion object {
        @JvmStatic
        fun matchesAnyPattern(
            code: String,
            patterns: List<Pattern>
        ): Boolean {
            for (p in patterns) {
                // matches() needs the entire code to fit, so "A123456789012" fails a twelve-digit
                // pattern. An empty list returns false.
                if (p.matcher(code).matches()) {
                    return true
                }
            }
            return false
        }
    }
}
