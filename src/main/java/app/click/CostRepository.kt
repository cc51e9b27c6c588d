/*
 * Wraps a CurrencyHelper and defines no members of its own.
 */
package app.click

import app.cost.CurrencyHelper

class CostRepository (val currencyHelper: CurrencyHelper) {

}
