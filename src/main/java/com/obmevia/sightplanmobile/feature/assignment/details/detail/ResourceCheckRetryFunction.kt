/*
 * Rx Function whose caseIndex selects one step of a resource-check call. Case 0 wraps a Uri in a
 * Single that EmitterDispatcher case 3 drives. Case 1 decides, for each failure, whether to wait
 * or to fail. Any other index takes a stream of failures, caps it at five, and sends each one
 * through case 1.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.net.Uri

import app.emitters.CombineFunction
import app.emitters.EmitterDispatcher

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

import org.reactivestreams.Publisher

import retrofit2.HttpException

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ResourceCheckRetryFunction(val viewModel: TaskResourcePresenter, val caseIndex: Int) : Function<Any, Any> {

    @Throws(Exception::class)
    override fun apply(o: Any): Any {
        when (caseIndex) {


            0 ->
                return Single.create(EmitterDispatcher(3, o as Uri, viewModel))


            1 -> {
                val throwable = o as Throwable
                if (throwable !is HttpException) {
                    return Flowable.error<Any>(throwable)
                }
                val response = throwable
                val code = response.code()
                Timber.d("Resource Check call failed with code: " + code + ". " + response.message())
                // Only HTTP 400 and 409 lead to a wait. A 409 emits one tick after 2 seconds,
                // while a 500 or any non-HTTP throwable is returned as a Flowable error.
                return if (code != 400 && code != 409) {
                    Flowable.error<Any>(throwable)
                } else Flowable.timer(
                        2L,
                        TimeUnit.SECONDS
                )
            }

            else -> {
                val source = o as Flowable<Any>
                // range(1, 5) emits five values, so zipWith stops after the fifth failure and no
                // more than five waits are produced.
                val retryDelay = Flowable.range(
                        1,
                        5
                )
                return source.zipWith(retryDelay, CombineFunction(6))
                        .flatMap(ResourceCheckRetryFunction(viewModel, 1) as Function<Any, Publisher<Any>>)
            }

        }
    }

}
