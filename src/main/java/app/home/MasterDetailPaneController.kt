/*
 * Sets up the master and detail layout fragments and a headless data fragment in the given
 * FragmentManager, and reuses them by tag when state is restored. It exposes one
 * MultiCallbackHandler per pane, each built from that layout fragment's child fragment manager.
 * Subclasses drive both panes through these handlers and read the stored list state through
 * currentPaneType.
 */
package app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import app.map.ListType
import app.nav.NavigationFactory
import app.nav.PackageListState
import app.nav.PlaceholderState
import app.nav.LayoutFragment
import com.obmevia.sightplanmobile.activities.paneManagement.ObmeViaHomePanesController
import dallaRix.MultiCallbackHandler

abstract class MasterDetailPaneController(
    masterContainerId: Int,
    detailContainerId: Int,
    savedState: Bundle?,
    fragmentManager: FragmentManager,
    homeFragmentFactory: NavigationFactory
) : ObmeViaHomePanesController {

    val uiHandler = Handler(Looper.getMainLooper())

    private val masterPane: LayoutFragment

    private val detailPane: LayoutFragment

    override fun detach() {}

    // Derives the list type from the pane state kept in the retained data fragment.
    fun currentPaneType(): ListType =
        when (dataFragment.withArguments(PaneStateExtractor)) {
            is PlaceholderState -> ListType.TaskList
            is PackageListState -> ListType.PackageList
            else -> ListType.AssetList
        }

    /**
     * A headless fragment found or added under the "Data" tag; subclasses call withArguments on
     * it, and currentPaneType reads the stored state back from it.
     */
    protected val dataFragment: ArgumentsAccessor

    val masterBackStack: MultiCallbackHandler

    val detailBackStack: MultiCallbackHandler

    /**
     * On restore, the cast throws if the "Master" or "Detail" fragment is missing. A fresh start
     * adds both with commitNow, so they are attached before their child fragment managers are used
     * below.
     */
    init {
        if (savedState != null) {
            masterPane = fragmentManager.findFragmentByTag("Master") as LayoutFragment
            detailPane = fragmentManager.findFragmentByTag("Detail") as LayoutFragment
        } else {
            val masterFragment = LayoutFragment()
            masterPane = masterFragment
            val detailFragment = LayoutFragment()
            detailPane = detailFragment

            fragmentManager.beginTransaction()
                .add(masterContainerId, masterFragment, "Master")
                .add(detailContainerId, detailFragment, "Detail")
                .commitNow()
        }

        // The data fragment is looked up on both paths and added without a container only when
        // absent.
        dataFragment = fragmentManager.findFragmentByTag("Data") as? ArgumentsAccessor
            ?: ArgumentsAccessor().also { dataFragment ->
                fragmentManager.beginTransaction()
                    .add(dataFragment, "Data")
                    .commitNow()
            }

        masterBackStack = MultiCallbackHandler(masterPane.childFragmentManager)
        detailBackStack = MultiCallbackHandler(detailPane.childFragmentManager)
    }
}
