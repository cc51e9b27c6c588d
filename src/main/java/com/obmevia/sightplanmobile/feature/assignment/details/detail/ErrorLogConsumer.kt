/*
 * Rx Consumer that logs a failed value with Timber. caseIndex picks the form: case 0 puts the
 * value into a network-update message string, and any other index logs it as a Throwable.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class ErrorLogConsumer(val caseIndex:Int) : Consumer<Any> {

    @Throws(Throwable::class)
    override fun accept(data: Any) {
        when (caseIndex) {


            0 -> run {
                Timber.e("Failed to consume network update event: $data")
            }


            else -> run {

                Timber.e(data as Throwable)
            }
        }
    }

    companion object {

        /**
         * Shared instance that uses the case-0 string message.
         */
        @JvmField
        val instance: ErrorLogConsumer = ErrorLogConsumer(0)

    }

}
