/*
 * Assembles the login AuthenticationRequest by combining the caller's username, password and
 * optional OTP code with the app deployment id, the current language code and the user's
 * biometrics flag. All work happens inside Single.create, so nothing is read until subscription. A
 * missing deployment id surfaces as onError on the returned Single. The companion helper
 * subscribes to that Single and forwards its outcome into an existing emitter.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCase.RequestValues
import io.reactivex.rxjava3.core.SingleEmitter
import com.obmevia.sightplanmobile.authentication.domain.BuildAuthenticationRequestBodyUseCase.ResponseValues
import app.display.ClientDeploymentIdRetriever
import app.display.LocaleUtil

import com.obmevia.sightplanlib.model.misc.SPDeployment

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

class BuildAuthenticationRequestBodyUseCaseImpl @Inject constructor(
        private val localeRetriever: LocaleUtil,
        private val clientDeploymentIdRetriever: ClientDeploymentIdRetriever,
        private val authenticationBiometricsFlagRetriever: AuthenticationBiometricsFlagRetriever
): BuildAuthenticationRequestBodyUseCase {
    override fun invoke(requestValues: RequestValues): Single<ResponseValues> {
        // Values are read on subscribe, so each subscription picks up the locale and biometrics
        // setting current at that moment.
        return Single.create { emitter ->
            val clientDeploymentId = SPDeployment.appDeploymentId ?: throw IllegalStateException("ClientDeploymentId is null!")

            val username = requestValues.username
            val password = requestValues.password
            val otp = requestValues.otpCode
            val locale = localeRetriever.languageCode
            val usesBiometrics = authenticationBiometricsFlagRetriever.checkCurrentUserHasBiometricsEnabled()
            // Fixed at true for every request built here.
            val secretValidated = true

            val requestBody = AuthenticationRequest(
                    username,
                    password,
                    otp,
                    clientDeploymentId,
                    locale,
                    usesBiometrics,
                    secretValidated
            )

            emitter.onSuccess(
                    ResponseValues(
                            requestBody = requestBody
                    )
            )
        }
    }

    companion object {
        /**
         * Builds the request body for the given values into the emitter.
         */
        @JvmStatic
        fun emitAuthenticationRequest(
            builder: BuildAuthenticationRequestBodyUseCaseImpl,
            requestValues: RequestValues,
            emitter: SingleEmitter<in ResponseValues>
        ) {
            // No scheduler is applied, so the inner Single runs and forwards its result on the
            // subscribing thread.
            builder.invoke(requestValues).subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
        }
    }
}
