package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import android.net.Uri

import app.emitters.CombineFunction

import app.emitters.EmitterDispatcher

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

import timber.log.Timber

/**
 * kind 0 maps a failed resource check to a retry delay or an error, kind 1 builds the retry schedule
 * from the error stream, any other kind creates the resource check call for a uri.
 */
class ResourceCheckFunction(val resourceHandler: ResourceViewedChecker, val kind: Int): Function<Any, Any> {
    override fun apply(t: Any): Any {
        return  when(kind) {
            // Only HTTP 400 and 409 are retried, each after a 2 second timer; any other error ends
            // the stream with that error.
            0 -> {
                val error = t as Throwable
                if (error is HttpException) {
                    Timber.d("Resource Check call failed with code: ${error.code()}")
                }
                if (error is HttpException && error.code() in setOf(400, 409)) {
                    Flowable.timer(2, TimeUnit.SECONDS)
                } else {
                    Flowable.error<Long>(error)
                }
            }
            1 -> {
                val t1 = t as Flowable<Throwable>
                // range(1, 5) emits 1 to 5, so at most five errors are turned into retries; kind 0
                // casts the zip result to Throwable, so the combiner must yield the error.
                val retryable =
                    (t1).zipWith(Flowable.range(1, 5), CombineFunction(7))
                        .flatMap(ResourceCheckFunction(resourceHandler, 0) as Function<Any, Flowable<Any>>)

                retryable
            }

        else -> {
            // Single.create runs the check on each subscription, so every retry repeats the call.
            val resourceCheckCall = Single.create(EmitterDispatcher(4, t as Uri, resourceHandler))

            resourceCheckCall
        }
    }
}

}
