/*
 * Handles clicks on the asset list's views: mode 0 toggles the drawer, and the other modes open
 * the asset filter screen. Before opening it, the clicked view is disabled and a
 * DelayedEnableRunnable for it is posted one second later. Until then, the disabled view ignores
 * further taps, so the filter screen cannot start twice.
 */
package app.asset.details

import android.os.Handler
import android.view.View
import app.tasklist.DelayedEnableRunnable
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.packages.package_list.filtering.ModalFilterActivity
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment as ScreenOrientation

class ViewClickListener(
    private val fragment: AssetListFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.toggleDrawer()
            1 -> {
                v!!.isEnabled = false
                ScreenOrientation.setOrientation(true, fragment.requireContext())
                ModalFilterActivity.start(fragment.requireContext(), "FILTER_TYPE_ASSETS_LIST")
                // Modes 1 and 2 differ only in the number passed to DelayedEnableRunnable.
                Handler().postDelayed(DelayedEnableRunnable(v, 1), 1000L)
            }
            else -> {
                v!!.isEnabled = false
                ScreenOrientation.setOrientation(true, fragment.requireContext())
                ModalFilterActivity.start(fragment.requireContext(), "FILTER_TYPE_ASSETS_LIST")
                Handler().postDelayed(DelayedEnableRunnable(v, 2), 1000L)
            }
        }
    }
}
