/*
 * Builds a resident-search view for the session's location and user and returns it as the
 * fragment's view. If the location id resolves to no SPLocation, it logs an error and returns
 * null, and the fragment then has no view. The hosting activity becomes the selection listener.
 */
package com.obmevia.sightplanmobile.packages.receive_package.search_resident

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.AppSession
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import timber.log.Timber

class SearchResidentFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val isEdit = arguments?.getBoolean("is_edit_package_bundle_key") ?: false
        val ctx = container?.context
        val session = AppSession.getInstance()
        val locationId = session.location?.document?.id
        // The nullable cast gives null for a missing model but throws if the model has another
        // type.
        val location = ModelProvider.modelForId(locationId) as SPLocation?
        val view = if (location == null) {
            Timber.e(
                "Could not construct association view statically; " +
                        "Location Id did not produce a Location! [%s]",
                locationId
            )
            null
        } else {
            val user = session.user
            // The one-argument constructor skips initViews, so location and user are set first and
            // initViews then hands them to the list.
            SearchResidentView(ctx).apply {
                lastKnownRelativePosition = Float.MIN_VALUE
                this.location = location
                this.user = user
                initViews()
            }
        }

        // The activity must implement UserSelectionListener. The cast runs, and can throw, even
        // when view is null.
        with(requireActivity() as UserSelectionListener){
            view?.setSelectionListener(this)
        }
        return view
    }
}
