package app.query

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obmevia.sightplanmobile.shared.lifecycle_component.web_view.WebViewProgressListener

/**
 * Tells the screen when its page failed to load, so it can show its offline page instead.
 */
class ActivityWebViewClient(private val listener: WebViewProgressListener) : WebViewClient() {

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            listener.onProgressChanged()
        }
    }
}
