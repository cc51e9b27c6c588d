package app.sync

import android.content.Context
import app.base.CourierLookupUseCase
import app.courier.CourierDetector
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.obmevia.sightplanlib.useCases.mapping.MapConstants
import com.obmevia.sightplanlib.useCases.mapping.offline.OfflineMapManager
import dagger.internal.Factory
import obmevia.util.adapter.TypedHandler
import javax.inject.Provider

/**
 * Module factory over two inputs; the selector picks what it builds. Each get() builds a new
 * object; sharing comes only from a wrapping provider.
 */
class ModuleProviderFactory(
    val first: Any,
    val second: Any,
    val selector: Int
) : Factory<Any> {

    override fun get(): Any =
        when (selector) {
            // The map module holds the Mapbox OfflineManager; the second input gives the Context.
            13 -> OfflineMapManager(
                (first as TypedHandler).delegate as OfflineManager,
                (second as Provider<*>).get() as Context,
                MapConstants.SP_STYLE_URL_SATELLITE_ONLY
            )

            // Local barcode checks first, then the AfterShip lookup.
            23 -> CourierLookupUseCase(
                (first as Provider<*>).get() as CourierDetector,
                (second as Provider<*>).get() as CourierDetector
            )

            else -> throw AssertionError(selector)
        }
}
