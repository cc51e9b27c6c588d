package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

class BuildForgotPasswordRequestBodyUseCaseImpl @Inject constructor(

) : BuildForgotPasswordRequestBodyUseCase {
    override fun invoke(request: RequestValues): Single<ResponseValues> {
        // A new request is built on each subscription, with the username nested inside a user
        // object.
        return Single.create { emitter ->
            val user = ForgotPasswordRequestUser(username = request.username)
            emitter.onSuccess(
                ResponseValues(
                    request = ForgotPasswordRequest(user = user)
                )
            )
        }
    }

}
