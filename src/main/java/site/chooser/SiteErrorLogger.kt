/*
 * Logs an RxJava error at error level through Timber, with a message chosen by selector, for use
 * as an error Consumer. The companion holds one shared instance for each selector from 0 to 12.
 */
package site.chooser

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class SiteErrorLogger(val selector: Int) : Consumer<Throwable> {

    /**
     * Selectors 3 and 5 share a message, as do 6 and 7; 12 and any value outside 0 to 11 fall
     * through to the model-list message.
     */
    override fun accept(err: Throwable) = when (this.selector) {
        0 -> Timber.e(err, "Failed to load site list models")
        1 -> Timber.e(err, "Failed to compute site info for models")
        2 -> Timber.e(err, "Unknown error while setting location")
        3 -> Timber.e(err, "Failed to rebuild models")
        4 -> Timber.e(err, "Failed to accept search text")
        5 -> Timber.e(err, "Failed to rebuild models")
        6 -> Timber.e(err, "Failed to load user data")
        7 -> Timber.e(err, "Failed to load user data")
        8 -> Timber.e(err, "Sync change update reload failed")
        9 -> Timber.e(err, "Network state change reload failed")
        10 -> Timber.e(err, "Sync change updates failed")
        11 -> Timber.e(err, "Failed to observe site filters change")
        else -> Timber.e(err, "Failed to observe new model list")
    }

    /**
     * An instance carries no state but its selector, so one instance per message is enough for
     * every subscription.
     */
    companion object {
        @JvmField val siteListLoadFailure = SiteErrorLogger(0)
        @JvmField val siteInfoComputeFailure = SiteErrorLogger(1)
        @JvmField val locationSetFailure = SiteErrorLogger(2)
        @JvmField val modelRebuildFailure = SiteErrorLogger(3)
        @JvmField val searchTextFailure = SiteErrorLogger(4)
        @JvmField val listRebuildFailure = SiteErrorLogger(5)
        @JvmField val userDataLoadFailure = SiteErrorLogger(6)
        @JvmField val userDataLoadFallbackFailure = SiteErrorLogger(7)
        @JvmField val syncUpdateReloadFailure = SiteErrorLogger(8)
        @JvmField val networkReloadFailure = SiteErrorLogger(9)
        @JvmField val syncUpdatesFailure = SiteErrorLogger(10)
        @JvmField val siteFiltersObserveFailure = SiteErrorLogger(11)
        @JvmField val modelListObserveFailure = SiteErrorLogger(12)
    }
}
