/*
 * Holds the currency helper plus the cost and description first shown.
 */
package app.costedit

import app.cost.CurrencyHelper

class CostEditRepository(val currencyHelper: CurrencyHelper) {
    lateinit var oldCostString: String

    lateinit var oldDescription: String
}
