/*
 * Shows an asset's activity stream in a WebView, and its view binding exists only between
 * onCreateView and onDestroyView. onViewCreated gets the view model from a provider built on the
 * storage component's view-model map. It then makes the WebView transparent, enables JavaScript
 * and file access, attaches a client and a script bridge, and copies the stored credentials cookie
 * onto the view model's base API URL. It observes the parent fragment's asset live data and the
 * view model's data live data for the view's lifetime. onProgressChanged swaps the page for a
 * bundled offline page.
 */
package app.asset.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.click.LifecycleChangeDispatcher
import app.databinding.WebViewBaseBinding
import app.query.ActivityWebViewClient
import app.scan.MultiCallback
import app.sync.StorageComponentImpl
import app.assetcreate.details.ObserverFunctionAdapter
import app.webview.WebBridge
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.assets.fragments.SPAssetFragmentSource
import com.obmevia.sightplanmobile.shared.lifecycle_component.web_view.WebViewProgressListener

class ActivityStreamFragment : Fragment(), WebViewProgressListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so each binding!! use assumes the view
     * currently exists.
     */
    var binding: WebViewBaseBinding? = null
    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onResume reads it.
     */
    lateinit var viewModel: ActivityStreamViewModel

    override fun onProgressChanged() {
        binding!!.webView.apply {
            visibility = View.INVISIBLE

            // clear the page, then show the offline activity stream
            loadUrl("about:blank")
            loadUrl("file:///android_asset/html/activity_stream_offline.html")

            visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = WebViewBaseBinding.inflate(inflater)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.apply {
            // A load still flagged as in progress when the fragment resumes is cleared, and the
            // loading live data is reset with it.
            if (isLoading) {
                isLoading = false
                loadingLiveData.reset()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val app = ObmeViaMobileApp.instance

        viewModel =
            ViewModelProvider(
                this,
                (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).createViewModelMap()
            ).get(ActivityStreamViewModel::class.java)

        binding!!.apply {
            webView.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent,
                    requireContext().theme
                )
            )
        }

        binding!!.webView.apply {
            // enable Javascript
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            // The fragment itself is handed to the client; it implements WebViewProgressListener,
            // whose onProgressChanged loads the offline page.
            webViewClient = ActivityWebViewClient(this@ActivityStreamFragment)
            // Page scripts reach the bridge under the global name ObmeViaMobileContext.
            addJavascriptInterface(WebBridge(this), "ObmeViaMobileContext")

            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            // The cookie is read from the credentials source and set for baseApiUrl before any
            // page loads, so requests the page makes to that URL can carry it.
            val cookie = viewModel.userCredentialsRepository.source.loadCredentials().cookie
            CookieManager.getInstance().setCookie(viewModel.baseApiUrl, cookie)
        }

        // The cast throws ClassCastException unless this fragment is nested inside an
        // SPAssetFragmentSource.
        val parentFragment =
            getParentFragment() as SPAssetFragmentSource
        val assetLiveData = parentFragment.assetLiveData
        assetLiveData.observe(
            viewLifecycleOwner,
            LifecycleChangeDispatcher(this, 8)
        )
        // Each emitted value is unwrapped with !!, so a null emission throws inside the observer.
        viewModel.dataLiveData.observe(
            viewLifecycleOwner,
            MultiCallback(this, 9).let { callback -> ObserverFunctionAdapter { value -> callback(value!!) } }
        )
    }

}
