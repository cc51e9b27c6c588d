/*
 * Wraps the username in a ForgotPasswordRequestUser inside a ForgotPasswordRequest and emits it
 * from a Single. No validation is done, so the username passes through exactly as given.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCase.RequestValues
import io.reactivex.rxjava3.core.SingleEmitter
import com.obmevia.sightplanmobile.authentication.domain.BuildForgotPasswordRequestBodyUseCase.ResponseValues
import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

class BuildForgotPasswordRequestBodyUseCaseImpl @Inject constructor(

) : BuildForgotPasswordRequestBodyUseCase {
    override fun invoke(request: RequestValues): Single<ResponseValues> {
        return Single.create { emitter ->
            val user = ForgotPasswordRequestUser(username = request.username)
            emitter.onSuccess(
                ResponseValues(
                    request = ForgotPasswordRequest(user = user)
                )
            )
        }
    }

    companion object {
        /**
         * Builds the forgot-password body for the given values into the emitter.
         */
        @JvmStatic
        fun emitForgotPasswordRequest(request: RequestValues, emitter: SingleEmitter<in ResponseValues>) {
            // Creates a fresh instance, which the no-argument constructor allows. It then
            // subscribes synchronously and passes the result, or any error, on to the given
            // emitter.
            BuildForgotPasswordRequestBodyUseCaseImpl().invoke(request)
                .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
        }
    }
}
