/*
 * Hosts the warranty list screen. When offline, it shows constraintRoot and hides the list.
 * Otherwise it observes the activity's shared view model and wraps each emitted warranty list in a
 * new WarrantyAdapter. Edits come back through onWarrantyChanged, which forwards them to the same
 * view model.
 */
package warranty.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ConstraintRecyclerBinding
import app.network.NetworkMonitor
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.details.warranty.CreateWarrantyAdapter

class WarrantyListFragment: Fragment(), CreateWarrantyAdapter.WarrantyChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every !! below relies on that.
     */
    var binding: ConstraintRecyclerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ConstraintRecyclerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The early return means no layout manager and no observer are set while offline.
        if (!NetworkMonitor.instance.isConnectedOrConnecting()) {
            binding!!.constraintRoot.visibility = View.VISIBLE
            binding!!.recyclerView.visibility = View.GONE
            return
        }

        // An existing layout manager is kept, for example when the view is recreated.
        if (binding!!.recyclerView.layoutManager == null) {
            binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }

        // The hosting activity must implement AssetCreateEditViewModelSource, or this cast throws.
        val sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        // Each emission replaces the adapter, and the adapter's init may append a blank Warranty
        // to the emitted list itself. A null list throws at !!.
        sharedViewModel.warrantyList.observe(viewLifecycleOwner) { warranties ->
            binding!!.recyclerView.adapter = WarrantyAdapter(warranties!!, this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held.
        binding = null
    }

    override fun onWarrantyChanged() {
        (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.onWarrantiesChanged()
    }

}
