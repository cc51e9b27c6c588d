package app.map

import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController
import app.nav.PaneMode
import io.reactivex.rxjava3.functions.Consumer

/**
 * When a list source controller wants to show a list of lists (a Package List), we must ask to load
 * the package list items and prepare the adapter, which is done here when our package controller is ready.
 */
class PackageListReadyConsumer(private val host: ListSourceController) : Consumer<Any> {
  /**
   * t must be an EpoxyPackageListController; null or any other type throws on the cast. It is
   * stored on host in every pane mode, so dispose() can stop it even when its adapter was never
   * attached.
   */
  override fun accept(t: Any) {
    // cast from epoxy controller
    (t as EpoxyPackageListController).apply {
      // save instance so we can stop both if needed
      host.packageController = this

      // in single pane mode, start the controller and give its adapter to the recycler view
      if (host.source == ListType.PackageList && host.paneMode == PaneMode.SinglePane) {
        // start up this controller and prep it so it can give an adapter we can pass to the recycler view
        startController()
        val adapter = adapter
        host.recyclerView.adapter = adapter
      }
    }
  }

}
