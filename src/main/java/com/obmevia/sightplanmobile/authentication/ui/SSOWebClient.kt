/*
 * Watches a WebView's page loads during single sign-on and hands the session cookie to a listener
 * once the SAML flow reaches its completion page. The URL of each finished page is parsed and its
 * path checked for the completion suffix. On a match, the cookie the platform CookieManager holds
 * for that URL is forwarded, or an error is logged if none exists. Network and HTTP errors are
 * only logged before falling back to the default handling.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URI
import timber.log.Timber

class SSOWebClient(private val samlCookieListener: SamlCookieListener) : WebViewClient() {

    companion object {
        // Path suffix of the page reached once the SAML login completes.
        private const val SAML_COMPLETE_STRING = "saml/complete"
    }

    /**
     * Null or malformed URLs return false instead of throwing. For example, a path of
     * /auth/saml/complete matches, while /saml/complete/ with a trailing slash does not.
     */
    private fun urlIsSamlComplete(url: String?): Boolean {
        return try {
            val uri = URI.create(url)
            uri.path.endsWith("saml/complete")
        } catch (e: Exception) {
            Timber.e(e, "Failed to create URI from url=%s", url)
            false
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        if (urlIsSamlComplete(url)) {
            // getCookie returns the cookie header string stored for this URL, or null when none is
            // stored.
            val cookie = CookieManager.getInstance().getCookie(url)
            Timber.d("On SAML complete page; saved cookie present: %s", cookie != null)
            if (cookie != null) {
                samlCookieListener.onSamlCookieAvailable(cookie)
            } else {
                Timber.e("No cookie stored for SAML complete url=%s", url)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Timber.e("onReceivedError - request: %s - error: %s", request, error)
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Timber.e(
            "onReceivedHttpError - request: %s %s - response: %s %s",
            request?.url,
            request?.requestHeaders,
            errorResponse?.statusCode,
            errorResponse?.reasonPhrase
        )
        super.onReceivedHttpError(view, request, errorResponse)
    }

    interface SamlCookieListener {
        fun onSamlCookieAvailable(samlCookie: String)
    }
}
