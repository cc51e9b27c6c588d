package com.obmevia.sightplanmobile.authentication

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import app.attachments.AttachmentIdParser
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.application.linkHandling.RedirectLinkHandlerListener
import com.obmevia.sightplanmobile.authentication.components.AuthenticationComponent
import com.obmevia.sightplanmobile.authentication.marketing.OnBoardingTabFragment
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationActivityViewModel
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationComponentSource
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationSharedViewModelSource
import com.obmevia.sightplanmobile.sharedui.ActivityOrientationSetter
import app.databinding.FragmentContainerBaseBinding
import app.di2.AppComponentImpl
import app.di2.AuthenticationComponentImpl
import kotlinx.parcelize.Parcelize
import app.bindings.ActivityLifecycleHandler
import linkredirect.RedirectLinkHandler
import javax.inject.Inject

class AuthenticationActivity : AppCompatActivity(), RedirectLinkHandlerListener, AuthenticationComponentSource,
    AuthenticationSharedViewModelSource, ActivityOrientationSetter {
    // Internal classes -------------------------------------------------------
    @Parcelize
    data class BundleArgs(val mode: AuthenticationScreenMode): Parcelable

    // View binding -----------------------------------------------------------
    private var _binding: FragmentContainerBaseBinding? = null
    /**
     * This throws if accessed before onCreate assigns _binding.
     */
    private val binding: FragmentContainerBaseBinding
        get() = _binding!!

    // Private properties -----------------------------------------------------
    /**
     * Navigation controller for fragment management.
     */
    private lateinit var navController: NavController

    /**
     * Injected redirect link handler.
     */
    @Inject
    lateinit var linkHandler: RedirectLinkHandler

    /**
     * Shared view model for the authentication screens.
     */
    private lateinit var viewModel: AuthenticationActivityViewModel

    /**
     * Dependency injection holder for the authentication screen.
     */
    override lateinit var authenticationComponent: AuthenticationComponent
        /**
         * Only initializeDependencies assigns this.
         */
        private set

    // AuthenticationSharedViewModelSource --------------------------------
    override val sharedViewModel: AuthenticationActivityViewModel
        get() = viewModel

    // Base class overrides ---------------------------------------------------
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are created before the layout is inflated. This way authenticationComponent
        // and sharedViewModel are set before the nav host and its start destination are created.
        initializeDependencies()

        _binding = FragmentContainerBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initializeNavigation()
    }

    override fun onPause() {
        super.onPause()
        // Pending redirect subscriptions are dropped while paused. onResume reattaches the
        // activity but does not restart them.
        linkHandler.disposables.clear()

        // Release the reference to this activity held by the link handler
        linkHandler.activity = null
    }

    override fun onResume() {
        super.onResume()
        // This pairs with the null in onPause, so the handler only points at a resumed activity.
        linkHandler.activity = this

        // Handle pending redirect if needed
        if (getModeArgument() == AuthenticationScreenMode.BIOMETRICS_AUTH) {
            // In biometrics mode the pending intent is not taken, so it stays pending for a later
            // screen.
            return
        }

        with(ActivityLifecycleHandler.getInstance()) {
            // The intent is taken and cleared before handling, so each pending link is processed
            // at most once.
            val pendingRedirect = deepLinkIntent
            deepLinkIntent = null
            if (pendingRedirect != null) {
                handlePendingIntent(pendingRedirect)
            }
        }
    }

    // RedirectLinkHandlerListener --------------------------------------------
    override fun onRedirectFailed() {
        // This uses binding, so it is only valid after onCreate has run.
        val bar = Snackbar.make(binding.root, R.string.unknown_deep_link, Snackbar.LENGTH_SHORT)
        bar.show()
    }

    override fun onRedirectSuccessful(intent: Intent) {
        launchRedirectIntent(intent)
    }

    // Private functions ------------------------------------------------------
    /**
     * Resolves the dependencies used by this Activity
     */
    private fun initializeDependencies() {
        // This cast throws if the app component is a different implementation.
        val appComponent = AppAccess.getAppComponent(this) as AppComponentImpl
        val attachmentParser = AttachmentIdParser()

        // Create Authentication component
        authenticationComponent = AuthenticationComponentImpl(appComponent, attachmentParser)

        // Assign injected properties
        linkHandler = appComponent.linkHandler

        // Instantiate viewModel
        val viewModelFactory = authenticationComponent.viewModelFactory()
        // The view model is scoped to this activity. The same instance survives configuration
        // changes and is handed to fragments through sharedViewModel.
        viewModel = ViewModelProvider(this, viewModelFactory)[AuthenticationActivityViewModel::class.java]
    }

    /**
     * Initializes the application navigation.
     *
     * Starts the authentication graph at the on-boarding screen if it should be shown, otherwise at the
     * login screen with the mode passed to this activity.
     */
    private fun initializeNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navigationHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        // Set initial destination
        val navGraph = navController.navInflater.inflate(R.navigation.authentication_graph)
        // The on-boarding graph is set without arguments, so no mode reaches that start
        // destination.
        if (OnBoardingTabFragment.shouldShowOnBoardingScreen()) {
            navGraph.setStartDestination(R.id.fragment_marketing_main)
            navController.graph = navGraph
        } else {
            navGraph.setStartDestination(R.id.fragment_login)

            // The "mode" key must match the argument name declared by the login destination.
            val navArgs = bundleOf("mode" to getModeArgument())
            navController.setGraph(navGraph, navArgs)
        }
    }

    /**
     * Handles the launching of the redirect on successful validation
     */
    private fun launchRedirectIntent(intent: Intent) {
        // An empty result means no activity accepts the intent with the default category.
        // startActivity would then throw ActivityNotFoundException, so a toast is shown instead.
        val targetAppInstalled = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (targetAppInstalled.isNotEmpty()) {
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.no_target_app_installed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Processes a pending deep link.
     *
     * Starts a redirect through the link handler when the link contains the redirect parameter.
     */
    private fun handlePendingIntent(toProcess: Intent) {
        // Intents without a data URI carry no link and are ignored.
        if (toProcess.data == null) {
            return
        }

        // Redirect if there is a redirect in the pending link
        val pendingLink = toProcess.data.toString()
        val redirectLink = getString(R.string.redirect_url_last_parameter)
        // This is a plain substring test on the whole URI string, so a match anywhere in the link
        // starts a redirect.
        if (pendingLink.contains(redirectLink)) {
            linkHandler.startRedirect(pendingLink)
        }
    }

    /**
     * Retrieves the initiation mode passed to this activity. Defaults to login.
     */
    private fun getModeArgument(): AuthenticationScreenMode {
        // API 33 and later use the typed lookup. Older versions use the deprecated call with a
        // safe cast, so a different Parcelable type yields null.
        val args = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BUNDLE_ARGS, BundleArgs::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(BUNDLE_ARGS) as? BundleArgs
        }
        // A missing or mistyped extra falls back to LOGIN.
        return args?.mode ?: AuthenticationScreenMode.LOGIN
    }

    companion object {
        /**
         * This key is shared by intentForMode, bundleForMode and getModeArgument, and must stay
         * identical across them.
         */
        private const val BUNDLE_ARGS = "bundleArgs"

        /**
         * Builds an intent that launches this activity in the given mode
         * @param context The activity context the activity is being launched from
         * @param mode The authentication mode for this instance of the activity
         */
        fun intentForMode(context: Context, mode: AuthenticationScreenMode): Intent {
            val args = BundleArgs(mode)
            return Intent(context, AuthenticationActivity::class.java).apply {
                putExtra(BUNDLE_ARGS, args)
            }
        }

        /**
         * Builds the arguments bundle for the given authentication mode
         * @param mode The authentication mode for this instance of the activity
         */
        fun bundleForMode(mode: AuthenticationScreenMode): Bundle {
            // This uses the same key as intentForMode, so the bundle added as extras is readable
            // by getModeArgument.
            val bundle = Bundle()
            val args = BundleArgs(mode)
            bundle.putParcelable(BUNDLE_ARGS, args)
            return bundle
        }
    }

    /**
     * Locks the activity to portrait, unless it runs on a large screen and the forced portrait
     * tablet layout preference is not set.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun setActivityOrientation(activity: Activity, shouldCheckIfForcedPortrait: Boolean) {
        // The preference is only read when asked for. Otherwise it counts as not set.
        val userTabletPreference = if (shouldCheckIfForcedPortrait) {
            PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("obmevia_misc_preferences_tablet_layout", false)
        } else {
            false
        }
        // This is true for both large and xlarge screen layouts.
        val tabletUi = activity.resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
        // For example, a large screen with the preference off gets an unspecified orientation. A
        // phone, or a large screen with the preference on, is locked to portrait.
        activity.requestedOrientation = if (tabletUi && !userTabletPreference) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
