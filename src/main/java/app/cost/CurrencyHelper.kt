package app.cost

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyHelper {

    /**
     * Always formats in US dollars, with the default locale's number style. For example, 1234
     * cents gives $12.34 in a US locale.
     */
    fun formatCents(cents: Int): String {
        val format = NumberFormat.getCurrencyInstance()
        format.currency = Currency.getInstance(Locale.US)
        return format.format(cents / 100.0)
    }

    // Compares two cost strings after rounding both to two decimals; unparsable input never matches.
    fun isSameCost(costOne: String, costTwo: String): Boolean {
        return try {
            // For example, "3.1" and "3.104" both become 3.10 and match.
            String.format("%.2f", costOne.toDouble()) == String.format("%.2f", costTwo.toDouble())
        } catch (e: NumberFormatException) {
            false
        }
    }

    /** Whole cents of a plain amount string, rounded: "12.345" gives 1235. */
    fun getCostCentsFromCostString(costString: String): Int {
        return Math.round(costString.toDouble() * 100).toInt()
    }
}
