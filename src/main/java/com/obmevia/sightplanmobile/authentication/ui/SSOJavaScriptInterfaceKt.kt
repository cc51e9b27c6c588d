package com.obmevia.sightplanmobile.authentication.ui

import android.webkit.JavascriptInterface
import timber.log.Timber

/**
 *  A custom Javascript interface to receive information from the server hosting the web experience.
 */
class SSOJavaScriptInterfaceKt(private val listener: SamlListener) {

    companion object {
        /**
         * The page's JavaScript reaches these methods by this name, so it must match the name
         * passed to addJavascriptInterface.
         */
        const val SSO_JS_INTERFACE_NAME = "ObmeViaMobileContext"
    }

    /**
     * Called when there is any failure in the sync parameters page.
     *
     * @param jsonBody A JSON object
     */
    @JavascriptInterface
    fun onSamlError(jsonBody: String) {
        Timber.e("onSamlError() called with: jsonBody = [$jsonBody]")
        listener.onSamlError(jsonBody)
    }

    /**
     * The WebView calls this on a background thread, not the main thread, so the listener must
     * move UI work itself.
     */
    @JavascriptInterface
    fun onSamlSuccessParamsLoaded(jsonBody: String) {
        Timber.v("onSamlSuccessParamsLoaded() called with: jsonBody = [$jsonBody]")
        listener.onSamlParamsLoaded(jsonBody)
    }

    interface SamlListener {
        fun onSamlParamsLoaded(jsonBody: String)
        fun onSamlError(jsonBody: String)
    }
}
