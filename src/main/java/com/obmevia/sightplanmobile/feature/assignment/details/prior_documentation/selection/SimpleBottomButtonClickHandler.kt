/*
 * One-method callback invoked with the View behind a bottom button click.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection

import android.view.View

interface SimpleBottomButtonClickHandler {
    fun onBottomButtonClick(view: View)
}
