/*
 * Logs whatever it receives as a Throwable through Timber; a non-Throwable argument fails the
 * cast.
 */
package app.meltelix

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

object ErrorLogConsumer : Consumer<Any> {
    override fun accept(anyObject: Any) {
        Timber.e(anyObject as Throwable, "MelteLix: Fail to connect to endpoint")
    }
}
