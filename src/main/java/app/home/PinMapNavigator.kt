/*
 * Drives a three-pane layout: list screens go in the master container, a pin map sits in a center
 * fragment, and detail screens go in the detail container. The split between them is set by moving
 * a ConstraintLayout guideline. Opening a detail screen collapses the content by putting the
 * guideline 400 dp from the end. Switching list screens while details are open expands it back to
 * 0, with a NavigationAction as end callback that resets the detail stack to a blank or error
 * fragment. The isAnimating flag links collapseContent and expandContent, so each acts only when
 * the other ran last. clearPanes subscribes to the map's selection events, and detach disposes
 * that subscription.
 */
package app.home

import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.assignment.state.ResourceViewState
import app.backstack.BackStack
import app.nav.AssetListState
import app.nav.AssetLocationRef
import app.nav.FragmentBundle
import app.nav.FragmentScreen
import app.nav.FragmentStackManager
import app.nav.LayoutFragment
import app.nav.NavigationFactory
import app.nav.PackageListState
import app.nav.PaneMode
import app.nav.PeopleListRequest
import app.nav.PlaceholderState
import app.nav.ProjectTaskRef
import app.nav.RootTaskRef
import app.nav.TagRef
import app.nav.TaskFragmentRef
import app.sync.StorageComponentImpl
import app.tasklist.TaskListContainerFragment
import app.timetracking.ResultConsumer
import com.obmevia.sightplanlib.model.task.ViewMode
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import app.map.ListType
import app.map.MapFragment as PinMapFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ly.img.android.pesdk.ui.panels.DispatchRunnable

/**
 * The center container gets a LayoutFragment tagged "CenterSupplemental" that hosts the map in its
 * own child fragment manager; the master and detail containers are passed on to the base class.
 */
