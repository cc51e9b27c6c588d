/*
 * Drives a sign-in screen with three modes: login, credentials re-authentication and biometric
 * unlock. It renders whichever AuthenticationFragmentUIState the view model emits and sends field
 * edits and button taps back to it. onViewCreated must run in order: get the view model from the
 * host activity's component, build the initial state, observe the view model's LiveData, then
 * watch the soft keyboard. Auth, forgot-password, password-match and shared single sign-on results
 * become snackbars, dialogs, browser intents or a move to the main or sync activity. A notice's
 * post-authentication destination decides where to go once it is dismissed.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.bindings.ActivityLifecycleHandler
import app.biometrics.state.BiometricAuthCallback
import app.biometrics.state.BiometricAuthResult
import app.biometrics.state.BiometricPromptDisplay
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.ui.SoftKeyboard
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsAuthenticationListener
import com.obmevia.sightplanmobile.biometrics.ui.BiometricsPromptDisplayTarget
import com.obmevia.sightplanmobile.sharedui.KeyboardUIListener
import com.obmevia.sightplanmobile.sync.SyncActivity
import app.databinding.FormBinding
import kotlinx.parcelize.Parcelize
import app.network.NetworkMonitor
import features.FeatureTeamsChecker
import app.status.AlertMessageDialogFragment
import app.status.DisplayText
import app.status.KeyboardVisibilityObserver
import app.status.StringResource
import app.text.StringUtils
import timber.log.Timber
import app.auth2.SyncTrigger
import app.selection.BindingAdapters

/**
 * Implements the dialog, biometric and keyboard listener interfaces itself. The dialogs and
 * observers it shows call back into this instance, which routes each callback to the view model or
 * to navigation.
 */
