/*
 * Accepts a whole code made of "96" plus 20 digits, or exactly 15 digits, or exactly 12 digits.
 */
package tracking

import java.util.regex.Pattern

public class FedexValidator : TrackingNumberValidator() {
    val combinedPattern: Pattern =
        Pattern.compile("(96\\d{20})|(\\d{15})|(\\d{12})")
    val fifteenDigitPattern: Pattern = Pattern.compile("[0-9]{15}")

    public override fun matchesCode(code: String): Boolean {
        return matchesAnyPattern(code, listOf(combinedPattern, fifteenDigitPattern))
    }

    public override val carrierName: String
        get() = "fedex"
}
