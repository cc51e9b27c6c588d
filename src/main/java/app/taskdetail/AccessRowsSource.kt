/*
 * A row item that, when constructed, assembles an AccessControlViewModel from app component parts.
 * Those parts are a Retrofit service, a network-state stream over the cache store, a model
 * repository and a new TypedHandler. Each instance builds its own set, so every new row repeats
 * these component lookups and the service creation.
 */
package app.taskdetail

import app.rows.BaseRowItem
import accesscontrol.AccessControlViewModel
import android.content.Context
import app.editor.panels.Preconditions
import app.network.NetworkStateStream
import app.database2.ModelRepository
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.AccessControlsRetrofitService
import obmevia.util.adapter.TypedHandler

/**
 * Access-rows item. Builds its access-control repository from the application component
 * when it is created.
 */
class AccessRowsSource(
    val context: Context,
    val callback: (Any?) -> Unit,
) : BaseRowItem("access-rows") {

    val repository: AccessControlViewModel

    init {
        val component = AppAccess.getComponent(context)
        val appComponent = component.appComponent
        val retrofit = appComponent.retrofit
        Preconditions.checkNotNullFromComponent(retrofit)
        // retrofit.create generates an implementation of the AccessControlsRetrofitService
        // interface, and a new one is made for each row.
        val service = retrofit.create(AccessControlsRetrofitService::class.java)
        Preconditions.checkNotNullFromProvides(service)
        // The stream is built over the app component's cacheStore, and the view model receives it
        // together with the service.
        val networkStateStream = NetworkStateStream(appComponent.cacheStore)
        val modelRepository: ModelRepository = component.modelRepositoryProvider.get()
        Preconditions.checkNotNullFromComponent(modelRepository)
        val typedHandler = TypedHandler()
        repository = AccessControlViewModel(
            service,
            networkStateStream,
            modelRepository,
            typedHandler,
        )
    }
}
