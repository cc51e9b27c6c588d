/*
 * View model for the authentication screen. It runs password-check, sign-in, MFA sign-in and
 * forgot-password use cases on the io scheduler and maps each response through a result creator.
 * Each outcome is delivered to the fragment through its own LiveData stream. Screen state lives in
 * one LiveData holding a Login, CredentialsReAuth or BiometricsAuth state, and every change is
 * made with copy(). A buildInitialUIState method must run before any input-change handler, because
 * those handlers cast the current state to one subtype. Rx results go to companion handlers that
 * take the view model explicitly.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.net.Uri
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.events.DisposableViewModel
import app.observable.ObservableLiveData

import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationFragmentUIStateBuilder
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationUIResultCreator
import com.obmevia.sightplanmobile.authentication.domain.CheckForPasswordMatchUseCase
import com.obmevia.sightplanmobile.authentication.domain.ForgotPasswordResultCreator
import com.obmevia.sightplanmobile.authentication.domain.PasswordMatchUIResultCreator
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase
import com.obmevia.sightplanmobile.authentication.domain.RequestForgotPasswordUseCase
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCase

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import legal.LegalUriBuilder

import retrofit2.HttpException

/**
 * All collaborators arrive through constructor injection; subscriptions are kept in
 * compositeDisposable inherited from DisposableViewModel.
 */