internal class PinMapNavigator(
    masterFragmentManager: FragmentManager,
    savedInstanceState: Bundle?,
    homeFragmentFactory: NavigationFactory,
    masterContainer: Int,
    centerContainer: Int,
    detailContainer: Int,
    contentConstraintLayout: ConstraintLayout,
) : MasterDetailPaneController(masterContainer, detailContainer, savedInstanceState, masterFragmentManager, homeFragmentFactory) {
    /**
     * Layout whose left_guideline applyGuidelineOffset moves.
     */
    private val contentLayout: ConstraintLayout
    private val centerSupplementalFragment: LayoutFragment
    /**
     * Created on the first showPane and reused afterwards, so the same TaskListContainerFragment
     * instance is put back each time.
     */
    private var taskListBundle: FragmentBundle? = null
    /**
     * Created on the first updatePane and reused afterwards, like taskListBundle.
     */
    private var packageListBundle: FragmentBundle? = null
    /**
     * Set true by collapseContent when the guideline goes to 400 dp and false by expandContent
     * when it returns to 0, so repeating either call does nothing.
     */
    private var isAnimating = false
    /**
     * Assigned on both init branches, so it is set before any pane method runs.
     */
    private lateinit var cachedMap: PinMapFragment
    /**
     * Holds the selection-event subscription made by clearPanes; null before the first clearPanes
     * and after detach.
     */
    private var subscriptions: CompositeDisposable? = null

    init {
        this.contentLayout = contentConstraintLayout
        // With no saved state a new center fragment is added; commitNow attaches it synchronously,
        // which the use of its childFragmentManager below needs.
        if (savedInstanceState == null) {
            centerSupplementalFragment = LayoutFragment().apply {
                masterFragmentManager.beginTransaction()
                    .add(centerContainer, this, "CenterSupplemental")
                    .commitNow()
            }
        } else {
            // After recreation the fragment manager has normally restored the center fragment
            // under its tag; if it is missing, a new one is added as in the fresh case.
            val centerSupplemental = masterFragmentManager.findFragmentByTag("CenterSupplemental")
            centerSupplementalFragment = if (centerSupplemental != null) {
                centerSupplemental as LayoutFragment
            } else {
                LayoutFragment().apply {
                    masterFragmentManager.beginTransaction()
                        .add(centerContainer, this, "CenterSupplemental")
                        .commitNow()
                }
            }
        }

        // Reuse a restored pin map, otherwise put a new one into the center pane
        val fsm = FragmentStackManager(centerSupplementalFragment.childFragmentManager, R.id.fragment_container)
        // The top of the center stack must be a PinMapFragment or absent; a fragment of any other
        // type makes this cast throw.
        val restoredMap = fsm.getTopFragment() as PinMapFragment?
        if (restoredMap == null) {
            val mapFragment = PinMapFragment()
            val mapBundle = FragmentBundle(mapFragment, "KEY_PLACE_PIN_MAP")
            mapFragment.setPaneType(PaneMode.TriPane)
            // The map is added without a back stack entry, under the same tag that clearPanes and
            // isPaneShowing look for.
            fsm.postStackOp(FragmentScreen(mapBundle.fragment, BackStack.noBackStackStandard(), mapBundle.tag))
            cachedMap = mapFragment
        } else {
            cachedMap = restoredMap
        }
    }

    /**
     * Resets the guideline to 0 only when the content is collapsed. Otherwise nothing changes and
     * endCallback is never invoked, so a NavigationAction passed in is dropped. Example: after
     * removePane, isPaneShowing with one detail fragment expands with animation and shows the
     * error fragment when the 300 ms transition ends.
     */
    fun expandContent(endCallback: (() -> Unit)? = null, animated: Boolean = false) {
        if (isAnimating) {
            isAnimating = false
            applyGuidelineOffset(0, endCallback, animated = animated)
        }
    }

    /**
     * Moves the guideline 400 dp from the end without animation; a second call while already
     * collapsed does nothing.
     */
    private fun collapseContent() {
        if (!isAnimating) {
            isAnimating = true

            applyGuidelineOffset(400, animated = false)
        }
    }

    /**
     * Does nothing when the asset list is already on top. Otherwise it swaps the list in, points
     * the map symbols at it and, if any detail fragment is open, expands with index 2, which shows
     * the blank detail fragment.
     */
    override fun addPane(listState: AssetListState) {
        if (masterBackStack.getCurrentFragmentTag() != "KEY_ASSET_LIST") {
            masterBackStack.replaceFragment(NavigationFactory.assetListScreen(listState))
            cachedMap.setSymbolSource(ListType.AssetList)
            if (detailBackStack.getFragmentCount() != 0) {
                expandContent(NavigationAction(this, 2))
            }
        }
    }

    override fun showPane(listState: PlaceholderState) {
        // The list state travels through the shared arguments Bundle rather than the screen
        // itself, and it is written before the fragment is swapped in.
        dataFragment.withArguments {
            listState.packInto(it)
        }
        if (taskListBundle == null) {
            taskListBundle = FragmentBundle(TaskListContainerFragment(), "KEY_TASK_LIST")
        }
        // Unlike addPane there is no tag check, so this runs even when the task list is already
        // shown.
        masterBackStack.replaceFragment(taskListBundle!!)
        cachedMap.setSymbolSource(ListType.TaskList)
        if (detailBackStack.getFragmentCount() != 0) {
            // Index 5 falls into NavigationAction's else branch and shows the blank detail
            // fragment.
            expandContent(NavigationAction(this, 5))
        }
    }

    /**
     * Same flow as addPane, but the map's symbol source is left unchanged; index 4 blanks the
     * detail pane after expanding.
     */
    override fun replacePane(listState: PeopleListRequest) {
        if (masterBackStack.getCurrentFragmentTag() != "KEY_PEOPLE_LIST") {
            masterBackStack.replaceFragment(NavigationFactory.peopleListScreen(listState))

            if (detailBackStack.getFragmentCount() != 0) {
                expandContent(NavigationAction(this, 4))
            }
        }
    }

    /**
     * Detail screens replace the top of the detail stack and then collapse the content to the 400
     * dp guideline.
     */
    override fun removePane(assetState: AssetLocationRef) {
        detailBackStack.replaceFragment(NavigationFactory.assetDetailsScreen(assetState))
        collapseContent()
    }

    override fun clearPanes() {
        val cachedMap = cachedMap
        val detailBackstack = detailBackStack

        // Read before any later step touches the detail stack, so it reflects the top fragment at
        // entry.
        val isDetailMapFragment = detailBackstack.getCurrentFragmentTag() == "KEY_PLACE_PIN_MAP"
        val component = AppAccess.getDataStorageComponent(AppAccess.getAppContext()) as StorageComponentImpl
        val viewModelFactory = component.peopleDetailPresenter
        // A MAP view mode is switched to LIST and saved; any other mode is left as it is.
        val settings = viewModelFactory.settings.mutateSettings()
        val viewMode = settings.viewMode
        if (viewMode === ViewMode.MAP) {
            settings.viewMode = ViewMode.LIST
            viewModelFactory.updateSettings(settings)
        }

        // Shows the progress fragment in the master pane only if the master's top fragment exists
        // and is hidden; an empty master stack is left alone.
        fun clearMapState() {
            val fm = masterBackStack.target as FragmentStackManager
            val fragment = fm.getTopFragment()
            if (fragment != null && fragment.isHidden) {
                masterBackStack.showProgressFragment()
            }
        }

        clearMapState()
        if (isDetailMapFragment) {
            detailBackstack.showErrorFragment()
        }

        // Collapses whenever the detail stack still holds fragments after the steps above.
        if (detailBackstack.getFragmentCount() > 0) {
            collapseContent()
        }


        // Disposing the previous subscription first keeps repeated calls from stacking observers
        // on selectionEvents.
        if (subscriptions != null) {
            subscriptions!!.dispose()
        }
        cachedMap.setSymbolSource(currentPaneType())

        // Selection events are delivered on the main thread; an onError consumer is given, so
        // stream errors go to the secondary pin error logger.
        subscriptions = CompositeDisposable(cachedMap.selectionEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResultConsumer(this, 20),
                MapPinErrorConsumer.PIN_ERROR_LOGGER_SECONDARY)
        )
    }

    /**
     * Comments are pushed with true as the second argument and, unlike other detail screens,
     * without collapsing; closePane does the same.
     */
    override fun openPane(commentsState: RootTaskRef) {
        detailBackStack.showFragment(NavigationFactory.commentsScreen(commentsState), true)
    }

    override fun showOverlay(detailState: TagRef) {
        detailBackStack.showFragment(NavigationFactory.peopleDetailScreen(detailState), true)
        collapseContent()
    }

    /**
     * This layout always reports true, whatever the stacks hold.
     */
    override fun hasPanes(): Boolean = true

    override fun addTopPane(packageState: ProjectTaskRef) {
        detailBackStack.replaceFragment(NavigationFactory.packageDetailsScreen(packageState))
        collapseContent()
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

    /**
     * The only detail screen in this class shown with false as the second showFragment argument.
     */
    override fun setPane(resourceState: TaskFragmentRef) {
        detailBackStack.showFragment(NavigationFactory.resourceEnhancementScreen(resourceState), false)
    }

    /**
     * A true flag pushes the task details with showFragment and a false flag replaces the top with
     * replaceFragment; both then collapse.
     */
    override fun dismissPane(taskState: RootTaskRef) {
        if (taskState.flag) {
            detailBackStack.showFragment(NavigationFactory.taskDetailsScreen(taskState), true)
        } else {
            detailBackStack.replaceFragment(NavigationFactory.taskDetailsScreen(taskState))
        }
        collapseContent()
    }

    /**
     * 0 detail fragments give false. 1 expands with animation and index 0, so the error fragment
     * appears when the transition ends, and gives true. With 2 and the pin map tag present, it
     * expands with index 1 (blank) and goes on. For 2 or more, a back stack shows the error
     * fragment and gives true; otherwise false. Example: 3 fragments with a back stack return true
     * after showErrorFragment.
     */
    override fun isPaneShowing(): Boolean {
        val fragmentCount = detailBackStack.getFragmentCount()

        if (fragmentCount == 0) return false

        return if (fragmentCount == 1) {
            // Returns true even when the content was not collapsed and expandContent did nothing.
            expandContent(NavigationAction(this, 0), true)
            return true
        } else {
            val fragmentStackManager = detailBackStack.target as FragmentStackManager

            if (fragmentCount == 2 && fragmentStackManager.fragmentManager.findFragmentByTag("KEY_PLACE_PIN_MAP") != null) {
                expandContent(NavigationAction(this, 1), true)
            }

            if (fragmentStackManager.hasBackStack()) {
                detailBackStack.showErrorFragment()
                return true
            } else {
                false
            }
        }
    }

    override fun resetPanes() {
        detailBackStack.showBlankFragment()
        // The follow-up step is posted to uiHandler, so it runs after this call returns rather
        // than inline.
        uiHandler.post(DispatchRunnable(this, 7))
    }

    /**
     * Same pattern as showPane with a cached package list bundle; the map symbols switch to the
     * package list, and index 3 blanks the detail pane after expanding.
     */
    override fun updatePane(listState: PackageListState) {
        dataFragment.withArguments {
            listState.packInto(it)
        }
        if (packageListBundle == null) {
            packageListBundle = NavigationFactory.packageListScreen()
        }
        masterBackStack.replaceFragment(packageListBundle!!)

        cachedMap.setSymbolSource(ListType.PackageList)
        if (detailBackStack.getFragmentCount() != 0) {
            expandContent(NavigationAction(this, 3))
        }
    }

    /**
     * Same flag rule as dismissPane: true pushes, false replaces the top, then the content
     * collapses.
     */
    override fun showDialogPane(melneVelState: AssetLocationRef) {
        if (melneVelState.flag) {
            detailBackStack.showFragment(NavigationFactory.melneVelScreen(melneVelState), true)
        } else {
            detailBackStack.replaceFragment(NavigationFactory.melneVelScreen(melneVelState))
        }
        collapseContent()
    }

    /**
     * After this, selection events are no longer observed until clearPanes subscribes again.
     */
    override fun detach() {
        subscriptions?.dispose()
        subscriptions = null
    }

    /**
     * Sets left_guideline offsetDp from the end of contentLayout, converted to pixels by
     * Device.dpToPx. It starts from a clone of the current constraints, so only the guideline
     * changes; 0 expands and 400 collapses.
     */
    private fun applyGuidelineOffset(
        offsetDp: Int,
        endCallback: (() -> Unit)? = null,
        startCallback: (() -> Unit)? = null,
        animated: Boolean,
    ) {
        ConstraintSet().apply {
            clone(contentLayout)
            setGuidelineEnd(R.id.left_guideline, Device.dpToPx(offsetDp))
            if (animated) {
                val transition = ChangeBounds()
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .addListener(TransitionCallbacks(endCallback, startCallback))
                // beginDelayedTransition has to come before applyTo so the 300 ms decelerating
                // ChangeBounds records the old bounds and animates to the new ones.
                TransitionManager.beginDelayedTransition(contentLayout, transition)
            }
            applyTo(contentLayout)
            // Runs right after applyTo when the change is not animated; otherwise the transition
            // listener runs it when the transition ends.
            if (!animated) endCallback?.invoke()
        }
    }
}
