/*
 * Works as an Rx consumer that logs what it receives through Timber: kind 0 treats the value as a
 * Throwable and logs an error, and any other kind logs it verbosely.
 */
package accesscontrol

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class AccessControlsLogger(private val kind: Int) : Consumer<Any> {
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                Timber.e(o as Throwable, "Failed to handle update")
            }
            else -> {
                Timber.v("TaskDetailsAccessControlsUpdate: $o")
            }
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        val UPDATE_LOGGER = AccessControlsLogger(1)
        @kotlin.jvm.JvmField
        val ERROR_LOGGER = AccessControlsLogger(0)
    }
}