class AuthenticationFragmentViewModel @Inject constructor(
    private val requestAuthenticationUseCase: RequestAuthenticationUseCase,
    private val authenticationResultCreator: AuthenticationUIResultCreator,
    private val requestForgotPasswordUseCase: RequestForgotPasswordUseCase,
    private val checkForPasswordMatchUseCase: CheckForPasswordMatchUseCase,
    private val forgotPasswordResultCreator: ForgotPasswordResultCreator,
    private val passwordMatchUIResultCreator: PasswordMatchUIResultCreator,
    private val uiStateBuilder: AuthenticationFragmentUIStateBuilder,
    private val legalUriBuilder: LegalUriBuilder,
    private val restartSyncSessionUseCase: RestartSyncSessionUseCase
) : DisposableViewModel() {

    // region Fields - Observables for LiveData

    private val _authResultEvents = ObservableLiveData<AuthenticationUIResult>()
    /**
     * Read-only view for observers; the private stream is written with postValue from the io
     * thread that delivers the result.
     */
    val authResultEvents: LiveData<AuthenticationUIResult> get() = _authResultEvents

    private val _forgotPasswordResultEvents = ObservableLiveData<ForgotPasswordUIResult>()
    val forgotPasswordResultEvents: LiveData<ForgotPasswordUIResult> get() = _forgotPasswordResultEvents

    private val _passwordMatchResultEvents = ObservableLiveData<PasswordMatchUIResult>()
    val passwordMatchResultEvents: LiveData<PasswordMatchUIResult> get() = _passwordMatchResultEvents

    /**
     * Stays null until buildInitialUIStateForMode or buildInitialUIStateMFA sets it;
     * setLoadingState returns early while it is null.
     */
    private val _uiStateEvents = MutableLiveData<AuthenticationFragmentUIState>()
    val uiStateEvents: LiveData<AuthenticationFragmentUIState> get() = _uiStateEvents

    // endregion

    // region Static Consumers

    companion object {

        /**
         * Clears the loading flag before posting the error result, so the spinner is already off
         * when observers react to the error.
         */
        @JvmStatic
        fun handleCheckPasswordError(viewModel: AuthenticationFragmentViewModel, error: Throwable) {
            viewModel.setLoadingState(false)
            viewModel._passwordMatchResultEvents.postValue(viewModel.passwordMatchUIResultCreator.forError())
            SPNonFatalExceptionLogger.logException(error)
        }

        /**
         * Posts the match result and then clears the loading flag; both run on the io thread that
         * emitted the result.
         */
        @JvmStatic
        fun handleCheckPasswordSuccess(viewModel: AuthenticationFragmentViewModel, result: PasswordMatchUIResult) {
            viewModel._passwordMatchResultEvents.postValue(result)
            viewModel.setLoadingState(false)
        }

        /**
         * An HttpException gets a result built from its response, and any other throwable gets the
         * general error. Loading state is left alone because requestForgotPassword never sets it.
         */
        @JvmStatic
        fun handleForgotPasswordError(viewModel: AuthenticationFragmentViewModel, error: Throwable) {
            val errorResult: ForgotPasswordUIResult = if (error is HttpException)
                viewModel.forgotPasswordResultCreator.fromHttpException(error)
            else
                viewModel.forgotPasswordResultCreator.createGeneralError()
            viewModel._forgotPasswordResultEvents.postValue(errorResult)
            SPNonFatalExceptionLogger.logException(error)
        }

        @JvmStatic
        fun handleForgotPasswordSuccess(viewModel: AuthenticationFragmentViewModel, result: ForgotPasswordUIResult) {
            viewModel._forgotPasswordResultEvents.postValue(result)
        }

        /**
         * Uses the same HttpException-or-general split as the forgot-password handler, logs the
         * error and then turns off loading.
         */
        @JvmStatic
        fun handleRequestAuthError(viewModel: AuthenticationFragmentViewModel, error: Throwable) {
            val errorResult: AuthenticationUIResult = if (error is HttpException)
                viewModel.authenticationResultCreator.fromHttpException(error)
            else
                viewModel.authenticationResultCreator.createGeneralError()
            viewModel._authResultEvents.postValue(errorResult)
            SPNonFatalExceptionLogger.logException(error)
            viewModel.setLoadingState(false)
        }

        /**
         * Runs on the io thread, so the blocking sync restart does not hold up the main thread.
         */
        @JvmStatic
        fun handleRequestAuthSuccess(viewModel: AuthenticationFragmentViewModel, result: AuthenticationUIResult) {
            // The sync restart blocks this thread until it completes, so the auth result is posted
            // only afterwards; if the restart throws, the failure is logged and the result is still posted.
            try {
                viewModel.restartSync()
            } catch (e: Exception) {
                SPNonFatalExceptionLogger.logException(e)
            }
            viewModel._authResultEvents.postValue(result)
        }
    }

    /**
     * Each factory wraps a companion handler in a new Consumer bound to this instance. The chains
     * have subscribeOn but no observeOn, so the consumers run on an io thread.
     */
    private fun checkPasswordErrorConsumer() = Consumer<Throwable> { error -> handleCheckPasswordError(this, error) }

    private fun checkPasswordSuccessConsumer() = Consumer<PasswordMatchUIResult> { result -> handleCheckPasswordSuccess(this, result) }

    private fun forgotPasswordErrorConsumer() = Consumer<Throwable> { error -> handleForgotPasswordError(this, error) }

    private fun forgotPasswordSuccessConsumer() = Consumer<ForgotPasswordUIResult> { result -> handleForgotPasswordSuccess(this, result) }

    private fun requestAuthErrorConsumer() = Consumer<Throwable> { error -> handleRequestAuthError(this, error) }

    private fun requestAuthSuccessConsumer() = Consumer<AuthenticationUIResult> { result -> handleRequestAuthSuccess(this, result) }

    // endregion

    // region Other Functionality

    private fun restartSync() {
        // blockingAwait waits until the Completable finishes and rethrows its error as an
        // exception, which handleRequestAuthSuccess catches.
        restartSyncSessionUseCase.invoke().blockingAwait()
    }

    /**
     * Copies whichever state subtype is current with the new isLoading value. LiveData only allows
     * setValue on the main thread, so calls from background handlers use postValue instead. For
     * example, requestAuth calls this on the main thread and the value is set at once, while
     * handleRequestAuthError calls it from io and the value is posted.
     */
    private fun setLoadingState(isLoading: Boolean) {
        val newState = when (val oldState = _uiStateEvents.value) {
            is AuthenticationFragmentUIState.Login -> oldState.copy(isLoading = isLoading)
            is AuthenticationFragmentUIState.CredentialsReAuth -> oldState.copy(isLoading = isLoading)
            is AuthenticationFragmentUIState.BiometricsAuth -> oldState.copy(isLoading = isLoading)
            // Nothing to update before the initial state is built
            null -> return
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _uiStateEvents.value = newState
        } else {
            _uiStateEvents.postValue(newState)
        }
    }

    /**
     * Builds the state only when none exists, so a repeat call (for example, when the fragment is
     * recreated) keeps the state already held. It uses setValue, so it must be called on the main
     * thread.
     */
    fun buildInitialUIStateForMode(bundleArgs: AuthenticationFragmentArgs) {
        if (_uiStateEvents.value == null) {
            _uiStateEvents.value = uiStateBuilder.buildStateFromAuthenticationFragmentArgs(bundleArgs)
        }
    }

    fun buildInitialUIStateMFA(bundleArgs: AuthenticationMFAFragmentArgs) {
        if (_uiStateEvents.value == null) {
            _uiStateEvents.value = uiStateBuilder.buildStateFromAuthenticationMFAFragmentArgs(bundleArgs)
        }
    }

    /**
     * A null input becomes the string "null" through Kotlin's nullable toString.
     */
    fun checkIfPasswordIsAMatch(passwordInput: CharSequence?) {
        setLoadingState(true)

        val request = CheckForPasswordMatchUseCase.RequestValues(passwordInput.toString())

        // flatMap feeds the match flag into the result creator, and subscribeOn moves both the
        // check and the mapping onto the io scheduler.
        val logic = checkForPasswordMatchUseCase.invoke(request)
            .flatMap { response -> passwordMatchUIResultCreator.createAsync(response.isAMatch) }
            .subscribeOn(Schedulers.io())

        compositeDisposable.add(logic.subscribe(checkPasswordSuccessConsumer(), checkPasswordErrorConsumer())
        )

    }

    /**
     * The URI is rebuilt on every read. With a deployment id of abc, the path ends in
     * info/privacy-policy/abc.
     */
    val uriForPrivacyPolicy: Uri get() = Uri.parse("https://app.host.example/").buildUpon()
        .appendPath("info")
        .appendPath("privacy-policy")
        .appendPath(SPDeployment.appDeploymentId)
        .build()

    val uriForTermsOfService: Uri get() = Uri.parse("https://app.host.example/").buildUpon()
        .appendPath("info")
        .appendPath("terms-of-service")
        .appendPath(SPDeployment.appDeploymentId)
        .build()

    /**
     * Only Login and BiometricsAuth carry a keyboard flag, so CredentialsReAuth and a null state
     * are ignored. postValue applies the change asynchronously even on the main thread.
     */
    fun onKeyboardClosed() {
        when (val oldState = _uiStateEvents.value) {
            is AuthenticationFragmentUIState.Login -> _uiStateEvents.postValue(oldState.copy(keyboardIsOpen = false))
            is AuthenticationFragmentUIState.BiometricsAuth -> _uiStateEvents.postValue(oldState.copy(keyboardIsOpen = false))
            else -> {}
        }
    }

    fun onKeyboardOpen() {
        when (val oldState = _uiStateEvents.value) {
            is AuthenticationFragmentUIState.Login -> _uiStateEvents.postValue(oldState.copy(keyboardIsOpen = true))
            is AuthenticationFragmentUIState.BiometricsAuth -> _uiStateEvents.postValue(oldState.copy(keyboardIsOpen = true))
            else -> {}
        }
    }

    /**
     * The cast throws if the current state is null or not Login. The confirm button is enabled
     * only when the code is non-null and not blank, so "  " disables it.
     */
    fun onOtpCodeInputChangedForLogin(otpCodeInput: CharSequence?) {

        val oldState = _uiStateEvents.value as AuthenticationFragmentUIState.Login

        val newState = oldState.copy(
            canClickConfirmationButton = !otpCodeInput.isNullOrBlank()
        )

        _uiStateEvents.postValue(newState)

    }

    /**
     * Same rule as the Login version, but the cast requires a CredentialsReAuth state.
     */
    fun onOtpCodeInputChangedForReAuth(otpCodeInput: CharSequence?) {

        val oldState = _uiStateEvents.value as AuthenticationFragmentUIState.CredentialsReAuth

        val newState = oldState.copy(
            canClickConfirmationButton = !otpCodeInput.isNullOrBlank()
        )

        _uiStateEvents.postValue(newState)

    }

    /**
     * The confirm button needs both fields to be non-blank. For example, username "a" with an
     * empty password leaves it disabled.
     */
    fun onPasswordInputChangedForBiometricsAuth(newPasswordInput: CharSequence?, userNameInput: CharSequence?) {

        val oldState = _uiStateEvents.value as AuthenticationFragmentUIState.BiometricsAuth

        val newState = oldState.copy(
            canClickConfirmationButton = (!userNameInput.isNullOrBlank() && !newPasswordInput.isNullOrBlank())
        )

        _uiStateEvents.postValue(newState)

    }

    /**
     * The cast requires a Login state; the button rule matches the biometrics handler.
     */
    fun onPasswordInputChangedForLogin(newPasswordInput: CharSequence?, userNameInput: CharSequence?) {

        val oldState = _uiStateEvents.value as AuthenticationFragmentUIState.Login

        val newState = oldState.copy(
            canClickConfirmationButton = (!userNameInput.isNullOrBlank() && !newPasswordInput.isNullOrBlank())
        )

        _uiStateEvents.postValue(newState)
    }

    /**
     * The cast requires a CredentialsReAuth state; the button rule matches the other password
     * handlers.
     */
    fun onPasswordInputChangedForReAuth(newPasswordInput: CharSequence?, userNameInput: CharSequence?) {

        val oldState = _uiStateEvents.value as AuthenticationFragmentUIState.CredentialsReAuth

        val newState = oldState.copy(
            canClickConfirmationButton = (!userNameInput.isNullOrBlank() && !newPasswordInput.isNullOrBlank())
        )

        _uiStateEvents.postValue(newState)
    }

    /**
     * The forgot-password option depends only on the username. For example, username "a" with a
     * blank password enables forgot-password but not confirm.
     */
    fun onUserNameInputChangedForLogin(newUserNameInput: CharSequence?, passwordInput: CharSequence?) {

        val oldState = _uiStateEvents.value as AuthenticationFragmentUIState.Login

        val newState = oldState.copy(
            canClickConfirmationButton = (!newUserNameInput.isNullOrBlank() && !passwordInput.isNullOrBlank()),
            canRequestForgotPassword = !newUserNameInput.isNullOrBlank()
        )

        _uiStateEvents.postValue(newState)

    }

    /**
     * Loading is switched on from the caller's thread before the request starts. Success and
     * failure both go through the shared auth consumers.
     */
    fun requestAuth(username: String, password: String) {

        setLoadingState(true)

        val request = RequestAuthenticationUseCase.RequestValues(username, password)

        val logic = requestAuthenticationUseCase.invoke(request)
            .flatMap { response -> authenticationResultCreator.fromResponseForSuccessAsync(response.authenticationResponse) }
            .subscribeOn(Schedulers.io())

        compositeDisposable.add(logic.subscribe(requestAuthSuccessConsumer(), requestAuthErrorConsumer())
        )
    }

    /**
     * No loading state is shown for this request. On success, the creator builds its result
     * without using the use case's response.
     */
    fun requestForgotPassword(username: String) {

        val request = RequestForgotPasswordUseCase.RequestValues(username)

        val logic = requestForgotPasswordUseCase.invoke(request)
            .flatMap { forgotPasswordResultCreator.forSuccessAsync() }
            .subscribeOn(Schedulers.io())

        compositeDisposable.add(logic.subscribe(forgotPasswordSuccessConsumer(), forgotPasswordErrorConsumer())
        )

    }

    /**
     * Same flow as requestAuth, with the OTP code passed as a third request value and results
     * delivered to the same authResultEvents stream.
     */
    fun requestMFAAuth(username: String, password: String, otpCode: String) {

        setLoadingState(true)

        val request = RequestAuthenticationUseCase.RequestValues(username, password, otpCode)

        val logic = requestAuthenticationUseCase.invoke(request)
            .flatMap { response -> authenticationResultCreator.fromResponseForSuccessAsync(response.authenticationResponse) }
            .subscribeOn(Schedulers.io())

        compositeDisposable.add(logic.subscribe(requestAuthSuccessConsumer(), requestAuthErrorConsumer())
        )
    }

    // endregion

}
