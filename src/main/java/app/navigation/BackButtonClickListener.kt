/*
 * Click handler that makes the fragment's activity perform back navigation. Both index values do
 * the same, and requireActivity throws if the fragment is detached.
 */
package app.navigation

import android.view.View
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment

class BackButtonClickListener(
    val fragment: PackageScanFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                PackageScanFragment.DEFAULT_INDEX
                fragment.requireActivity().onBackPressed()
            }
            else -> {
                PackageScanFragment.DEFAULT_INDEX
                fragment.requireActivity().onBackPressed()
            }
        }
    }
}
