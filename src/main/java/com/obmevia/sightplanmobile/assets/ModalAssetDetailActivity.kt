/*
 * Shows asset detail as a stack of fragments laid over android.R.id.content. onCreate places a
 * root AssetTabsFragment built from the ids that createIntent stores. Several navigation callbacks
 * then add comments, task, person or further asset screens on top, each with a back-stack entry.
 * canNavigateBack unwinds those entries one at a time and finishes the activity once only the root
 * is left.
 */
package com.obmevia.sightplanmobile.assets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.fragments.CommentsFragment
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailContainerFragment
import app.databinding.ActivityModalAssetDetailBinding as ContainerBinding
import app.asset.details.AssetLocationArgs
import app.event.AssetListClickEvent
import asset.media.IntentArgs
import app.subscriber.TaskDetailContainerFragment

/**
 * Utility class for displaying asset detail temporarily in a full screen overlay style modal.
 */
class ModalAssetDetailActivity : BaseActiveSessionActivity(), NavigationDelegate {
    override fun showDetailPage(detailId: String) {
        TODO("Not yet implemented")
    }

    /**
     * Shows comments
     */
    override fun showMessage(message: String, finish: Boolean) {
        // Adding rather than replacing keeps the screen below alive under the overlay, and the
        // back-stack entry lets canNavigateBack remove it.
        supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, CommentsFragment.newInstance(message, finish))
                .addToBackStack(null)
                .commit()
    }


    override fun showError(message: String) {
        TODO("Not yet implemented")
    }

    override fun showUrl(gps: String) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Expects the IntentArgs extra that createIntent puts in; if the extra or either id is
        // missing, !! throws NullPointerException.
        val assetId = intent?.getParcelableExtra<IntentArgs>("intentArgs")?.assetId!!
        val locationId = intent?.getParcelableExtra<IntentArgs>("intentArgs")?.locationId!!

        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragments itself, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // The root is committed without addToBackStack, so canNavigateBack never pops it and
            // finishes the activity instead.
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, AssetTabsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("bundleArgs", AssetLocationArgs(assetId, locationId, false))
                    }
                })
                .commit()
        }
    }

    override fun goBack() {
        TODO("Not yet implemented")
    }

    /**
     * Pops the back stack if it has entries, otherwise finishes the activity
     */
    override fun canNavigateBack(): Boolean {
        // Example: with two overlays pushed the count is 2, so one pop runs, and
        // executePendingTransactions applies it at once so the next check sees 1. At 0 the
        // activity finishes. Both branches report true.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            supportFragmentManager.executePendingTransactions()
        } else {
            finish()
        }
        return true
    }

    /**
     * Shows the task detail screen
     */
    override fun showCategory(category: String) {
        // The category value is the task fragment's first argument; like the other overlays it is
        // pushed so back removes it.
        supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, TaskDetailContainerFragment.newInstance(category, false))
            .addToBackStack(null)
            .commit()
    }

    override fun navigateTo(event: AssetListClickEvent) {
        // Builds a further asset detail from the event's assetId and location, as onCreate builds
        // the root, but stacked so back returns to the previous asset.
        supportFragmentManager
            .beginTransaction()
            .add(
                android.R.id.content, AssetTabsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(
                            "bundleArgs",
                            AssetLocationArgs(event.assetId, event.location, false)
                        )
                    }
                }
            )
            .addToBackStack(null).commit()
    }

    override fun openItem(itemId: String, itemType: String) {
        // Opens the item by id and type; back pops it to show the screen beneath.
        supportFragmentManager
            .beginTransaction()
            .add(
                android.R.id.content,
                PeopleDetailContainerFragment.newInstance(itemId, itemType)
            )
            .addToBackStack(null)
            .commit()
    }

    override fun showHistory() {
        TODO("Not yet implemented")
    }

    companion object {
        internal const val DEFAULT_MODE = 0

        /** Opens the asset's detail over the current screen; the ids travel as "intentArgs". */
        @JvmStatic
        fun createIntent(context: Context, assetId: String, locationId: String): Intent =
            Intent(context, ModalAssetDetailActivity::class.java)
                .putExtra("intentArgs", IntentArgs(assetId, locationId))
    }

    override fun reload() {
        TODO("Not yet implemented")
    }

    override fun showMainScreen() {
        TODO("Not yet implemented")
    }

    override fun showSettings() {
        TODO("Not yet implemented")
    }

    override fun showLogin() {
        TODO("Not yet implemented")
    }

    override fun closeScreen() {
        TODO("Not yet implemented")
    }
}
