/*
 * Drives a two-pane home screen: the master stack shows one list (tasks, packages, assets or
 * people), and the detail stack shows a shared map or a detail screen pushed over it. List methods
 * swap the master fragment, then either show the map or retarget the existing map's symbol source.
 * Detail methods push screens onto the detail stack and skip repeat requests for the task, package
 * or asset already open. The map, task list and package list fragments are created once and cached
 * in fields. updateMapSubscription must run after the map changes so that pin selections keep
 * reaching ResultConsumer.
 */
package app.home

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.map.ListType
import app.map.MapFragment
import app.nav.AssetListState
import app.nav.AssetLocationRef
import app.nav.FragmentBundle
import app.nav.FragmentStackManager
import app.nav.NavigationFactory
import app.nav.PackageListState
import app.nav.PaneMode
import app.nav.PeopleListRequest
import app.nav.PlaceholderState
import app.nav.ProjectTaskRef
import app.nav.RootTaskRef
import app.nav.TagRef
import app.nav.TaskFragmentRef
import app.assignment.state.ResourceViewState
import app.scan.MultiCallback
import app.sync.StorageComponentImpl
import app.tasklist.TaskListContainerFragment
import app.timetracking.ResultConsumer
import com.obmevia.sightplanlib.model.PackageViewMode
import com.obmevia.sightplanlib.model.task.ViewMode
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class HomePaneController(
    masterContainerId: Int,
    detailContainerId: Int,
    private val savedState: Bundle?,
    masterFragmentManager: FragmentManager,
    homeFragmentFactory: NavigationFactory,
) : MasterDetailPaneController(
    masterContainerId = masterContainerId,
    detailContainerId = detailContainerId,
    fragmentManager = masterFragmentManager,
    homeFragmentFactory = homeFragmentFactory,
    savedState = savedState,
) {
    /**
     * Created on the first showPane call and reused afterwards, so the same
     * TaskListContainerFragment instance goes to replaceFragment every time.
     */
    private var taskListEntry: FragmentBundle? = null

    /**
     * Cached by updatePane on first use, in the same way as taskListEntry.
     */
    private var packageListEntry: FragmentBundle? = null

    /**
     * Holds the single map fragment; showMapPane creates one only while this is null, and every
     * symbol-source change made elsewhere goes through it.
     */
    private var mapEntry: FragmentBundle? = null

    /**
     * Holds the pin selection subscription; updateMapSubscription replaces it, and detach disposes
     * and clears it.
     */
    private var subscriptions: CompositeDisposable? = null

    /**
     * Ids of the last task, asset and package whose details were pushed. dismissPane, removePane
     * and addTopPane skip a repeat request for the same id while the detail stack holds more than
     * one fragment.
     */
    private var lastTaskId: String? = null

    private var lastAssetId: String? = null

    private var lastPackageId: String? = null

    /**
     * Calls withArguments on dataFragment before the early return, so that call happens even when
     * the asset list is already on top. If the detail pane already shows the map, only the map's
     * symbol source changes; the map is not replaced.
     */
    override fun addPane(listState: AssetListState) {
        dataFragment.withArguments(MultiCallback(listState, 17))
        if (masterBackStack.getCurrentFragmentTag() == "KEY_ASSET_LIST") return

        masterBackStack.replaceFragment(NavigationFactory.assetListScreen(listState))

        if (detailBackStack.getCurrentFragmentTag() != "KEY_PLACE_PIN_MAP") {
            showMapPane(ListType.AssetList)
        } else (mapEntry?.bundleFragment as? MapFragment)
            ?.setSymbolSource(ListType.AssetList)
    }

    override fun showPane(listState: PlaceholderState) {
        dataFragment.withArguments(MultiCallback(listState, 19))
        if (masterBackStack.getCurrentFragmentTag() == "KEY_TASK_LIST") return

        // Reuses the cached task list bundle, creating and caching it on the first call.
        val fragmentBundle = taskListEntry ?: FragmentBundle(TaskListContainerFragment(), "KEY_TASK_LIST").also {
            taskListEntry = it
        }

        masterBackStack.replaceFragment(fragmentBundle)

        if (detailBackStack.getCurrentFragmentTag() != "KEY_PLACE_PIN_MAP") {
            showMapPane(ListType.TaskList)
        } else (mapEntry?.bundleFragment as? MapFragment)
            ?.setSymbolSource(ListType.TaskList)
    }

    /**
     * Unlike the other list methods, this one makes no dataFragment call and leaves an already
     * shown map untouched.
     */
    override fun replacePane(listState: PeopleListRequest) {
        if (masterBackStack.getCurrentFragmentTag() == "KEY_PEOPLE_LIST") return
        masterBackStack.replaceFragment(NavigationFactory.peopleListScreen(listState))
        if (detailBackStack.getCurrentFragmentTag() != "KEY_PLACE_PIN_MAP") {
            showMapPane(ListType.TaskList)
        }
    }

    override fun removePane(assetState: AssetLocationRef) {

            // Example: with lastAssetId "a7" and the detail stack holding the map plus asset
            // details (count 2), a second request for "a7" returns at once. With only the map left
            // (count 1), the details are pushed again.
            if (lastAssetId == assetState.assetId) {
                if (detailBackStack.getFragmentCount() > 1) return
            }
            // When asset details are on top, showErrorFragment runs before the new details are
            // pushed.
            if (detailBackStack.getCurrentFragmentTag() == "KEY_ASSET_DETAILS") {
                detailBackStack.showErrorFragment()
            }

            lastAssetId = assetState.assetId
            detailBackStack.showFragment(
                NavigationFactory.assetDetailsScreen(assetState),
                true
            )
    }

    /**
     * Setting the field to null makes a second detach do nothing.
     */
    override fun detach() {
        subscriptions?.dispose()
        subscriptions = null
    }

    /**
     * Runs its steps in order: it switches the task and package view modes from map to list, calls
     * showProgressFragment when the top master fragment is hidden, and shows the map on a restored
     * instance whose detail stack is empty. It always ends by refreshing the map subscription.
     */
    override fun clearPanes() {
            // The dual-pane layout always shows its own map, so list filters fall back to list mode.
            val peopleDetailPresenter =
                (AppAccess.getDataStorageComponent(AppAccess.getAppContext()) as StorageComponentImpl).peopleDetailPresenter
            // The storage component is cast to StorageComponentImpl, which throws for any other
            // type. Settings are saved only when the mode was MAP, so list mode causes no write.
            val mutateSettings = peopleDetailPresenter.settings.mutateSettings()
            if (mutateSettings.viewMode == ViewMode.MAP) {
                mutateSettings.viewMode = ViewMode.LIST
                peopleDetailPresenter.updateSettings(mutateSettings)
            }

            val peopleDetailRepository =
                (AppAccess.getDataStorageComponent(AppAccess.getAppContext()) as StorageComponentImpl).peopleDetailRepository
            val packageSettings = peopleDetailRepository.settings.mutateSettings()
            if (packageSettings.viewMode == PackageViewMode.MAP) {
                packageSettings.viewMode = PackageViewMode.LIST
                peopleDetailRepository.updateSettings(packageSettings)
            }

            // The cast throws if the master target is not a FragmentStackManager; a null top
            // fragment skips the hidden check.
            val stackManager = (masterBackStack.target as FragmentStackManager).getTopFragment()
            if (stackManager != null && stackManager.isHidden) {
                masterBackStack.showProgressFragment()
            }

            // A non-null savedState means the controller was rebuilt. An empty detail stack then
            // gets the map for the stored list type.
            if (savedState != null && detailBackStack.getFragmentCount() == 0) {
                showMapPane(currentPaneType())
            }

        // Runs on every call, so an existing map gets its source and subscription refreshed even
        // when it was not just shown.
        updateMapSubscription()
    }


    /**
     * openPane and closePane push the same comments screen.
     */
    override fun openPane(commentsState: RootTaskRef) {
        detailBackStack.showFragment(NavigationFactory.commentsScreen(commentsState), true)
    }

    override fun showOverlay(detailState: TagRef) {
        detailBackStack.showFragment(NavigationFactory.peopleDetailScreen(detailState), true)
    }

    override fun hasPanes(): Boolean = true

    override fun addTopPane(packageState: ProjectTaskRef) {
        if (lastPackageId == packageState.packageId) {
            if (detailBackStack.getFragmentCount() > 1) return
        }
        if (detailBackStack.getCurrentFragmentTag() == "KEY_PACKAGE_DETAILS") {
            detailBackStack.showErrorFragment()
        }

        lastPackageId = packageState.packageId
        detailBackStack.showFragment(
            NavigationFactory.packageDetailsScreen(packageState),
            true
        )
    }

    override fun closePane(commentsState: RootTaskRef) {
        detailBackStack.showFragment(NavigationFactory.commentsScreen(commentsState), true)
    }

    /**
     * Throws if payload is not a ResourceViewState or if tag is null. The resource is forwarded to
     * the detail fragment with that tag instead of a new screen being pushed.
     */
    override fun hideOverlay(taskState: TagRef) {
        detailBackStack.forwardResourceToFragment(taskState.payload as ResourceViewState, taskState.tag!!)
    }

    override fun removeTopPane(projectTaskState: ProjectTaskRef) {
        detailBackStack.showFragment(NavigationFactory.projectTaskDetailsScreen(projectTaskState), true)
    }

    /**
     * This is the only detail push in the class that passes false as the second showFragment
     * argument.
     */
    override fun setPane(resourceState: TaskFragmentRef) {
        detailBackStack.showFragment(NavigationFactory.resourceEnhancementScreen(resourceState), false)
    }

    /**
     * Uses the same repeat guard as removePane, keyed on rootTaskId.
     */
    override fun dismissPane(taskState: RootTaskRef) {
        if (lastTaskId == taskState.rootTaskId) {
            if (detailBackStack.getFragmentCount() > 1) return
        }
        // The three checks run in sequence, and each one re-reads the top tag after the earlier
        // showErrorFragment calls. Resource enhancement gets two calls, and project task details
        // get a second call only when task details are on top after the first.
        if (detailBackStack.getCurrentFragmentTag() == "KEY_TASK_DETAILS" || detailBackStack.getCurrentFragmentTag() == "KEY_BRIBEREX") {
            detailBackStack.showErrorFragment()
        }

        if (detailBackStack.getCurrentFragmentTag() == "KEY_RESOURCE_ENHANCEMENT") {
            detailBackStack.showErrorFragment()
            detailBackStack.showErrorFragment()
        }

        if (detailBackStack.getCurrentFragmentTag() == "KEY_PROJECT_TASK_DETAILS") {
            detailBackStack.showErrorFragment()
            if (detailBackStack.getCurrentFragmentTag() == "KEY_TASK_DETAILS") {
                detailBackStack.showErrorFragment()
            }
        }

        lastTaskId = taskState.rootTaskId
        detailBackStack.showFragment(
            NavigationFactory.taskDetailsScreen(taskState),
            true
        )
    }

    /**
     * Although it reads as a query, it changes the detail stack. Examples: with only the map, it
     * returns false. With only task details, it calls showErrorFragment, shows the map and returns
     * true. With several fragments, it calls showErrorFragment and returns true only when the
     * stack manager has a back stack. An empty stack returns false.
     */
    override fun isPaneShowing(): Boolean {
        return when (detailBackStack.getFragmentCount()) {
            0 -> false
            1 -> {
                if (detailBackStack.getCurrentFragmentTag() == "KEY_PLACE_PIN_MAP") false
                else {
                    detailBackStack.showErrorFragment()
                    showMapPane(currentPaneType())
                    return true
                }
            }
            else -> if ((detailBackStack.target as FragmentStackManager).hasBackStack()) {
                detailBackStack.showErrorFragment()
                true
            } else false
        }
    }

    override fun resetPanes() {
        detailBackStack.showBlankFragment()
        showMapPane(currentPaneType())
    }

    /**
     * There is no early return for a package list already on top, so replaceFragment runs with the
     * cached bundle on every call.
     */
    override fun updatePane(listState: PackageListState) {
        dataFragment.withArguments(MultiCallback(listState, 18))
        val bundleFragment = packageListEntry ?: NavigationFactory.packageListScreen().also {
            packageListEntry = it
        }
        masterBackStack.replaceFragment(bundleFragment)

        if (detailBackStack.getCurrentFragmentTag() != "KEY_PLACE_PIN_MAP") {
            showMapPane(ListType.PackageList)
        } else (mapEntry?.bundleFragment as? MapFragment)
            ?.setSymbolSource(ListType.PackageList)
    }

    override fun showDialogPane(melneVelState: AssetLocationRef) {
        detailBackStack.showFragment(NavigationFactory.melneVelScreen(melneVelState), true)
    }

    /**
     * listType is applied only to a newly created map, and updateMapSubscription then sets the
     * source again from currentPaneType(), so the stored pane state decides the final source.
     * Example: with a package list state stored, showMapPane(ListType.TaskList) leaves the map on
     * PackageList.
     */
    fun showMapPane(listType: ListType) {
        val entry = mapEntry ?: MapFragment().let { mapFragment ->
            val fragmentBundle = FragmentBundle(mapFragment, "KEY_PLACE_PIN_MAP")
            mapFragment.setSymbolSource(listType)
            mapFragment.setPaneType(PaneMode.DualPane)
            fragmentBundle
        }

        mapEntry = entry

        detailBackStack.replaceFragment(entry)

        updateMapSubscription()
    }

    // Re-subscribes to pin selections of the map pane, if one is shown.
    fun updateMapSubscription() {
        // The old subscription is disposed before the map check, so when no map exists nothing
        // stays subscribed.
        subscriptions?.dispose()
        val map = mapEntry?.bundleFragment as? MapFragment ?: return

        map.setSymbolSource(currentPaneType())

        // Selections are observed on the main thread and passed to ResultConsumer with this
        // controller; stream errors go to the shared pin error logger.
        subscriptions = CompositeDisposable(
            map.selectionEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ResultConsumer(this, 19),
                    MapPinErrorConsumer.PIN_ERROR_LOGGER
                )
        )
    }
}
