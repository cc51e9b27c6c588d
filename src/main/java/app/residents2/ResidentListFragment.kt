/*
 * Shows a list of residents for one location under a toolbar with a back button. onCreateView
 * reads the toolbar title, user ids and location id from the arguments and builds a
 * ResidentListController for that location. It wires user clicks to open that person's details in
 * the host activity. It also binds a toolbar whose title and back button come from single-value
 * observables. The binding is kept only between onCreateView and onDestroyView.
 */
package app.residents2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.R
import app.databinding.EpoxyListBinding
import app.toolbar.NavigationItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.resident_selection.ResidentListActivity
import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.resident_selection.ResidentListController
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import io.reactivex.rxjava3.core.Observable

class ResidentListFragment : ToolbarFragment() {

      var binding: EpoxyListBinding? = null

      override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
      ): View? {
            AppAccess.getDataStorageComponent(requireContext())
            binding = DataBindingUtil.inflate(inflater, R.layout.epoxy_list, container, false)
            val toolbarTitle = arguments?.getString("toolbar_title")
            val userIds = arguments?.getStringArrayList("user_ids")
            val locationId = arguments?.getString("location_id")
            // The non-null cast throws when the location id resolves to no model or to a model
            // that is not an SPLocation.
            val location = ModelProvider.modelForId(locationId) as SPLocation
            // The host must be a ResidentListActivity, because the click callback shows detail
            // fragments through it.
            val activity = activity as ResidentListActivity

            val controller = ResidentListController(location)
            controller.onUserClicked = OpenPersonDetailCallback(activity, locationId)
            binding?.recyclerView?.setController(controller)
            // A missing user_ids argument passes null to the controller.
            controller.setData(userIds?.toList())
            // The back icon pops the activity's fragment back stack, returning to whatever was
            // shown before.
            val leftComp = ToolbarConfig(navigationItem = NavigationItem(R.drawable.icon_back) {
                  requireActivity().supportFragmentManager.popBackStack()
            })

            binding?.let {
                  // The binder is stored in toolbarController before subscribe runs; a missing
                  // title becomes an empty string.
                  ToolbarBinder(
                          toolbar = it.toolbarBinding.obmeviaToolbar,
                          configObservable = Observable.just(leftComp),
                          toolbarTitleObservable = Observable.just(ToolbarTitleConfig(
                                  titleText = toolbarTitle ?: ""
                          ))).also { binder -> toolbarController = binder }.subscribe()
            }

            return binding?.root
      }

      override fun onDestroyView() {
            super.onDestroyView()
            // Dropping the binding once the view is destroyed keeps the fragment from holding on
            // to old views.
            binding = null
      }
}
