/*
 * Builds ForgotPasswordUIResult values for the forgot-password flow: a success message, or an
 * error whose message depends on the HTTP status. Each builder has a Single wrapper that waits
 * until subscription to build the result. The companion exposes static entry points that only
 * delegate to an instance passed in.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.status.StringResource
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.authentication.ui.ForgotPasswordUIResult
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import retrofit2.HttpException

class ForgotPasswordResultCreator @Inject constructor() {

    fun forSuccess(): ForgotPasswordUIResult {
        return ForgotPasswordUIResult.Success(StringResource(R.string.forgot_password_success))
    }

    fun forSuccessAsync(): Single<ForgotPasswordUIResult> {
        return Single.fromCallable {
            forSuccess()
        }
    }

    fun fromHttpException(exception: HttpException): ForgotPasswordUIResult {
        // Only status 422 gets the specific failure message; any other code, such as 500 or 404,
        // falls back to the generic try-again message.
        val stringResource = when (exception.code()) {
            422 -> StringResource(R.string.forgot_password_failure)
            else -> StringResource(R.string.error_generic_message_try_again)
        }
        return ForgotPasswordUIResult.Error(stringResource)
    }

    fun fromHttpExceptionAsync(exception: HttpException): Single<ForgotPasswordUIResult> {
        return Single.fromCallable {
            fromHttpException(exception)
        }
    }

    /**
     * The declared return type is Error rather than the wider result type, so callers that need an
     * Error can use it without casting.
     */
    fun createGeneralError(): ForgotPasswordUIResult.Error {
        return ForgotPasswordUIResult.Error(
            StringResource(R.string.error_generic_message)
        )
    }

    companion object {
        @JvmStatic
        fun forSuccessResult(creator: ForgotPasswordResultCreator): ForgotPasswordUIResult = creator.forSuccess()

        @JvmStatic
        fun fromHttpExceptionResult(creator: ForgotPasswordResultCreator, exception: HttpException): ForgotPasswordUIResult =
            creator.fromHttpException(exception)
    }
}
