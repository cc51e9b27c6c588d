/*
 * Callback the pager adapter hands to each page holder for sign-in text taps.
 */
package com.obmevia.sightplanmobile.authentication.marketing

interface OnBoardingSignInTextClickListener {
    fun onSignInTextClick()
}
