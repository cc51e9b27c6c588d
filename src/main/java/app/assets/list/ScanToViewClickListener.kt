/*
 * Handles a click for the scan-to-view activity by kind. Kind 0 finishes the activity, and any
 * other kind runs onBackPressedAction.
 */
package app.assets.list

import android.view.View
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanToViewActivity

class ScanToViewClickListener(val activity: AssetScanToViewActivity, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.finish()
            else -> AssetScanToViewActivity.onBackPressedAction(activity)
        }
    }
}
