/*
 * Hosts the purchasing screen. It sets the orientation and layout, then reads an optional
 * TaskIdArgs parcel from the launching intent under "bundleData". On first creation it adds a
 * MobilePurchasingFragment to the container, passing the task ID rewrapped in a TaskIdHolder under
 * the same key.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.view

import android.os.Bundle
import app.auth.MobilePurchasingFragment
import app.auth.TaskIdArgs
import app.auth.TaskIdHolder
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.R

class MobilePurchasingActivity : ActionBarActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the screen orientation.
        requestedOrientation = determineOrientation(true)

        setContentView(R.layout.activity_auth)

        // Retrieve the task ID passed if any.
        val intent = intent
        // Both the intent extras and the parcel may be absent, so args can be null; the fragment
        // then still gets a holder, whose task ID is null.
        val args = intent?.extras?.getParcelable<TaskIdArgs>("bundleData")

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager
                .beginTransaction()
            val fragment = MobilePurchasingFragment()
            val fragmentArgs = Bundle()
            fragmentArgs.putParcelable("bundleData", TaskIdHolder(args?.taskId))
            fragment.arguments = fragmentArgs
            transaction
                .add(
                    R.id.container, fragment, "mobilePurchasingFragment"
                )
                .commit()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
