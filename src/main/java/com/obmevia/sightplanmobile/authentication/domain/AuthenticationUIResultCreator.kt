/*
 * Turns authentication outcomes into AuthenticationUIResult values the UI can show. A success
 * response becomes Success, an error response becomes Error, and a failed HTTP call is parsed back
 * into a response and becomes ErrorMFA or Error. Every path asks
 * AuthenticationNotificationUIActionTransformer for the notice, so this class only chooses the
 * result type. The Async variants wrap the same synchronous methods in Single.fromCallable. That
 * means the work runs at subscription time, and an InvalidAuthenticationResponseException reaches
 * subscribers as onError instead of being thrown.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationUIResult

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

import retrofit2.HttpException

class AuthenticationUIResultCreator @Inject constructor(
        private val uiActionTransformer: AuthenticationNotificationUIActionTransformer,
        private val authenticationResponseDeserializer: AuthenticationResponseDeserializer,
        private val httpExceptionToResponseBodyJsonTransformer: HttpExceptionToResponseBodyJsonTransformer
){

    /**
     * Compared exactly against the notification's errorKey in fromHttpException. Any other key, or
     * no key at all, yields a plain Error.
     */
    private val OTP_CODE_REQUIRED = "otp_code_required"


    /**
     * Fallback used when an HTTP error body is absent or cannot be deserialized, so those cases
     * produce a result instead of an exception.
     */
    fun createGeneralError(): AuthenticationUIResult {
        return AuthenticationUIResult.Error(uiActionTransformer.createGeneralErrorUIAction())
    }

    @Throws(InvalidAuthenticationResponseException::class)
    fun fromResponseForSuccess(response: AuthenticationResponse) :AuthenticationUIResult{
        val uiAction = uiActionTransformer.createFromAuthenticationResponseForSuccess(response)
        return AuthenticationUIResult.Success(notice = uiAction)
    }

    fun fromResponseForSuccessAsync(response: AuthenticationResponse) :Single<AuthenticationUIResult>{
        return Single.fromCallable { fromResponseForSuccess(response) }
    }

    @Throws(InvalidAuthenticationResponseException::class)
    fun fromResponseForError(response: AuthenticationResponse) :AuthenticationUIResult{
        val uiAction = uiActionTransformer.createFromAuthenticationResponseForError(response)
        return AuthenticationUIResult.Error(notice = uiAction)
    }

    @Throws(InvalidAuthenticationResponseException::class)
    fun fromHttpException(exception: HttpException): AuthenticationUIResult{
        // A null body returns the general error before any parsing is attempted.
        val bodyJsonString = httpExceptionToResponseBodyJsonTransformer.transform(exception) ?: return createGeneralError()
        // Any exception from deserialization, not only malformed JSON, is mapped to the general
        // error.
        val response = try {
            authenticationResponseDeserializer.deserialize(bodyJsonString)
        }
        catch (e: Exception){
            return createGeneralError()
        }

        // A missing notification gives a null key, which never matches the OTP marker, so that
        // case falls to the Error branch.
        val notificationKey = response.notification?.errorKey
        // Both branches build the notice the same way. Only the wrapper differs: ErrorMFA marks a
        // response whose key asks for an OTP code.
        if(notificationKey == OTP_CODE_REQUIRED){
            val uiAction = uiActionTransformer.createFromAuthenticationResponseForError(response)

            return AuthenticationUIResult.ErrorMFA(notice = uiAction)
        }
        else {
            val uiAction = uiActionTransformer.createFromAuthenticationResponseForError(response)
            return AuthenticationUIResult.Error(notice = uiAction)
        }
    }

    fun fromResponseForErrorAsync(response: AuthenticationResponse) :Single<AuthenticationUIResult>{
        return Single.fromCallable { fromResponseForError(response) }
    }

    /**
     * Static forms that take the creator as an argument and delegate directly to the instance
     * methods, with no extra handling.
     */
    companion object {
        // The targets of AuthenticationResultCallable (0 error, else success).
        @JvmStatic
        fun callFromResponseForError(creator: AuthenticationUIResultCreator, response: AuthenticationResponse): AuthenticationUIResult =
            creator.fromResponseForError(response)

        @JvmStatic
        fun callFromResponseForSuccess(creator: AuthenticationUIResultCreator, response: AuthenticationResponse): AuthenticationUIResult =
            creator.fromResponseForSuccess(response)
    }
}
