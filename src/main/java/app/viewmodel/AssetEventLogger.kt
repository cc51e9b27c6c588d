/*
 * Named Consumer singletons used as Rx callbacks for asset list, removal, network-change and
 * refresh events. Each casts its untyped value to the expected type and writes one Timber line:
 * errors at error level with the throwable, removal results at verbose level.
 */
package app.viewmodel

import com.obmevia.sightplanlib.model.asset.AssetRemovalTagStatusResponse

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

/**
 * Takes Any so one type can serve both success and error slots; a value of the wrong type throws
 * ClassCastException from the cast in accept.
 */
abstract class AssetEventLogger : Consumer<Any> {

    /**
     * Shared stateless instances, so one object can be passed to many subscriptions.
     */
    companion object {
        val searchFailure = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val error = value as Throwable
                Timber.e(error, "Failed to search asset list items")
            }
        }
        val listSubscribeFailure = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val error = value as Throwable
                Timber.e(error, "Failed to subscribe to asset list refresh events")
            }
        }
        val removeSuccess = object : AssetEventLogger() {
            override fun accept(value: Any) {
                // The response is cast only to check its type; nothing from it is logged.
                val tagStatusResponse = value as AssetRemovalTagStatusResponse
                Timber.v("Asset Remove Successfully")
            }
        }
        val removeFailure = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val error = value as Throwable
                Timber.e(error, "Asset Remove Unsuccessful")
            }
        }
        val removalUpdate = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val tagStatusResponse = value as AssetRemovalTagStatusResponse
                Timber.v("Asset Removal updated asset")
            }
        }
        val removalFailure = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val error = value as Throwable
                Timber.e(error, "Asset Removal unsuccessful")
            }
        }
        val networkChangeFailure = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val error = value as Throwable
                Timber.e(error, "There was an error in handling network change!")
            }
        }
        val refreshFailure = object : AssetEventLogger() {
            override fun accept(value: Any) {
                val error = value as Throwable
                Timber.e(error, "There was an error when attempting to refresh Asset Detail!")
            }
        }
    }
}
