/*
 * Logs each LocationAssetUpdate it receives at verbose level through Timber, as a singleton RxJava
 * Consumer.
 */
package app.assets.filter

import com.obmevia.sightplanmobile.assets.dataSources.LocationAssetUpdate
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object LocationAssetUpdateLogger : Consumer<LocationAssetUpdate>
{
    override fun accept(update: LocationAssetUpdate)
    {
        Timber.v("We received a new LocationAssetUpdate $update")
    }

}
