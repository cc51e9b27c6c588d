/*
 * Handles the same pane requests as PinMapNavigator, but without a map or guideline movement. List
 * screens replace the master stack. Most detail screens first switch the master to its empty state
 * and then push onto the detail stack. Clearing and resetting swap the master between its progress
 * and empty states and the detail stack to error or blank fragments, all at once rather than after
 * a transition.
 */
package app.home

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.assignment.state.ResourceViewState
import app.nav.AssetListState
import app.nav.AssetLocationRef
import app.nav.FragmentBundle
import app.nav.FragmentStackManager
import app.nav.NavigationFactory
import app.nav.PackageListState
import app.nav.PeopleListRequest
import app.nav.PlaceholderState
import app.nav.ProjectTaskRef
import app.nav.RootTaskRef
import app.nav.TagRef
import app.nav.TaskFragmentRef
import app.tasklist.TaskListContainerFragment

internal class SimpleNavigator(
    masterContainer: Int,
    detailContainer: Int,
    savedInstanceState: Bundle?,
    supportFragmentManager: FragmentManager,
    fragmentFactory: NavigationFactory,
) : MasterDetailPaneController(masterContainer, detailContainer, savedInstanceState, supportFragmentManager, fragmentFactory) {
    override fun addPane(listState: AssetListState) {
        if (masterBackStack.getCurrentFragmentTag() != "KEY_ASSET_LIST") {
            masterBackStack.replaceFragment(NavigationFactory.assetListScreen(listState))
        }
    }

    override fun showPane(listState: PlaceholderState) {
        dataFragment.withArguments {
            listState.packInto(it)
        }
        // A new TaskListContainerFragment is created on every call with no tag check, so an open
        // task list is replaced by a fresh one.
        val taskListBundle = FragmentBundle(TaskListContainerFragment(), "KEY_TASK_LIST")
        masterBackStack.replaceFragment(taskListBundle)
    }

    override fun replacePane(listState: PeopleListRequest) {
        if (masterBackStack.getCurrentFragmentTag() != "KEY_PEOPLE_LIST") {
            masterBackStack.replaceFragment(NavigationFactory.peopleListScreen(listState))
        }
    }

    override fun removePane(assetState: AssetLocationRef) {
        // The master switches to its empty state before the asset details are pushed.
        masterBackStack.showEmptyState()
        detailBackStack.showFragment(NavigationFactory.assetDetailsScreen(assetState), true)
    }

    /**
     * Three cases on the detail stack. If it is empty, the master shows its progress fragment. A
     * pin map on top is replaced by the error fragment, and the master shows progress. Any other
     * non-empty top except KEY_EMPTY empties the master; with KEY_EMPTY on top nothing changes.
     */
    override fun clearPanes() {
        val fragmentCount = detailBackStack.getFragmentCount()
        val isDetailDefaultFragment = detailBackStack.getCurrentFragmentTag() == "KEY_EMPTY"
        val isDetailMapFragment = detailBackStack.getCurrentFragmentTag() == "KEY_PLACE_PIN_MAP"

        if (fragmentCount == 0) {
            masterBackStack.showProgressFragment()
        } else if (isDetailMapFragment) {
            detailBackStack.showErrorFragment()
            masterBackStack.showProgressFragment()
        } else if (fragmentCount >= 1 && !isDetailDefaultFragment) {
            masterBackStack.showEmptyState()
        }
    }

    override fun openPane(commentsState: RootTaskRef) {
        detailBackStack.showFragment(NavigationFactory.commentsScreen(commentsState), true)
    }

    override fun showOverlay(detailState: TagRef) {
        masterBackStack.showEmptyState()
        detailBackStack.showFragment(NavigationFactory.peopleDetailScreen(detailState), true)
    }

    /**
     * True only while the detail stack is empty, whereas PinMapNavigator always returns true.
     */
    override fun hasPanes(): Boolean = detailBackStack.getFragmentCount() < 1

    override fun addTopPane(packageState: ProjectTaskRef) {
        masterBackStack.showEmptyState()
        // Replaces the detail top instead of pushing, unlike the other detail screens here.
        detailBackStack.replaceFragment(NavigationFactory.packageDetailsScreen(packageState))
    }

    override fun closePane(commentsState: RootTaskRef) {
        detailBackStack.showFragment(NavigationFactory.commentsScreen(commentsState), true)
    }

    override fun hideOverlay(taskState: TagRef) {
        // Requires payload to be a ResourceViewState and tag to be non-null; either violation
        // throws here.
        detailBackStack.forwardResourceToFragment(taskState.payload as ResourceViewState, taskState.tag!!)
    }

    override fun removeTopPane(projectTaskState: ProjectTaskRef) {
        detailBackStack.showFragment(NavigationFactory.projectTaskDetailsScreen(projectTaskState), true)
    }

    override fun setPane(resourceState: TaskFragmentRef) {
        detailBackStack.showFragment(NavigationFactory.resourceEnhancementScreen(resourceState), false)
    }

    override fun dismissPane(taskState: RootTaskRef) {
        masterBackStack.showEmptyState()
        detailBackStack.showFragment(NavigationFactory.taskDetailsScreen(taskState), true)
    }

    /**
     * Same counting as PinMapNavigator, but it acts at once. With 1 fragment it shows the error
     * detail fragment and master progress, then returns true. With 2 and the pin map tag present
     * it blanks the detail and shows master progress, then the back stack decides. Example: 2
     * fragments with the map and a back stack end with showErrorFragment and true.
     */
    override fun isPaneShowing(): Boolean {
        val fragmentCount = detailBackStack.getFragmentCount()

        if (fragmentCount == 0) return false

        return if (fragmentCount == 1) {
            detailBackStack.showErrorFragment()
            masterBackStack.showProgressFragment()
            return true
        } else {
            val fragmentStackManager = detailBackStack.target as FragmentStackManager

            if (fragmentCount == 2 && fragmentStackManager.fragmentManager.findFragmentByTag("KEY_PLACE_PIN_MAP") != null) {
                detailBackStack.showBlankFragment()
                masterBackStack.showProgressFragment()
            }

            if (fragmentStackManager.hasBackStack()) {
                detailBackStack.showErrorFragment()
                return true
            } else {
                false
            }
        }
    }

    /**
     * Both panes are reset in one step, with nothing posted for later.
     */
    override fun resetPanes() {
        detailBackStack.showBlankFragment()
        masterBackStack.showProgressFragment()
    }

    override fun updatePane(listState: PackageListState) {
        dataFragment.withArguments {
            listState.packInto(it)
        }
        // A new package list bundle is built on each call.
        masterBackStack.replaceFragment(NavigationFactory.packageListScreen())
    }

    override fun showDialogPane(melneVelState: AssetLocationRef) {
        // Always pushes, without emptying the master or reading the flag that PinMapNavigator uses
        // to choose between replace and push.
        detailBackStack.showFragment(NavigationFactory.melneVelScreen(melneVelState), true)
    }
}
