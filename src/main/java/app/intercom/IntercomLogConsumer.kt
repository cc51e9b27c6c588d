package app.intercom

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/** The log-only ends of the Intercom streams: each logs what arrives and does nothing else. */
object IntercomLogConsumer {

    @JvmField
    val environmentNext = Consumer<Any> { Timber.v("Intercom environment updated: %s", it) }

    @JvmField
    val environmentError = Consumer<Throwable> { Timber.e(it, "Intercom environment stream failed") }

    @JvmField
    val registrationNext = Consumer<Any> { Timber.v("Intercom registration: %s", it) }

    @JvmField
    val pushError = Consumer<Throwable> { Timber.e(it, "Failed to push the location to Intercom") }
}
