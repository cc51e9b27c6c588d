/*
 * Callback pair for a redirect's outcome: a resolved Intent, or failure without details.
 */
package com.obmevia.sightplanmobile.application.linkHandling

import android.content.Intent

interface RedirectLinkHandlerListener {
    fun onRedirectSuccessful(redirectIntent: Intent)
    fun onRedirectFailed()
}
