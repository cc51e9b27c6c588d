/*
 * Checks whether a whole code matches one carrier pattern, chosen at construction by type: UPS for
 * UPS, DHL for any other value.
 */
package tracking

import java.util.regex.Pattern

class DhlUpsValidator(val type: Int) : TrackingNumberValidator() {
    val pattern: Pattern

    init {
        if (type == UPS) {
            // Accepts "1", an optional "Z", then 16 uppercase letters or digits (17 or 18
            // characters), or a digit or "T" followed by ten digits (11 characters).
            pattern =
                Pattern.compile("(1Z?[0-9A-Z]{3}?[0-9A-Z]{3}?[0-9A-Z]{2}?[0-9A-Z]{4}?[0-9A-Z]{3}?[0-9A-Z]|[\\dT]\\d\\d\\d\\d\\d\\d\\d\\d\\d\\d)")
        } else {
            // DHL
            pattern =
                Pattern.compile("[0-9]{4}[0-9]{4}[0-9]{2}")
        }
    }

    public override fun matchesCode(code: String): Boolean {
        return matchesAnyPattern(code, listOf(pattern))
    }

    public override val carrierName: String
        get() = if (type == DHL) "dhl" else "ups"

    companion object {
        const val DHL: Int = 0
        const val UPS: Int = 1
    }
}
