/*
 * Handles a click for a MapFragment, with the action chosen by the kind given at construction: 0
 * opens SiteChooserActivity and any other value asks the hosting activity to open its drawer.
 */
package app.map

import com.obmevia.sightplanmobile.interfaces.DrawerDelegate
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanmobile.sites.SiteChooserActivity

class DrawerNavClickListener(
    private val fragment: app.map.MapFragment,
    private val kind: Int,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                // opens the site chooser
                val fragment = fragment
                BaseFragment.setOrientation(true, fragment.context)
                val intent = android.content.Intent(
                    fragment.requireContext(),
                    SiteChooserActivity::class.java
                )
                fragment.startActivity(intent)
            }
            1 -> {
                // If the activity is null or is not a DrawerDelegate, the safe cast yields null
                // and the click does nothing.
                val ctx = fragment.activity
                (ctx as? DrawerDelegate)?.openDrawer()
            }
            else -> {
                val ctx = fragment.activity
                (ctx as? DrawerDelegate)?.openDrawer()
            }
        }
    }
}
