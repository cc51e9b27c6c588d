/*
 * Reacts to the asset list fragment's LiveData streams, using one observer instance per stream.
 * Connection and call-state changes rebuild the toolbar config and push it to navigationSubject. A
 * location event puts the list in LOADING and asks the view model to refresh. An asset list state
 * is passed straight to the fragment.
 */
package app.asset.details

import androidx.lifecycle.Observer
import app.assets.filter.LocationEvent
import app.voice.WebSocketCallState
import app.network.NetworkMonitor
import app.network.ConnectionState
import app.toolbar.ToolbarConfig
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment

class LiveDataObserver(
    private val fragment: AssetListFragment,
    private val mode: Int
) : Observer<Any?> {
    /**
     * One Observer class serves several streams, and mode fixes the value type: 0 ConnectionState, 1
     * WebSocketCallState (the voice call state), 2 LocationEvent, any other AssetListState. A wrong type throws on the cast.
     */
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val state = value as ConnectionState
                val menu = fragment.binding.blueToolbar.toolbar.menu
                // The toolbar is rebuilt only once its menu has items and no load is running. An
                // update that arrives earlier is not stored, so it is lost.
                if (menu.size() != 0 && !fragment.assetViewModel.loadInProgress) {
                    // Online shows the normal create action and offline the tinted one. The scan
                    // and filter items are rebuilt alongside it every time.
                    val createAction =
                        if (state == ConnectionState.CONNECTED) fragment.buildCreateActionItem() else fragment.buildCreateActionItemTinted()
                    val updateConfig = ToolbarConfig(
                        fragment.getNavigationItem(),
                        listOf(fragment.buildScanItem(), createAction),
                        fragment.buildFilterItem()
                    )
                    fragment.navigationSubject.onNext(updateConfig)
                }
                // Setting the same adapter again makes the list rebind its rows
                val recyclerView = fragment.binding.recyclerView
                recyclerView.adapter = fragment.binding.recyclerView.adapter
            }
            1 -> {
                val callState = value as WebSocketCallState?
                val menu = fragment.binding.blueToolbar.toolbar.menu
                if (menu.size() != 0 && !fragment.assetViewModel.loadInProgress) {
                    // The call state does not decide the icon; connectivity is read from
                    // NetworkMonitor, giving the same toolbar logic as mode 0.
                    val createAction = if (NetworkMonitor.instance.isConnected()) fragment.buildCreateActionItem() else fragment.buildCreateActionItemTinted()
                    val updateConfig = ToolbarConfig(
                        fragment.getNavigationItem(),
                        listOf(fragment.buildScanItem(), createAction),
                        fragment.buildFilterItem()
                    )
                    fragment.navigationSubject.onNext(updateConfig)
                }
            }
            2 -> {
                val locData = value as LocationEvent
                // LOADING is set before the refresh is requested, so the list shows the pending
                // request right away.
                fragment.updateUiState(AssetListStatus.LOADING)
                fragment.assetViewModel.onAssetListRefresh(locData)
            }

            else -> {
                val assetData = value as AssetListState
                fragment.updateUiState(assetData)
            }
        }
    }
}
