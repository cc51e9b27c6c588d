/*
 * Runs the screen where the user enters a one-time code after their username and password, sends
 * the code to a view model and reacts to the outcome. onViewCreated gets the view model from the
 * hosting activity's component, seeds it from the navigation args and then observes two LiveData
 * streams. uiStateEvents goes to renderState, which sets up the input, button and progress bar.
 * authResultEvents goes to onAuthResult, which shows a snackbar or dialog, or navigates at once. A
 * PostAuthenticationDestination then starts the main or initial-sync screen and finishes the
 * current activity.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.bindings.ActivityLifecycleHandler
import app.databinding.ToolbarProgressBinding
import androidx.databinding.DataBindingUtil
import app.status.DisplayText
import app.status.KeyboardVisibilityObserver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.ui.SoftKeyboard.SoftKeyboardListener
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.sharedui.KeyboardUIListener
import timber.log.Timber
import features.FeatureTeamsChecker

/**
 * Keyboard visibility tracking is delegated to KeyboardVisibilityObserver; this class only
 * supplies the SoftKeyboardListener callbacks, which it registers in onViewCreated.
 */
class AuthenticationMFAFragment :
    Fragment(),
    KeyboardUIListener by KeyboardVisibilityObserver(),
    SoftKeyboardListener {

    private var _binding: ToolbarProgressBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because of the non-null assertion.
     */
    private val binding: ToolbarProgressBinding
        get() = _binding!!

    /**
     * Set in setUpDependencies. The keyboard callbacks and text watchers read it, so they must not
     * fire before onViewCreated has run.
     */
    private lateinit var viewModel: AuthenticationFragmentViewModel
    /**
     * The code input's watcher from the last render, taken off before the next one is added so
     * that each change reaches the view model once.
     */
    private var otpCodeWatcher: TextWatcher? = null
    /**
     * The username and password from the previous destination are passed unchanged into every code
     * request.
     */
    private val args: AuthenticationMFAFragmentArgs by navArgs()

    /**
     * Enabled from creation, so system back pops the navigation back stack, the same as the
     * toolbar arrow.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackButtonClicked()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The MFA layout: toolbar, code input (search_input), confirm button and progress bar.
        _binding = DataBindingUtil.inflate(inflater, R.layout.authentication_fragment_mfa_layout, container, false)
        // Needs binding.root for the insets controller, so it must come after inflation.
        setEdgeToEdgeUI()
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before the initial state is built or the streams are observed.
        // Observing after seeding still shows the seeded state, because LiveData hands its latest
        // value to a newly active observer.
        setUpDependencies()
        buildInitialState()
        subscribeToViewModelEvents()

        binding.toolbar.setNavigationOnClickListener {
            onBackButtonClicked()
        }

        // Passing this as the listener routes keyboard show and hide events to onKeyboardShown and
        // onKeyboardHidden, for as long as the view lifecycle lasts.
        subscribeToKeyboardEvents(binding.root, this, viewLifecycleOwner)
    }

    private fun onBackButtonClicked() {
        findNavController().popBackStack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid keeping
        // destroyed views.
        _binding = null
    }

    private fun setUpDependencies() {
        // Precondition: the hosting activity must implement AuthenticationComponentSource, or this
        // cast throws ClassCastException.
        val component = (requireActivity() as AuthenticationComponentSource).authenticationComponent
        val factory = component.viewModelFactory()
        // Scoped to this fragment, so the same instance survives configuration changes and view
        // re-creation.
        viewModel = ViewModelProvider(this, factory).get(AuthenticationFragmentViewModel::class.java)
    }

    private fun setEdgeToEdgeUI() {
        val window: Window = requireActivity().window
        val insetsController = WindowCompat.getInsetsController(window, binding.root)
        // Content draws behind the system bars. The transparent colours and the false
        // light-appearance flags give light bar icons over dark content.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
    }

    private fun subscribeToViewModelEvents() {
        // Both observers are tied to viewLifecycleOwner, so they stop with the view and a
        // re-created view subscribes afresh.
        viewModel.uiStateEvents.observe(viewLifecycleOwner) { newUIState ->
            renderState(newUIState)
        }

        viewModel.authResultEvents.observe(viewLifecycleOwner) { authenticationResult ->
            onAuthResult(authenticationResult)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun buildInitialState() {
        // Any exception while seeding is logged locally and as a non-fatal, then swallowed, so the
        // screen stays open without an initial state.
        try {
            viewModel.buildInitialUIStateMFA(args)
        } catch (e: Exception) {
            Timber.e(e, "Unable to build initial authentication UI state.")
            SPNonFatalExceptionLogger.logException(e)
        }
    }

    private fun onConfirmationButtonClickedForLogin() {
        // Keeps only digits, so "123 456" or "123-456" both become "123456". Input with no digits
        // sends an empty string.
        val mfaCode = binding.searchInput.text.toString().filter { it.isDigit() }
        viewModel.requestMFAAuth(
            username = args.username,
            password = args.password,
            otpCode = mfaCode,
        )
    }

    private fun renderState(newUIState: AuthenticationFragmentUIState) {
        // BiometricsAuth and any other state leave the views untouched, so whatever was last
        // rendered stays on screen.
        when (newUIState) {
            is AuthenticationFragmentUIState.Login -> {
                renderLoginState(newUIState)
            }
            is AuthenticationFragmentUIState.CredentialsReAuth -> {
                renderCredentialsReAuthState(newUIState)
            }
            is AuthenticationFragmentUIState.BiometricsAuth -> {
            }
            else -> { /* no-op */ }
        }
    }

    private fun renderCredentialsReAuthState(state: AuthenticationFragmentUIState.CredentialsReAuth) {
        binding.apply {
            progressBar.isVisible = state.isLoading

            searchInput.apply {
                isVisible = true
                otpCodeWatcher?.let { this.removeTextChangedListener(it) }
                otpCodeWatcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.onOtpCodeInputChangedForReAuth(s)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }.also { this.addTextChangedListener(it) }
                // The input is disabled while a request is loading, so the code cannot change
                // mid-request.
                this.isEnabled = !state.isLoading
            }

            actionButton.apply {
                isVisible = true

                setOnClickListener { onConfirmationButtonClickedForLogin() }
                // Both conditions must hold: canClickConfirmationButton true with isLoading true
                // still gives a disabled button.
                isEnabled = state.canClickConfirmationButton && !state.isLoading
            }

            progressBar.isVisible = state.isLoading
        }
    }

    private fun renderLoginState(state: AuthenticationFragmentUIState.Login) {
        binding.apply {
            searchInput.apply {
                isVisible = true

                otpCodeWatcher?.let { this.removeTextChangedListener(it) }
                otpCodeWatcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Each edit is reported through the login path; the re-auth render reports
                        // to onOtpCodeInputChangedForReAuth instead.
                        viewModel.onOtpCodeInputChangedForLogin(s)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }.also { this.addTextChangedListener(it) }

                this.isEnabled = !state.isLoading
            }

            actionButton.apply {
                isVisible = true

                isEnabled = state.canClickConfirmationButton && !state.isLoading
                setOnClickListener { onConfirmationButtonClickedForLogin() }
            }

            progressBar.isVisible = state.isLoading
        }
    }

    private fun onAuthResult(authenticationResult: AuthenticationUIResult) {
        when (authenticationResult) {
            is AuthenticationUIResult.Error -> {
                onAuthError(authenticationResult = authenticationResult)
            }

            is AuthenticationUIResult.Success -> {
                onAuthSuccess(authenticationResult = authenticationResult)
            }
            is AuthenticationUIResult.ErrorMFA -> {
                handleAuthenticationNotice(
                    notice = authenticationResult.notice,
                    forError = true,
                )
            }
        }
    }

    private fun onAuthError(authenticationResult: AuthenticationUIResult.Error) {
        handleAuthenticationNotice(
            notice = authenticationResult.notice,
            forError = true,
        )
    }

    private fun onAuthSuccess(authenticationResult: AuthenticationUIResult.Success) {
        handleAuthenticationNotice(
            notice = authenticationResult.notice,
            forError = false,
        )
    }

    /**
     * None navigates at once, SimpleAlert navigates only after its snackbar is dismissed, and
     * DialogAlert hands control to the dialog. BrowserLink does nothing here.
     */
    private fun handleAuthenticationNotice(notice: AuthenticationNoticeUIAction, forError: Boolean) {
        when (notice) {
            is AuthenticationNoticeUIAction.BrowserLink -> {
                // no-op
            }

            is AuthenticationNoticeUIAction.DialogAlert -> {
                showDialogAlert(alert = notice)
            }

            is AuthenticationNoticeUIAction.SimpleAlert -> {
                showSimpleAlert(simpleAlert = notice, forError)
            }

            is AuthenticationNoticeUIAction.None -> {
                handlePostAuthenticationAction(notice.postAuthenticationDestination)
            }
        }
    }

    private fun showSimpleAlert(simpleAlert: AuthenticationNoticeUIAction.SimpleAlert, forError: Boolean) {
        // The error snackbar shows a fixed string resource and ignores simpleAlert.message; only
        // the success path displays the notice's own message.
        val alert: Snackbar = if (forError) {
            // error
            errorSnackbar()
        } else {
            // success
            infoSnackbar(simpleAlert.message)
        }

        // Navigation waits for any dismissal, whether by the 5000 ms timeout, a swipe or being
        // replaced. It runs on every dismissal event, whatever its value.
        alert.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                handlePostAuthenticationAction(simpleAlert.postAuthenticationDestination)
            }
        })
        alert.show()
    }

    private fun errorSnackbar(): Snackbar {
        val errorColor = ContextCompat.getColor(requireContext(), R.color.errorRed)
        val snackbar = Snackbar
            .make(binding.root, R.string.authentication_mfa_fragment_make, 5000)
            .setBackgroundTint(errorColor)
        // Text color is resolved from a theme attribute
        val typedValue = TypedValue()
        // The resolved data is used directly as a colour int, so globalWhite is expected to
        // resolve to a colour value.
        requireContext().theme.resolveAttribute(R.attr.globalWhite, typedValue, true)
        return snackbar.setTextColor(typedValue.data)
    }

    private fun infoSnackbar(uiText: DisplayText): Snackbar {
        val infoColor = ContextCompat.getColor(requireContext(), R.color.successGreen)
        val snackbar = Snackbar
            .make(binding.root, uiText.forDisplay(requireContext()), 5000)
            .setBackgroundTint(infoColor)
        // Text color is resolved from a theme attribute
        val typedValue = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.globalWhite, typedValue, true)
        return snackbar.setTextColor(typedValue.data)
    }

    private fun showDialogAlert(alert: AuthenticationNoticeUIAction.DialogAlert) {
        // The DisplayText values are resolved to plain strings here, because the dialog's bundle
        // args carry strings. The optional button titles stay null when absent.
        val fragment = AuthenticationAlertDialogFragment.newInstance(
            AuthenticationAlertDialogFragment.BundleArgs(
                title = alert.title.forDisplay(requireContext()).toString(),
                message = alert.message.forDisplay(requireContext()).toString(),
                positiveButtonText = alert.urlButtonTitle?.forDisplay(requireContext())?.toString(),
                negativeButtonText = alert.cancelButtonTitle?.forDisplay(requireContext())?.toString(),
                urlDestination = alert.url,
            ),
        )

        // With no URL, the dialog can be dismissed by back or an outside tap. With a URL, the user
        // has to pick one of its buttons.
        fragment.isCancelable = alert.url.isNullOrEmpty()
        // Shown on the child manager, so the dialog belongs to this fragment rather than the
        // activity.
        fragment.show(childFragmentManager, "authAlertDialog")
    }

    private fun handlePostAuthenticationAction(dismissalAction: PostAuthenticationDestination) {
        // Any other destination is ignored, and the user stays on this screen.
        when (dismissalAction) {
            PostAuthenticationDestination.NavigateToMainActivity -> {
                navigateToMainActivity()
            }

            PostAuthenticationDestination.NavigateToSyncActivity -> {
                navigateToSyncActivityForInitialSync()
            }

            else -> {}
        }
    }

    private fun closeActivity() {
        // The overlay view is removed before the activity finishes.
        ActivityLifecycleHandler.getInstance().removeOverlayView()
        requireActivity().finish()
    }

    private fun navigateToMainActivity() {
        // The next activity is started before this one finishes, so the user lands on the new
        // screen and the authentication activity leaves the back stack.
        startActivity(Intent(requireContext(), MainActivity::class.java))
        closeActivity()
    }

    private fun navigateToSyncActivityForInitialSync() {
        // FeatureTeamsChecker chooses which intent performs the initial sync; this method only
        // starts it and then closes.
        startActivity(FeatureTeamsChecker.createInitialSyncIntent(requireContext()))
        closeActivity()
    }

    override fun onKeyboardShown() {
        // Called through the listener registered in onViewCreated, which only happens after
        // viewModel is set.
        viewModel.onKeyboardOpen()
    }

    override fun onKeyboardHidden() {
        viewModel.onKeyboardClosed()
    }

    companion object {
        // The click targets of AuthenticationMFAClickListener: toolbar back, and the confirm
        // button of the login and re-auth states.
        @JvmStatic
        fun onToolbarNavigationClicked(fragment: AuthenticationMFAFragment, v: View) {
            // The View argument is not read; each entry point just forwards to the fragment's
            // private handler.
            fragment.onBackButtonClicked()
        }

        @JvmStatic
        fun onLoginConfirmClicked(fragment: AuthenticationMFAFragment, v: View) {
            fragment.onConfirmationButtonClickedForLogin()
        }

        @JvmStatic
        fun onReAuthConfirmClicked(fragment: AuthenticationMFAFragment, v: View) {
            fragment.onConfirmationButtonClickedForLogin()
        }
    }
}
