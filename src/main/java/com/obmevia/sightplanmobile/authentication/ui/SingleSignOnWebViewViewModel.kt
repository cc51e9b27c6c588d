package com.obmevia.sightplanmobile.authentication.ui

import android.os.Build
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import app.events.DisposableViewModel
import app.modes.ApiClient
import app.observable.ObservableLiveData
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationResponseDeserializer
import com.obmevia.sightplanmobile.authentication.domain.AuthenticationUIResultCreator
import com.obmevia.sightplanmobile.authentication.domain.RequestSSOAuthenticationUseCase
import com.obmevia.sightplanmobile.authentication.domain.RestartSyncSessionUseCase
import com.obmevia.sightplanmobile.authentication.domain.SamlParamsDeserializer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import timber.log.Timber

/**
 * Links the web view SSO flow to the API client and emits every outcome, success or failure, on
 * authResultEvents.
 */
class SingleSignOnWebViewViewModel @Inject constructor(
    private val httpClientWrapper: ApiClient,
    private val requestSSOAuthenticationUseCase: RequestSSOAuthenticationUseCase,
    private val authenticationResultCreator: AuthenticationUIResultCreator,
    private val samlParamsDeserializer: SamlParamsDeserializer,
    private val authenticationResponseDeserializer: AuthenticationResponseDeserializer,
    private val restartSyncSessionUseCase: RestartSyncSessionUseCase
) : DisposableViewModel() {

    /**
     * Store this data till we have all of the data required to perform a login,
     * then start the call off
     */
    private var samlParamsSuccessBody: String? = null

    /**
     * Written only inside this class. Observers get the read-only LiveData view below.
     */
    private val _authResultEvents = ObservableLiveData<AuthenticationUIResult>()
    val authResultEvents: LiveData<AuthenticationUIResult> = _authResultEvents

    /**
     * Clear all cookies currently set on the web view and on the <b>users</b> client
     */
    fun clearCookies() {
        httpClientWrapper.cookieJar.let {
            Timber.v("Clearing cookies for API [%s]", Build.VERSION.SDK_INT)
            // Passing null means no callback runs when the removal finishes.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()

            httpClientWrapper.clearCookies()
        }
    }

    fun onWebViewAuthError(jsonBody: String) {
        // A parsed error body goes to the success consumer, so restartSync runs here too. Only
        // failures to deserialize or build the result reach the error consumer.
        compositeDisposable.add(authenticationResponseDeserializer.deserializeAsync(jsonBody)
            .flatMap { authenticationResultCreator.fromResponseForErrorAsync(it) }
            .subscribeOn(Schedulers.io())
            .subscribe(requestSsoAuthSuccessConsumer(), requestSsoAuthErrorConsumer())
        )
    }

    /**
     * Stores the params body passed in after successful authentication in the webview.
     */
    fun onWebViewAuthSuccess(jsonBody: String) {
        // Replaces any earlier body. requestAuth only uses the latest one.
        this.samlParamsSuccessBody = jsonBody
    }

    /**
     * Attempts to set a cookie based on the string value passed to it.
     */
    fun persistCookie(cookie: String) {
        httpClientWrapper.cookieJar.saveSessionToken(cookie)
    }

    /**
     * Returns true if the client holds the required cookie value and the webview has passed
     * across the single sign on request params
     */
    fun readyToFinishAuth(): Boolean {
        // Both parts must hold. samlParamsSuccessBody only becomes non-null through
        // onWebViewAuthSuccess.
        return com.facebook.imageutils.UiHelpers.hasText(httpClientWrapper.cookieJar.credentialsRepository.loadCredentials().authCookie)
                && samlParamsSuccessBody != null
    }

    /**
     * Should only be called once we have finished the required steps for a successful SSO login from
     * a webview SSO flow.
     */
    fun requestAuth() {
        // Throws NullPointerException on the calling thread before anything is subscribed if
        // onWebViewAuthSuccess has not run. Check readyToFinishAuth first.
        val samlSuccessParams = samlParamsDeserializer.deserializeAsync(this.samlParamsSuccessBody!!)

        compositeDisposable.add(samlSuccessParams
            .flatMap { requestParams ->
                performAuthFlowAndGetResult(requestParams)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(requestSsoAuthSuccessConsumer(), requestSsoAuthErrorConsumer())
        )
    }

    private fun performAuthFlowAndGetResult(samlSuccessParams: SamlSuccessParams): Single<AuthenticationUIResult> {
        return requestSSOAuthenticationUseCase(
            RequestSSOAuthenticationUseCase.RequestValues(samlSuccessParams))
            .flatMap { authenticationResultCreator.fromResponseForSuccessAsync(it.authenticationResponse) }
    }

    /**
     * HttpException keeps its server-specific mapping. Any other throwable becomes a general
     * error. The result is posted before the error is logged.
     */
    private fun requestSsoAuthErrorConsumer():Consumer<Throwable> {
        return Consumer { error ->
            val authResultError =
                if (error is HttpException) {
                    authenticationResultCreator.fromHttpException(error)
                } else {
                    authenticationResultCreator.createGeneralError()
                }

            // Consumers run on the io thread chosen by subscribeOn, so the value is posted rather
            // than set.
            _authResultEvents.postValue(authResultError)
            SPNonFatalExceptionLogger.logException(error)
        }
    }

    private fun requestSsoAuthSuccessConsumer(): Consumer<AuthenticationUIResult> {
        return Consumer {
            // Blocks the io thread until the sync restart completes, so observers only see the
            // result afterwards. If the restart throws, the failure is logged and the result is
            // still posted.
            try {
                restartSync()
            } catch (e: Exception) {
                SPNonFatalExceptionLogger.logException(e)
            }
            _authResultEvents.postValue(it)
        }
    }

    private fun restartSync() {
        restartSyncSessionUseCase().blockingAwait()
    }

    companion object {
        // The targets of SingleSignOnWebViewConsumer: the SSO request's error and success consumers.
        @JvmStatic
        fun handleAuthError(viewModel: SingleSignOnWebViewViewModel, error: Throwable) {
            viewModel.requestSsoAuthErrorConsumer().accept(error)
        }

        @JvmStatic
        fun handleAuthSuccess(viewModel: SingleSignOnWebViewViewModel, result: AuthenticationUIResult) {
            viewModel.requestSsoAuthSuccessConsumer().accept(result)
        }
    }
}
