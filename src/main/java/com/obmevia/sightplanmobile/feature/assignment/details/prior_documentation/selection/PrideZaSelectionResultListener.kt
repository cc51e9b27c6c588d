/*
 * One-method callback that hands a PlaceholderBase selection result to its implementer.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection

import app.solsano.PlaceholderBase

interface PrideZaSelectionResultListener {
    fun onPrideZaSelected(result: PlaceholderBase)
}