class AuthenticationFragment :
    Fragment(),
    AuthenticationAlertDialogFragment.Listener,
    PasswordResetConfirmationDialogFragment.Listener,
    SignOutConfirmationDialogFragment.Listener,
    BiometricsPromptDisplayTarget,
    BiometricsAuthenticationListener,
    KeyboardUIListener,
    SoftKeyboard.SoftKeyboardListener {

    /**
     * Assigned in setUpDependencies from onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: AuthenticationFragmentViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws a
     * NullPointerException outside that window.
     */
    private var _binding: FormBinding? = null
    /**
     * The fields' watchers from the last render, taken off before the next ones are added so that
     * each change reaches the view model once.
     */
    private var notesFieldWatcher: TextWatcher? = null
    /**
     * All three render functions share this one field for the password field. A render in any mode
     * therefore removes whichever password watcher the previous render added, even one added by
     * another mode.
     */
    private var inputFieldWatcher: TextWatcher? = null
    /** The snackbar or biometric prompt that buildInitialState posts, taken off the queue at stop. */
    private var initialPrompt: Runnable? = null
    private val binding get() = _binding!!

    @Suppress("ConstructorParameterNaming")
    @Parcelize
    data class BundleArgs(
        val mode: AuthenticationScreenMode
    ) : Parcelable

    /**
     * Shared by both showBiometricPrompt overloads. The fragment overload passes it into
     * BiometricAuthCallback, and the activity overload delegates to it directly.
     */
    private val biometricPromptDisplay = BiometricPromptDisplay()
    private val keyboardObserver = KeyboardVisibilityObserver()
    /**
     * Read lazily from the fragment's arguments; mode chooses the initial state and prompt, and
     * orgName is forwarded to the MFA screen.
     */
    private val args by navArgs<AuthenticationFragmentArgs>()
    /**
     * Enabled from construction. Back does not pop this screen; it finishes this activity and
     * every activity below it in the task.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeThisActivityAndAllBelow()
        }
    }

    /**
     * On any exception from the view model, the error is logged and a full logout through
     * SyncActivity starts, after which execution still continues to the mode check below. Prompts
     * are posted to the root view's queue rather than run inline, so they run after the current
     * pass. The Runnable is kept in initialPrompt so onStop can take it off the queue. Login mode
     * posts nothing.
     */
    private fun buildInitialState() {
        try {
            viewModel.buildInitialUIStateForMode(args)
        } catch (exc: Exception) {
            Timber.e(exc, "Unable to build initial authentication UI state.")
            SPNonFatalExceptionLogger.logException(exc)
            completelyLogOutUser()
        }

        if (args.mode == AuthenticationScreenMode.CREDENTIALS_REAUTH) {
            initialPrompt = Runnable {
                infoSnackbar(StringResource(R.string.authentication_single_user_org_post_provisional_prompt)).show()
            }.also { binding.root.post(it) }
        } else if (args.mode == AuthenticationScreenMode.BIOMETRICS_AUTH) {
            initialPrompt = Runnable { showBiometricsPrompt() }.also { binding.root.post(it) }
        }
    }

    /**
     * Finishes only the hosting activity, leaving any activities below it on the back stack.
     */
    private fun closeActivity() {
        ActivityLifecycleHandler.getInstance().removeOverlayView()
        requireActivity().finish()
    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task.
     */
    private fun closeThisActivityAndAllBelow() {
        ActivityLifecycleHandler.getInstance().removeOverlayView()
        requireActivity().finishAffinity()
    }

    /**
     * Starts SyncActivity with the LOGOUT trigger bundle and finishes only this activity. Unlike
     * navigateToSyncActivityForSignOut, it neither removes the overlay view nor closes the
     * activities below.
     */
    private fun completelyLogOutUser() {
        Timber.v("Forcing the user to completely log out.")

        val startActivityBundle = FeatureTeamsChecker.buildStartBundle(SyncTrigger.LOGOUT)
        val intent = Intent(requireContext(), SyncActivity::class.java)
            .apply { putExtras(startActivityBundle) }

        startActivity(intent)
        requireActivity().finish()
    }

    /**
     * The two URIs fill the format arguments of the form_legal string, which is then parsed as
     * HTML. This runs on every login or re-auth render, so the text and link handling are rebuilt
     * each time.
     */
    private fun configureLegalText() {
        val urlForTermsOfService = viewModel.uriForTermsOfService
        val urlForPrivacyPolicy = viewModel.uriForPrivacyPolicy

        val html = getString(R.string.form_legal, urlForTermsOfService, urlForPrivacyPolicy)
        // LinkMovementMethod below is required for the anchors to respond to taps.
        val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

        binding.loginLegalese.apply {
            movementMethod = LinkMovementMethod.getInstance()
            setLinksClickable(true)
            text = spanned
        }
    }

    /**
     * The colour span runs from part1.length to the end of the joined text, so everything after
     * the first part is tinted. For example, with a 10-character part1 and a 16-character joined
     * string, indices 10 to 16 take the button-background colour. Each call also replaces the tap
     * handler, which opens the single sign-on lookup.
     */
    private fun configureSsoButton() {
        val part1 = getString(R.string.singleSignOnButtonText)
        val divider = " "
        val part2 = getString(R.string.singleSignOnButtonImageText)

        val spannable = SpannableString(StringUtils.joinThree(part1, divider, part2))

        val colorSecondary = ContextColorResolver.getColor(requireContext(), R.color.form_button_background)
        val spanSecondary = ForegroundColorSpan(colorSecondary)
        spannable.setSpan(spanSecondary, part1.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.hintView.apply {
            text = spannable
            setOnClickListener { navigateToSSO() }
        }
    }

    /**
     * Snackbar.make treats 5000 as a custom duration in milliseconds. resolveAttribute with
     * resolveRefs set to true follows references, and the resulting data field is used as the
     * colour int. The snackbar is returned without being shown, so callers can add callbacks
     * before showing it.
     */
    private fun errorSnackbar(uiText: DisplayText): Snackbar {
        val snackbar = Snackbar.make(binding.root, uiText.forDisplay(requireContext()), 5000)
            .setBackgroundTint(ContextColorResolver.getColor(requireContext(), R.color.theme_error))
        // Text colour comes from the app theme attribute
        val textColor = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, textColor, true)
        return snackbar.setTextColor(textColor.data)
    }

    /**
     * Same construction as errorSnackbar, except the background is the theme's primary colour
     * instead of the error colour.
     */
    private fun infoSnackbar(uiText: DisplayText): Snackbar {
        val snackbar = Snackbar.make(binding.root, uiText.forDisplay(requireContext()), 5000)
            .setBackgroundTint(ContextColorResolver.getColor(requireContext(), R.color.theme_primary))
        // Text colour comes from the app theme attribute
        val textColor = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, textColor, true)
        return snackbar.setTextColor(textColor.data)
    }

    /**
     * forError only changes the colour of a SimpleAlert. BrowserLink and None act on the
     * destination immediately. DialogAlert defers it to onDialogDismissed, and SimpleAlert defers
     * it to the snackbar's dismissal.
     */
    private fun handleAuthenticationNotice(
        notice: AuthenticationNoticeUIAction,
        forError: Boolean,
    ) {
        when (notice) {
            is AuthenticationNoticeUIAction.BrowserLink -> openBrowserLink(notice)
            is AuthenticationNoticeUIAction.DialogAlert -> showDialogAlert(notice)
            is AuthenticationNoticeUIAction.SimpleAlert -> showSimpleAlert(notice, forError)
            is AuthenticationNoticeUIAction.None -> handlePostAuthenticationAction(notice.postAuthenticationDestination)
        }
    }

    /**
     * A null destination, or any value other than the two listed, leaves the user on this screen.
     */
    private fun handlePostAuthenticationAction(dismissalAction: PostAuthenticationDestination?) {
        when (dismissalAction) {
            PostAuthenticationDestination.NavigateToMainActivity -> navigateToMainActivity()
            PostAuthenticationDestination.NavigateToSyncActivity -> navigateToSyncActivityForInitialSync()
            else -> Unit
        }
    }

    /**
     * The dialog receives the user name as it stands now. Confirming calls
     * onPasswordResetConfirmed, which reads the field again at that moment.
     */
    private fun launchPasswordResetConfirmationDialog() = PasswordResetConfirmationDialogFragment
        .newInstance(PasswordResetConfirmationDialogFragment.BundleArgs(binding.notesField.text.toString()))
        .show(childFragmentManager, "passwordResetDialog")

    /**
     * Hands the current mode, the organisation name as text, and the raw user name and password to
     * the MFA screen through Safe Args directions.
     */
    private fun navigateToAuthenticationMFA() {
        val destination = AuthenticationFragmentDirections.actionAuthenticationToAuthenticationMFA(
            args.mode,
            args.orgName.toString(),
            binding.notesField.text.toString(),
            binding.inputField.text.toString()
        )
        findNavController().navigate(destination)
    }

    /**
     * Starts MainActivity before finishing this one, so the new activity is already queued when
     * this one closes.
     */
    private fun navigateToMainActivity() {
        val intent = Intent(requireContext(), MainActivity::class.java)
        startActivity(intent)
        closeActivity()
    }

    /**
     * Opens the listing with a plain ACTION_VIEW intent, letting the system choose a handler for
     * the URL.
     */
    private fun navigateToResidentAppLink() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.obmevia.residentapp")
            )
        )
    }

    /**
     * Passes the current mode so the single sign-on flow knows which screen mode it came from.
     */
    private fun navigateToSSO() {
        val action = AuthenticationFragmentDirections
            .actionAuthenticationFragmentToSingleSignOnOrganizationLookupFragment(args.mode)
        findNavController().navigate(action)
    }

    /**
     * The intent comes from FeatureTeamsChecker; only this activity is finished afterwards.
     */
    private fun navigateToSyncActivityForInitialSync() {
        val intent = FeatureTeamsChecker.buildInitialSyncIntent(requireContext())
        startActivity(intent)
        closeActivity()
    }

    /**
     * After starting the logout sync, finishAffinity also closes every activity below this one, so
     * none of them survive sign-out.
     */
    private fun navigateToSyncActivityForSignOut() {
        val arguments = Intent(requireContext(), SyncActivity::class.java).apply {
            putExtras(FeatureTeamsChecker.buildStartBundle(SyncTrigger.LOGOUT))
        }
        startActivity(arguments)
        closeThisActivityAndAllBelow()
    }

    /**
     * Error notices are shown with the error colour.
     */
    private fun onAuthError(authenticationResult: AuthenticationUIResult.Error) {
        handleAuthenticationNotice(authenticationResult.notice, true)
    }

    /**
     * ErrorMFA carries no notice; it moves to the MFA screen with the current field contents.
     */
    private fun onAuthResult(authenticationResult: AuthenticationUIResult) {
        when (authenticationResult) {
            is AuthenticationUIResult.Error -> onAuthError(authenticationResult)
            is AuthenticationUIResult.Success -> onAuthSuccess(authenticationResult)
            is AuthenticationUIResult.ErrorMFA -> navigateToAuthenticationMFA()
        }
    }

    /**
     * Success notices are shown with the info colour; a None notice navigates straight away.
     */
    private fun onAuthSuccess(authenticationResult: AuthenticationUIResult.Success) {
        handleAuthenticationNotice(authenticationResult.notice, false)
    }

    /**
     * Reads both fields at tap time rather than using values cached from the watchers.
     */
    private fun onConfirmationButtonClickedForLogin() {
        viewModel.requestAuth(binding.notesField.text.toString(), binding.inputField.text.toString())
    }

    private fun onForgotPasswordError(result: ForgotPasswordUIResult.Error) {
        errorSnackbar(result.message).show()
    }

    private fun onForgotPasswordResult(forgotPasswordUIResult: ForgotPasswordUIResult) {
        when (forgotPasswordUIResult) {
            is ForgotPasswordUIResult.Error -> onForgotPasswordError(forgotPasswordUIResult)
            is ForgotPasswordUIResult.Success -> onForgotPasswordSuccess(forgotPasswordUIResult)
        }
    }

    private fun onForgotPasswordSuccess(result: ForgotPasswordUIResult.Success) {
        infoSnackbar(result.message).show()
    }

    /**
     * Used by the biometric screen's password fallback. A match closes the activity just as a
     * biometric success does, and a mismatch only shows a snackbar.
     */
    private fun onPasswordMatchResult(result: PasswordMatchUIResult) {
        when (result) {
            is PasswordMatchUIResult.Fail -> onPasswordMatchUIResultFail()
            is PasswordMatchUIResult.Success -> onPasswordMatchUIResultSuccess()
        }
    }

    private fun onPasswordMatchUIResultFail() {
        errorSnackbar(StringResource(R.string.auth_password_mismatch)).show()
    }

    private fun onPasswordMatchUIResultSuccess() = closeActivity()

    /**
     * The destination is handled right after the browser intent starts, without waiting for the
     * user to come back.
     */
    private fun openBrowserLink(browserLink: AuthenticationNoticeUIAction.BrowserLink) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(browserLink.url)))
        handlePostAuthenticationAction(browserLink.postAuthenticationDestination)
    }

    /**
     * Runs on every state emission, so each listener is set again each time. Biometric views hide
     * while the keyboard is open, and the user name is shown in a disabled field. Single sign-on
     * accounts get no password fallback, so the password field and both buttons stay hidden.
     * Otherwise each edit sends the password and the shown user name to the view model, and
     * confirm is enabled only while not loading and the state allows a tap.
     */
    private fun renderBiometricsAuthState(state: AuthenticationFragmentUIState.BiometricsAuth) {
        binding.biometricViews.isVisible = !state.keyboardIsOpen

        binding.iconView.setOnClickListener { showBiometricsPrompt() }
        binding.hintView.isVisible = false
        binding.detailsGroup.isVisible = false

        binding.valueView.apply {
            isVisible = true
            setOnClickListener { showSignOutConfirmationDialog() }
        }

        binding.notesField.apply {
            isVisible = true
            isEnabled = false
            setText(state.userName)
        }

        binding.confirmationLoader.isVisible = state.isLoading

        if (state.isSso) {
            binding.inputField.isVisible = false
            binding.primaryButton.isVisible = false
        } else {
            binding.inputField.apply {
                isVisible = true
                isEnabled = !state.isLoading
                inputFieldWatcher?.let { removeTextChangedListener(it) }
                inputFieldWatcher = addTextChangedListener(afterTextChanged = { editable ->
                    viewModel.onPasswordInputChangedForBiometricsAuth(editable, binding.notesField.text)
                })
            }

            binding.primaryButton.apply {
                isVisible = true
                isEnabled = !state.isLoading && state.canClickConfirmationButton
                setText(R.string.auth_confirm_button_credentials)
                setOnClickListener { viewModel.checkIfPasswordIsAMatch(binding.inputField.text) }
            }

            binding.secondaryButton.apply {
                isVisible = true
                isEnabled = !state.isLoading
                setOnClickListener { launchPasswordResetConfirmationDialog() }
            }
        }
    }

    /**
     * With single sign-on, the user name, password and confirm button are shown but disabled,
     * leaving the single sign-on button as the only way forward. Otherwise the user name is fixed,
     * and each password edit goes to the view model together with that user name.
     */
    private fun renderCredentialsReAuthState(state: AuthenticationFragmentUIState.CredentialsReAuth) {
        binding.hintView.isVisible = false

        binding.valueView.isVisible = false

        binding.confirmationLoader.isVisible = state.isLoading

        binding.biometricViews.isVisible = false
        binding.detailsGroup.isVisible = true
        binding.labelView.isVisible = false
        configureLegalText()

        if (state.isSso) {
            binding.notesField.apply {
                isVisible = true
                setHint(R.string.authNotesFieldHintSSO)
                isEnabled = false
            }

            binding.inputField.apply {
                isVisible = true
                isEnabled = false
            }

            binding.primaryButton.apply {
                isVisible = true
                isEnabled = false
            }

            binding.hintView.isVisible = true

            configureSsoButton()
        } else {
            binding.notesField.apply {
                isVisible = true
                setText(state.userName)
                isEnabled = false
            }

            binding.inputField.apply {
                isVisible = true
                inputFieldWatcher?.let { removeTextChangedListener(it) }
                inputFieldWatcher = addTextChangedListener(afterTextChanged = { editable ->
                    viewModel.onPasswordInputChangedForReAuth(editable, binding.notesField.text)
                })
            }

            binding.secondaryButton.apply {
                isVisible = true
                isEnabled = !state.isLoading
                setOnClickListener { launchPasswordResetConfirmationDialog() }
            }

            binding.primaryButton.apply {
                isVisible = true
                setOnClickListener { onConfirmationButtonClickedForLogin() }
                isEnabled = state.canClickConfirmationButton && !state.isLoading
            }
        }
    }

    /**
     * Both fields are editable. Each field's watcher passes its own text together with the other
     * field's current text, so the view model always sees the pair. The secondary button is shown
     * only when the state allows forgot-password requests. The legal text hides while the keyboard
     * is open, and the organisation subtitle is set only for single sign-on.
     */
    private fun renderLoginState(state: AuthenticationFragmentUIState.Login) {
        binding.valueView.isVisible = false

        binding.notesField.apply {
            BindingAdapters.setVisible(this, true)
            notesFieldWatcher?.let { removeTextChangedListener(it) }
            notesFieldWatcher = addTextChangedListener(afterTextChanged = { editable ->
                viewModel.onUserNameInputChangedForLogin(editable, binding.inputField.text)
            })
            isEnabled = !state.isLoading
        }

        binding.inputField.apply {
            BindingAdapters.setVisible(this, true)
            inputFieldWatcher?.let { removeTextChangedListener(it) }
            inputFieldWatcher = addTextChangedListener(afterTextChanged = { editable ->
                viewModel.onPasswordInputChangedForLogin(editable, binding.notesField.text)
            })
            isEnabled = !state.isLoading
        }

        binding.primaryButton.apply {
            BindingAdapters.setVisible(this, true)
            isEnabled = state.canClickConfirmationButton && !state.isLoading
            setOnClickListener { onConfirmationButtonClickedForLogin() }
        }

        binding.secondaryButton.apply {
            isEnabled = !state.isLoading
            BindingAdapters.setVisible(this, state.canRequestForgotPassword)
            setOnClickListener { launchPasswordResetConfirmationDialog() }
        }

        BindingAdapters.setVisible(binding.confirmationLoader, state.isLoading)

        binding.detailsGroup.isVisible = true
        configureLegalText()

        BindingAdapters.setVisible(binding.loginLegalese, !state.keyboardIsOpen)

        binding.labelView.setOnClickListener { navigateToResidentAppLink() }

        binding.biometricViews.isVisible = false
        binding.hintView.isVisible = true
        configureSsoButton()

        if (state.isSso) {
            binding.subtitleView.text = getString(R.string.formSSODetails, state.orgName)
            binding.subtitleView.isVisible = true
        }
    }

    /**
     * Chooses the render function by state subtype; each emission redraws the whole screen for
     * that mode.
     */
    private fun renderState(state: AuthenticationFragmentUIState) {
        when (state) {
            is AuthenticationFragmentUIState.Login -> renderLoginState(state)
            is AuthenticationFragmentUIState.CredentialsReAuth -> renderCredentialsReAuthState(state)
            is AuthenticationFragmentUIState.BiometricsAuth -> renderBiometricsAuthState(state)
        }
    }

    /**
     * Called from onCreateView because it needs binding.root for the insets controller. With decor
     * fitting turned off and transparent bars, content draws behind the status and navigation
     * bars. The light-appearance flags set to false give light bar icons. The two inset listeners
     * then move the edge views clear of the bars.
     */
    private fun setEdgeToEdgeUI() {
        val window = requireActivity().window
        val insetsController = WindowCompat.getInsetsController(window, binding.root)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
        setInsetLoginLegalView()
        setInsetSignOutTopRightView()
    }

    /**
     * getInsetsIgnoringVisibility gives the bar size even while bars are hidden, so the margin
     * stays stable. For example, a 48 px navigation bar yields bottomMargin 48. Returning CONSUMED
     * stops these insets from reaching the view's children.
     */
    private fun setInsetLoginLegalView() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.loginLegalese) { view, windowInsets ->
            val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = insets.bottom }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Same approach as the legal text, but applied as a top margin, so the sign-out view sits
     * below the status bar.
     */
    private fun setInsetSignOutTopRightView() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.valueView) { view, windowInsets ->
            val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = insets.top }
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The host activity must implement AuthenticationComponentSource, or the cast throws
     * ClassCastException. Scoping the provider to this fragment keeps one view model per fragment
     * instance across configuration changes.
     */
    private fun setUpDependencies() {
        val component = (requireActivity() as AuthenticationComponentSource).authenticationComponent
        viewModel = ViewModelProvider(this, component.viewModelFactory())
            .get(AuthenticationFragmentViewModel::class.java)
    }

    /**
     * On API 30 and above, the device credential is allowed as an alternative to a strong
     * biometric, and then no negative button may be set. Below that, only strong biometrics are
     * allowed, and a cancel button is required. The description shows the user name field's text.
     * This fragment acts as both the prompt host and the result listener.
     */
    private fun showBiometricsPrompt() {
        val promptInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometricsDialogTitle))
                .setDescription(binding.notesField.text.toString())
                .setAllowedAuthenticators(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
                .build()
        } else {
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometricsDialogTitle))
                .setDescription(binding.notesField.text.toString())
                .setNegativeButtonText(getString(R.string.action_cancel))
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .build()
        }

        showBiometricPrompt(this, this, promptInfo)
    }

    /**
     * All display texts are resolved to plain strings before going into the dialog's arguments.
     * When the alert carries a URL, the dialog cannot be cancelled by back or an outside tap, so
     * the user must pick one of its buttons.
     */
    private fun showDialogAlert(alert: AuthenticationNoticeUIAction.DialogAlert) {
        val dialog = AuthenticationAlertDialogFragment.newInstance(
            AuthenticationAlertDialogFragment.BundleArgs(
                alert.title.forDisplay(requireContext()).toString(),
                alert.message.forDisplay(requireContext()).toString(),
                alert.urlButtonTitle?.forDisplay(requireContext())?.toString(),
                alert.cancelButtonTitle?.forDisplay(requireContext())?.toString(),
                alert.url
            )
        ).apply {
            isCancelable = alert.url.isNullOrEmpty()
        }

        dialog.show(childFragmentManager, "authAlertDialog")
    }

    /**
     * The confirmation dialog appears only with an active connection, and confirming it calls
     * onSignOutConfirmed. Offline, a message dialog appears instead and offers no way to sign out.
     */
    private fun showSignOutConfirmationDialog() {
        if (NetworkMonitor.hasActiveConnection(requireContext())) {
            SignOutConfirmationDialogFragment.newInstance().show(childFragmentManager, "signOutConfirmation")
        } else {
            val dialogTitle = getString(R.string.offlineSignOutDialogTitle)
            val dialogText = getString(R.string.offlineSignOutDialogTitleText)
            val buttonText = getString(R.string.action_ok)

            AlertMessageDialogFragment().apply {
                arguments = bundleOf(
                    "message" to dialogText,
                    "positiveButtonText" to buttonText,
                ).apply { putString("title", dialogTitle) }
                show(childFragmentManager, "noNetworkDialog")
            }
        }
    }

    /**
     * The callback runs on every dismissal, whether by timeout, swipe or replacement by another
     * snackbar, so the destination is handled in each case.
     */
    private fun showSimpleAlert(simpleAlert: AuthenticationNoticeUIAction.SimpleAlert, forError: Boolean) {
        val snackbar = if (forError) {
            errorSnackbar(simpleAlert.message)
        } else {
            infoSnackbar(simpleAlert.message)
        }

        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                handlePostAuthenticationAction(simpleAlert.postAuthenticationDestination)
            }
        })

        snackbar.show()
    }

    /**
     * Every observer is bound to viewLifecycleOwner and is removed at onDestroyView. When the view
     * is recreated, LiveData delivers each stream's latest value again to the new observers.
     */
    private fun subscribeToViewModelEvents() {
        viewModel.uiStateEvents.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.authResultEvents.observe(viewLifecycleOwner) { onAuthResult(it) }
        viewModel.forgotPasswordResultEvents.observe(viewLifecycleOwner) { onForgotPasswordResult(it) }
        viewModel.passwordMatchResultEvents.observe(viewLifecycleOwner) { onPasswordMatchResult(it) }
        // Errors of the single sign-on web view are shown here once it has closed.
        (requireActivity() as AuthenticationSharedViewModelSource).sharedViewModel.ssoErrorEvents
            .observe(viewLifecycleOwner) { onAuthError(it) }
    }

    /**
     * Registered with this fragment as lifecycle owner, so the callback is active only while the
     * fragment is at least started and is removed when it is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Only SUCCESS leaves the screen; NOT_ENROLLED and ERROR show snackbars, and any other result
     * is ignored.
     */
    override fun onBiometricsAuthenticationResult(result: BiometricAuthResult) {
        when (result) {
            BiometricAuthResult.SUCCESS -> closeActivity()
            BiometricAuthResult.NOT_ENROLLED -> errorSnackbar(StringResource(R.string.biometricProblemNoneEnrolled)).show()
            BiometricAuthResult.ERROR -> errorSnackbar(StringResource(R.string.biometricGenericError)).show()
            else -> Unit
        }
    }

    /**
     * The view is inflated without attaching to the container, and the edge-to-edge setup runs
     * right after, once binding.root exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FormBinding.inflate(inflater, container, false)
        setEdgeToEdgeUI()
        return binding.root
    }

    /**
     * Clearing the binding here makes any later access through the binding getter throw, instead
     * of holding on to the old view tree.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The destination comes from the most recent auth result. If no result was emitted yet, or it
     * has no notice, the value is null and nothing happens.
     */
    override fun onDialogDismissed() = handlePostAuthenticationAction(
        viewModel.authResultEvents.value?.notice?.postAuthenticationDestination
    )

    override fun onKeyboardHidden() = viewModel.onKeyboardClosed()

    override fun onKeyboardShown() = viewModel.onKeyboardOpen()

    /**
     * The user name is read when the user confirms, not when the dialog opened.
     */
    override fun onPasswordResetConfirmed() = viewModel.requestForgotPassword(binding.notesField.text.toString())

    override fun onSignOutConfirmed() = navigateToSyncActivityForSignOut()

    /**
     * Relies on binding still being set, which holds because onStop runs before onDestroyView.
     */
    override fun onStop() {
        // Drops the snackbar or biometric prompt posted from buildInitialState if it is still
        // queued, so it does not run once the fragment is stopped; what other views of the window
        // posted stays queued.
        super.onStop()
        initialPrompt?.let { binding.root.removeCallbacks(it) }
    }

    /**
     * Called when the alert dialog's URL button is tapped; opens the URL with ACTION_VIEW.
     */
    override fun onUrlButtonClicked(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * setUpDependencies must come first because the other three steps use viewModel. The keyboard
     * subscription passes this fragment as the listener and the view lifecycle as the owner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpDependencies()
        buildInitialState()
        subscribeToViewModelEvents()
        subscribeToKeyboardEvents(binding.root, this, viewLifecycleOwner)
    }

    /**
     * If the fragment has no context, because it is detached, no prompt is shown and the listener
     * is never called. Results arrive on the main thread through BiometricAuthCallback, which
     * reports to the given listener and to biometricPromptDisplay.
     */
    override fun showBiometricPrompt(
        fragment: Fragment,
        biometricsAuthenticationListener: BiometricsAuthenticationListener,
        promptInfo: BiometricPrompt.PromptInfo
    ) {
        val context = fragment.context
        if (context != null) {
            val mainExecutor = ContextCompat.getMainExecutor(context)
            BiometricPrompt(
                fragment,
                mainExecutor,
                BiometricAuthCallback(biometricsAuthenticationListener, biometricPromptDisplay)
            ).authenticate(promptInfo)
        }
    }

    /**
     * Activity-hosted prompts go straight to biometricPromptDisplay instead of building a
     * BiometricPrompt here.
     */
    override fun showBiometricPrompt(
        activity: FragmentActivity,
        biometricsAuthenticationListener: BiometricsAuthenticationListener,
        promptInfo: BiometricPrompt.PromptInfo
    ) = biometricPromptDisplay.showBiometricPrompt(activity, biometricsAuthenticationListener, promptInfo)

    /**
     * Delegates to keyboardObserver, which reports to the given listener for the given lifecycle
     * owner.
     */
    override fun subscribeToKeyboardEvents(
        rootView: View,
        listener: SoftKeyboard.SoftKeyboardListener,
        lifecycleOwner: LifecycleOwner
    ) {
        keyboardObserver.subscribeToKeyboardEvents(rootView, listener, lifecycleOwner)
    }

    /**
     * Each static entry point forwards to the private member that the matching listener or posted
     * Runnable in this class calls.
     */
    companion object {
        private const val RESIDENT_APP_PACKAGE_NAME = "com.obmevia.residentapp"

        // The click and post targets of AuthenticationFragmentClickListener and
        // AuthenticationFragmentRunnable, one per button of the render functions above.
        @JvmStatic
        fun onBiometricsSignOutClick(fragment: AuthenticationFragment, v: View) {
            fragment.showSignOutConfirmationDialog()
        }

        @JvmStatic
        fun onBiometricsPasswordCheck(fragment: AuthenticationFragment, v: View) {
            fragment.viewModel.checkIfPasswordIsAMatch(fragment.binding.inputField.text)
        }

        @JvmStatic
        fun onBiometricsResetClick(fragment: AuthenticationFragment, v: View) {
            fragment.launchPasswordResetConfirmationDialog()
        }

        @JvmStatic
        fun onCredentialsResetClick(fragment: AuthenticationFragment, v: View) {
            fragment.launchPasswordResetConfirmationDialog()
        }

        @JvmStatic
        fun onReAuthConfirmClick(fragment: AuthenticationFragment, v: View) {
            fragment.onConfirmationButtonClickedForLogin()
        }

        @JvmStatic
        fun onSsoButtonClick(fragment: AuthenticationFragment, v: View) {
            fragment.navigateToSSO()
        }

        @JvmStatic
        fun onLoginConfirmClick(fragment: AuthenticationFragment, v: View) {
            fragment.onConfirmationButtonClickedForLogin()
        }

        @JvmStatic
        fun onLoginResetClick(fragment: AuthenticationFragment, v: View) {
            fragment.launchPasswordResetConfirmationDialog()
        }

        @JvmStatic
        fun onResidentAppLinkClick(fragment: AuthenticationFragment, v: View) {
            fragment.navigateToResidentAppLink()
        }

        @JvmStatic
        fun onBiometricsPromptClick(fragment: AuthenticationFragment, v: View) {
            fragment.showBiometricsPrompt()
        }

        @JvmStatic
        fun showInitialInfoSnackbar(fragment: AuthenticationFragment) {
            fragment.infoSnackbar(StringResource(R.string.authentication_single_user_org_post_provisional_prompt)).show()
        }

        @JvmStatic
        fun showInitialBiometricsPrompt(fragment: AuthenticationFragment) {
            fragment.showBiometricsPrompt()
        }
    }
}
