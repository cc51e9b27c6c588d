/*
 * Shows a mobile purchasing web page in a WebView and connects it to MobilePurchasingViewModel.
 * onCreate must run first, since onCreateView uses the view model. Token scripts from the view
 * model are run in the page, error results swap in a bundled error page, and page scripts call
 * back through a JsEventBridge that holds this fragment.
 */
package app.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.assetcreate.details.LambdaObserverAdapter
import app.network.NetworkMonitor
import app.placeholder.JSEventScript
import app.placeholder.JsEventBridge
import app.query.ActivityWebViewClient
import app.sync.StorageComponentImpl
import app.di2.ViewModelProviderFactory
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.js_events.MobilePurchasingJSEventListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.web_view.WebViewProgressListener

class MobilePurchasingFragment : Fragment(), MobilePurchasingJSEventListener, WebViewProgressListener {
    lateinit var viewModel: MobilePurchasingViewModel
    lateinit var webView: WebView
    lateinit var webviewJsInterface: JsEventBridge
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app: ObmeViaMobileApp = ObmeViaMobileApp.instance
        // Throws if the data storage component is not a StorageComponentImpl.
        val factory: ViewModelProviderFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()
        viewModel = ViewModelProvider(this, factory).get(MobilePurchasingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fragment_mobile_purchasing, container, false)
        webView = v.findViewById(R.id.mobile_purchasing_web_view)
        webviewJsInterface = JsEventBridge(this)
        // Bound to the view lifecycle, so the observer ends with the view and is added again with
        // the next one; a null script fails the !! and throws.
        viewModel.tokenResult.observe(getViewLifecycleOwner(), LambdaObserverAdapter({ jsEvent: Any? -> webView.evaluateJavascript((jsEvent as JSEventScript?)!!.script, null) }, 3))
        viewModel.errorResult.observe(getViewLifecycleOwner(), LambdaObserverAdapter({ vars: Any? ->
            vars!!
            // A null error value throws at the !! before the page is swapped.
            webView.loadUrl("file:///android_asset/html/mobile_purchasing_loading_error.html")
        }, 3))
        webView.getSettings().setJavaScriptEnabled(true)
        // Added before any loadUrl call, so the first page can already call this interface under
        // this name.
        webView.addJavascriptInterface(webviewJsInterface, "ObmeViaMobileContext")
        webView.setWebViewClient(ActivityWebViewClient(this))
        WebView.setWebContentsDebuggingEnabled(false)
        // Without an active connection, the bundled offline page loads instead of the remote one.
        if (NetworkMonitor.hasActiveConnection(requireContext())) {
            webView.loadUrl("https://procure.example")
        } else {
            webView.loadUrl("file:///android_asset/html/mobile_purchasing_offline.html")
        }
        return v
    }

    override fun onProgressChanged() {
        // The view stays hidden while it is blanked and then reloaded with the offline page.
        webView.setVisibility(View.INVISIBLE)
        webView.loadUrl("about:blank")
        webView.loadUrl("file:///android_asset/html/mobile_purchasing_offline.html")
        webView.setVisibility(View.VISIBLE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A later onCreateView assigns a new WebView to this lateinit field.
        webView.destroy()
    }
}
