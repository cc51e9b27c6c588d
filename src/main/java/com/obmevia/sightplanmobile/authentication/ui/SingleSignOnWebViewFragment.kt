/*
 * Hosts the identity provider's page and relays its callbacks, the sign-in parameters, an error
 * and the cookie, to SingleSignOnWebViewViewModel. The view model decides when enough has arrived
 * to sign in. The parameter and cookie callbacks each store their part and then check
 * readyToFinishAuth, and requestAuth starts once that check passes. Results come back through
 * authResultEvents, observed on the view's lifecycle. On success the next activity starts and this
 * one finishes; any error goes to the shared view model and the back stack pops to the login
 * screen.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.bindings.ActivityLifecycleHandler
import app.packages2.FilterClickListener
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity
import features.FeatureTeamsChecker
import timber.log.Timber

/**
 * Signs in through the organization's identity provider in a web view. The page hands over the
 * sign-in parameters through the JavaScript interface and the session through a cookie; once both
 * are there, the app signs in with them.
 */
class SingleSignOnWebViewFragment : Fragment(), SSOJavaScriptInterfaceKt.SamlListener,
    SSOWebClient.SamlCookieListener {

    private lateinit var viewModel: SingleSignOnWebViewViewModel

    private val args: SingleSignOnWebViewFragmentArgs by navArgs()

    private var webView: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.single_sign_on_web_view_fragment, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection and creating the view model must happen before any web view callback, because
        // those callbacks use viewModel, a lateinit property that throws if it is read before
        // being set.
        val authenticationComponent = (requireActivity() as AuthenticationComponentSource).authenticationComponent
        authenticationComponent.inject(this)
        viewModel = ViewModelProvider(this, authenticationComponent.viewModelFactory())[SingleSignOnWebViewViewModel::class.java]
        // The observer is tied to viewLifecycleOwner, so results stop arriving after
        // onDestroyView, once the views are gone.
        viewModel.authResultEvents.observe(viewLifecycleOwner) { onAuthResult(it) }

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(FilterClickListener(this, 2))

        // A sign-in starts without the cookies of an earlier one.
        if (savedInstanceState == null) {
            viewModel.clearCookies()
        }
        val web: WebView = view.findViewById(R.id.web_view)
        // JavaScript must be enabled for the page to reach the interface object added below.
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // SSOWebClient receives this fragment as its SamlCookieListener, which is how
        // onSamlCookieAvailable gets called.
        web.webViewClient = SSOWebClient(this)
        web.addJavascriptInterface(SSOJavaScriptInterfaceKt(this), SSOJavaScriptInterfaceKt.SSO_JS_INTERFACE_NAME)
        // The client and the interface are attached before loading, so the first page can already
        // use them.
        web.loadUrl(args.url)
        webView = web
    }

    override fun onDestroyView() {
        // The interface is removed before the reference is dropped, so the page no longer calls
        // into a fragment whose view is gone.
        webView?.removeJavascriptInterface(SSOJavaScriptInterfaceKt.SSO_JS_INTERFACE_NAME)
        webView = null
        super.onDestroyView()
    }

    // Called on a background thread of the web view.
    override fun onSamlParamsLoaded(jsonBody: String) {
        viewModel.onWebViewAuthSuccess(jsonBody)
        finishAuthIfReady()
    }

    override fun onSamlError(jsonBody: String) {
        viewModel.onWebViewAuthError(jsonBody)
    }

    override fun onSamlCookieAvailable(samlCookie: String) {
        viewModel.persistCookie(samlCookie)
        finishAuthIfReady()
    }

    /**
     * Called after each part arrives, so whatever order the cookie and the parameters come in, the
     * check also runs after the later one.
     */
    private fun finishAuthIfReady() {
        if (viewModel.readyToFinishAuth()) {
            viewModel.requestAuth()
        }
    }

    private fun onAuthResult(result: AuthenticationUIResult) {
        // ErrorMFA is shown as a plain Error that carries the same notice, so the login screen
        // handles both kinds alike.
        when (result) {
            is AuthenticationUIResult.Success -> navigateAfterAuth(result.notice.postAuthenticationDestination)
            is AuthenticationUIResult.Error -> showErrorOnLogin(result)
            is AuthenticationUIResult.ErrorMFA -> showErrorOnLogin(AuthenticationUIResult.Error(result.notice))
        }
    }

    /**
     * The login screen shows the error once this screen has closed.
     */
    private fun showErrorOnLogin(error: AuthenticationUIResult.Error) {
        (requireActivity() as AuthenticationSharedViewModelSource).sharedViewModel.onSsoError(error)
        // Passing false keeps fragment_login itself on the back stack, so the user lands on the
        // login screen instead of leaving it.
        findNavController().popBackStack(R.id.fragment_login, false)
    }

    private fun navigateAfterAuth(destination: PostAuthenticationDestination) {
        val intent = when (destination) {
            PostAuthenticationDestination.NavigateToSyncActivity -> FeatureTeamsChecker.buildInitialSyncIntent(requireContext())
            PostAuthenticationDestination.NavigateToMainActivity -> Intent(requireContext(), MainActivity::class.java)
            // None returns before anything is started or finished, which leaves this screen open.
            PostAuthenticationDestination.None -> return
        }
        Timber.v("Single sign-on completed, continuing to %s", destination)
        // The next activity is started before finish(), so it is launched while this activity is
        // still running.
        startActivity(intent)
        ActivityLifecycleHandler.getInstance().removeOverlayView()
        requireActivity().finish()
    }

    companion object {
        /**
         * The toolbar's back arrow: leaves the identity provider's page for the lookup screen.
         */
        @JvmStatic
        fun onNavigationClick(fragment: SingleSignOnWebViewFragment, view: View) {
            // Pops only the top entry and returns to the previous screen, unlike the error path,
            // which pops back to fragment_login.
            fragment.findNavController().popBackStack()
        }
    }
}
