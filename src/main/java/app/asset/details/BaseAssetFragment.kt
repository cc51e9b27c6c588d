/*
 * Base for the asset detail tabs. It inflates a shared layout with a shimmer container, a recycler
 * view and an offline banner, and it switches the recycler between a placeholder adapter and the
 * subclass's epoxy adapter. Subclasses supply the epoxy controller and, through buildLayoutConfig,
 * the placeholder adapter. Between onStart and onStop the fragment listens to NetworkMonitor.
 * Going offline shows the banner and the placeholders; going online hides the banner and shows the
 * content once models exist. AssetDetailFragment is excluded from these banner updates.
 */
package app.asset.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.NetworkMonitor
import app.sections.MultiLayoutAdapter
import com.airbnb.epoxy.EpoxyController
import com.facebook.shimmer.ShimmerFrameLayout
import com.obmevia.sightplanlib.network.Network
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.fragments.AssetDetailFragment
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment

abstract class BaseAssetFragment : ToolbarFragment(), OnBackPressedListener,
    Network.NetworkStateChangeListener, View.OnClickListener {
    lateinit var assetId: String

    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var recyclerView: RecyclerView
    lateinit var offlineBanner: TextView

    lateinit var placeholdersAdapter: RecyclerView.Adapter<*>

    abstract val epoxyController: EpoxyController

    abstract fun buildLayoutConfig(): MultiLayoutAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When the activity is not in a good state, no view is inflated and the view fields stay
        // unset.
        if (!activityIsInGoodState()) {
            return null
        }

        val dataView = inflater.inflate(R.layout.fragment_asset_base, container, false)

        shimmerFrameLayout = dataView.findViewById(R.id.asset_shimmer_container)

        recyclerView = dataView.findViewById(R.id.asset_recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context)

        // The placeholder adapter must exist before setLoading(true), because that call installs
        // it.
        placeholdersAdapter = buildLayoutConfig()
        setLoading(true)

        offlineBanner = dataView.findViewById(R.id.offline_banner)
        // The banner is hidden while the monitor's receiver is registered; otherwise it is shown,
        // except for AssetDetailFragment.
        offlineBanner.visibility =
                if (NetworkMonitor.instance.receiverRegistered)
                    View.GONE
                else
                    (if (this is AssetDetailFragment) View.GONE else View.VISIBLE)

        return dataView
    }

    final override fun onStart() {
        super.onStart()
        NetworkMonitor.instance.addListener(this)
    }

    final override fun onStop() {
        super.onStop()
        NetworkMonitor.instance.removeListener(this)
    }

    // While loading, the shimmering placeholders are shown; afterwards the epoxy adapter replaces them.
    fun setLoading(loading: Boolean) {
        if (loading) {
            shimmerFrameLayout.showShimmer(true)
            shimmerFrameLayout.startShimmer()
            recyclerView.adapter = placeholdersAdapter
        } else {
            // The adapter is swapped only while placeholders are showing, so repeated calls with
            // false do not reset the epoxy adapter.
            if (recyclerView.adapter == placeholdersAdapter) {
                shimmerFrameLayout.stopShimmer()
                shimmerFrameLayout.hideShimmer()

                recyclerView.adapter = epoxyController.adapter
            }
        }
    }

    final override fun networkWentOnline() {
        if (this !is AssetDetailFragment) {
            offlineBanner.visibility = View.GONE
            // If the controller has no models yet, loading stays true; for example, an empty model
            // list keeps the shimmer running.
            setLoading(epoxyController.adapter.copyOfModels.isEmpty())
        }
    }

    final override fun networkWentOffline() {
        if (this !is AssetDetailFragment) {
            offlineBanner.visibility = View.VISIBLE

            setLoading(true)
        }
    }
}
