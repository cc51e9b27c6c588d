/*
 * A function object whose behaviour is fixed by the kind it is given at construction. Kind 0
 * treats its argument as a nullable string and, when that string is non-empty, asks the fragment's
 * view model to load a list item for it in the fragment's location. Any other kind expects
 * attachment view data. A loaded item fills the search field with the item's name without
 * submitting it, while a scan-mode holder brings in the real asset adapter.
 */
package app.assets.viewmodel

import app.scan.AssetAttachmentViewData as EditorActionListener
import app.scan.ListItemLoaded
import app.scan.ScanModeHolder
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetSearchFragment

class ReplaceAssetCallback(private val fragment: ReplaceAssetSearchFragment, private val kind: Int) : (Any?) -> Unit {
  override fun invoke(listenerInfo: Any?) {
    when(this.kind) {
      0 -> {
        // A non-string argument throws ClassCastException here; null or empty text does nothing.
        val prefill = listenerInfo as String?
        if(!prefill.isNullOrEmpty()) {
          fragment.viewModel_duplicated.loadAssetListItem(prefill, fragment.locationId)
        }
      }
      else -> {
        val mode = listenerInfo as EditorActionListener
        if(mode is ListItemLoaded) {
          val listItem = mode.listItem
          fragment.searchView?.setQuery(listItem.name, false)
        } else if(mode is ScanModeHolder) {
          val forwardingView = fragment.binding.list.adapter
          val adapterState = fragment.binding.list.adapter
          // Both locals read the same adapter. The swap happens only while the list still shows
          // the loading placeholders or has no adapter, and it stops and hides the shimmer and
          // removes the spacing decoration.
          if(adapterState == fragment.loadingPlaceholders || forwardingView == null) {
            fragment.binding.shimmer.stopShimmer()
            fragment.binding.shimmer.hideShimmer()
            fragment.binding.list.adapter = fragment.assetListAdapter
            fragment.binding.list.removeItemDecoration(fragment.spacingDecoration)
          }
        }
      }
    }
  }
}
