/*
 * Routes a click by its kind code. Kinds 0 and 1 both open asset creation on the fragment, and any
 * other kind posts the fragment view model's no-assets message.
 */
package app.assets.list

import android.view.View
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundFragment

class NoAssetFoundClickListener(val fragment: NoAssetFoundFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.openCreateAsset()
            }
            1 -> {
                fragment.openCreateAsset()
            }
            else -> {
                val viewModel = fragment.viewModel
                viewModel.postNoAssetsMessage()
            }
        }
    }
}
