package tracking

import java.util.regex.Pattern

/**
 * Accepts a code when any of four patterns matches the whole string. The first pattern that
 * matches decides the result.
 */
public class UspsValidator : TrackingNumberValidator() {
    val uspsRegexOne =
        Pattern.compile("(\\d{30})|(91\\d+)|(\\d{20})")
    /**
     * Matches "E", one non-digit, nine digits and two non-digits, or "9" followed by 15 to 21
     * digits (16 to 22 characters in total).
     */
    val uspsRegexTwo =
        Pattern.compile("E\\D{1}\\d{9}\\D{2}$|^9\\d{15,21}")
    val uspsRegexThree =
        Pattern.compile("91[0-9]+")
    /**
     * Two letters, one or more digits, and a final "US". For example "EC123456789US" matches.
     */
    val uspsRegexFour = Pattern.compile("[A-Za-z]{2}[0-9]+US")

    public override fun matchesCode(code: String): Boolean {
        return matchesAnyPattern(
            code, listOf(
                uspsRegexOne,
                uspsRegexTwo,
                uspsRegexThree,
                uspsRegexFour
            )
        )
    }

    public override val carrierName: String
        get() = "usps"
}
