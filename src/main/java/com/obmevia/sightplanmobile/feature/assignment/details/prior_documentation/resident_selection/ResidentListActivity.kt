/*
 * Hosts a resident list in the layout's root view. The intent's ids, place name and location id
 * are passed to ResidentListFragment under the fragment's own keys. Each fragment shown goes onto
 * the back stack. Back presses pop entries until only the first remains, and the next back press
 * finishes the activity.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.resident_selection

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.databinding.SingleViewBinding
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import app.event.AssetListClickEvent
import app.residents2.ResidentListFragment

class ResidentListActivity : BaseActiveSessionActivity(), NavigationDelegate {
    /**
     * Set in onCreate and cleared in onDestroy. showFragment does nothing while it is null.
     */
    private var binding: SingleViewBinding? = null

    /**
     * Replaces the root view's contents with the fragment and adds it to the back stack. Pending
     * transactions then run at once, so the fragment is attached before this method returns. A
     * null rootView throws.
     */
    @Suppress("DEPRECATION")
    fun showFragment(fragment: ToolbarFragment, tag: String) {
        binding?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(it.rootView!!.id, fragment, tag).addToBackStack(null).commit()
            supportFragmentManager.executePendingTransactions()
        }
    }

    override fun showMainScreen() {
    }

    override fun showSettings() {
    }

    override fun showLogin() {
    }

    override fun showDetailPage(id: String) {
        TODO("Not yet implemented")
    }

    override fun closeScreen() {
    }

    override fun showCategory(category: String) {
    }

    override fun showUrl(url: String) {
        TODO("Not yet implemented")
    }

    override fun canNavigateBack(): Boolean {
        // The first fragment also sits on the back stack. With one entry, this returns false
        // rather than popping to an empty container. With two entries, it pops the top one and
        // returns true.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            return true
        }

        return false
    }

    override fun navigateTo(item: AssetListClickEvent) {
        TODO("Not yet implemented")
    }

    override fun goBack() {
    }

    override fun reload() {
    }

    override fun openItem(itemId: String, itemType: String) {
    }

    override fun showMessage(message: String, isError: Boolean) {
    }

    override fun showHistory() {
    }

    override fun showError(message: String) {
    }

    override fun onBackPressed() {
        if (!canNavigateBack()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_resident_list)

        // Skipped on recreation, because the fragment manager restores the shown fragment and its
        // back stack.
        if (savedInstanceState == null) {
            binding?.let { viewBinding ->
                val residentIds = intent?.getStringArrayListExtra("IDS")?.toList() ?: emptyList()
                val placeName = intent?.getStringExtra("PLACE_NAME")
                val locationId = intent?.getStringExtra("LOCATION_ID")

                val f = ResidentListFragment()
                val b = Bundle()
                // The ids are copied into a new ArrayList, as putStringArrayList requires. A
                // missing IDS extra yields an empty list, not null.
                b.putStringArrayList("user_ids", ArrayList(residentIds))
                b.putString("toolbar_title", placeName)
                b.putString("location_id", locationId)
                f.arguments = b
                showFragment(f, "list_fr_tag")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
