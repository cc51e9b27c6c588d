/*
 * Hosts PrideZaFragment full-screen and copies the two string extras from the intent into the
 * fragment's arguments under the same keys.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.details

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity
import app.prideza.PrideZaFragment

class PrideZaDetailsActivity : BaseActiveSessionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = determineOrientation(true)
        super.onCreate(savedInstanceState)
        // This runs only on first launch, because after recreation the fragment manager restores
        // the fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val obtaRenId = intent.getStringExtra("prior_summary")
            val currentProgressItemId = intent.getStringExtra("current_progress_item")

            val fragment: Fragment = PrideZaFragment()
            val bundle = Bundle()
            // A missing extra is stored as null, and the fragment receives that null unchanged.
            bundle.putString("prior_summary", obtaRenId)
            bundle.putString("current_progress_item", currentProgressItemId)
            fragment.arguments = bundle

            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
        }
    }
}
