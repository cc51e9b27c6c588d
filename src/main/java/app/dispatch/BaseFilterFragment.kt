/*
 * Runs a drill-down filter screen that slides between two RecyclerViews, with one adapter for each
 * level of the hierarchy. onCreateView shows a root adapter in the first list.
 * moveForwardToNewFilterScreen builds the next adapter on a background thread and posts it to the
 * main thread to be pushed. adapterStack and recyclerViewStack grow and shrink together with the
 * inherited hierarchyPosition, and the SlidingViewAnimator push/pop callbacks pop the stacks, move
 * item decorations and post EventBus events for the nav button, toolbar and menu. isTransitioning
 * and inAnimation together block new navigation until a push or pop animation ends.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.video.DialogClickListener
import app.filtering.ScreenStateB as FiltersDefaultState
import app.filtering.ScreenStateC as FiltersModifiedState
import app.filtering.MenuItemStateChangeEvent
import app.filtering.NavButtonStateChangeEvent
import app.filtering.EventStateB as NestedLevelState
import app.filtering.EventStateA as RootLevelState
import app.filtering.StateHolder
import app.filtering.ToolbarTitleChangeEvent
import app.filtering.ValueStateA as TransitionEndedState
import app.filtering.ValueStateB as TransitionStartedState
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.SharedFilterEmitter
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.fragments.SlidingViewAnimator
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import java.lang.ref.WeakReference
import java.util.Stack
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class BaseFilterFragment<T : TaskFilterSettings, Z : SubFilterScreenType> : SlidingViewAnimator() {
    /**
     * Index matches the hierarchy level: the root adapter sits at 0 and the top is the visible
     * list, so the level below the top is read as adapterStack[hierarchyPosition - 1].
     */
    val adapterStack = Stack<FilterAdapter>()

    /**
     * Runs on a background thread from moveForwardToNewFilterScreen; returning null cancels the
     * move and clears isTransitioning.
     */
    abstract fun configureAndProvideAdapter(screenType: Z, filterKey: String?, categoryName: String?): FilterAdapter?
    abstract fun createRootFilterAdapter(viewGroup: ViewGroup?, context: Context?): FilterAdapter
    lateinit var firstRecyclerView: RecyclerView
    lateinit var secondRecyclerView: RecyclerView

    /**
     * Starts with firstRecyclerView in onCreateView and is popped in step with adapterStack in
     * onPopAnimationFinished, so both stacks keep the same depth.
     */
    val recyclerViewStack = Stack<RecyclerView>()

    //to keep track to enable/disable back press if animating
    private var isTransitioning = false
    /**
     * Weak, so the alert shown by tryCancel is not kept reachable by this fragment.
     */
    var cancelDialogRef: WeakReference<out android.app.Dialog>? = null
    protected var containerRef: WeakReference<ViewGroup?>? = null

    var navigationDelegate: NavigationDelegate? = null

    /**
     * Sent with every TransitionEndedState event; both methods are empty, so a receiver that calls
     * them triggers nothing here.
     */
    val animationEndCallback = object : AnimationFinishedListener {
        override fun onAnimationStart() {
        }

        override fun onAnimationEnd() {
        }

    }

    /**
     * The flag is set before the thread starts, so a second tap while the adapter is still being
     * built sees isTransitioning and is dropped.
     */
    fun moveForwardToNewFilterScreen(newScreenType: Z, filterKey: String?, categoryName: String?) {

        if (!inAnimation && !isTransitioning) {
            isTransitioning = true

            //already running task on background thread.  Use main Handler to post result back.
            val bgThreadParamsRunnable = Runnable {
                val configuredAdapter =
                    configureAndProvideAdapter(newScreenType, filterKey, categoryName)

                mainHandler.post {
                    // A screen type with no adapter moves nowhere.
                    if (configuredAdapter == null) {
                        Timber.w("Cannot move forward on filter category tap")
                        isTransitioning = false
                        return@post
                    }
                    Timber.d("Starting animation to next view!")

                    // Pushes the adapter and the other recycler view onto the stacks, swaps the
                    // adapter in, and starts the push animation (pushNewView) on the next layout
                    // pass, after the swapped adapter's rows exist.
                    DispatchRunnable2(this, 0, configuredAdapter, newScreenType).run()
                }
            }

            // A new thread per accepted tap; configureAndProvideAdapter must not touch views,
            // since Android allows view access only on the main thread.
            Thread(bgThreadParamsRunnable).start()
        }
    }


    /**
     * Bound to the main looper, so posted blocks run on the UI thread where stacks and views are
     * changed.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Must be set before onCreateView; on pop, the change runnables of the leaving adapter's
     * categories are removed from it.
     */
    var filterSettings: T? = null
    var filterUpdateListener: FilterSettingsUpdateListener<*>? = null


    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment must implement SharedFilterEmitter; the cast failure is rethrown
        // with a message naming the missing interface.
        try {
            filterEmitter = parentFragment as SharedFilterEmitter
        } catch (exc: ClassCastException) {
            throw ClassCastException("Parent does not implement SharedFilterEmitter!!")
        }
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    var filterEmitter: SharedFilterEmitter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!activityIsInGoodState()) {
            return null
        }

        // This returns before the lists, stacks and FilterCategory colors are set up, so the empty
        // layout has no navigation state.
        if (filterSettings == null) {
            Timber.e("Creating filter fragment with NULL filter object; returning Dummy View!")
            return LayoutInflater.from(context)
                .inflate(R.layout.fragment_empty_view, container, false)
        }

        //may or may not have an Activity that can keep track of the nav call to
        //pop the last view on the stack

        if (activity is NavigationDelegate) {
            navigationDelegate = activity as NavigationDelegate
        } else {
            Timber.e("Creating filter fragment WITHOUT AN navigation delegate; this is not an error for the current package list filter fragment.")
        }

        this.containerRef = WeakReference(container)

        val filterFragmentView =
            inflater.inflate(R.layout.fragment_task_list_filter, container, false)

        // The B list is the initial target of the first push; it gets its layout manager now
        // because it stays empty until a push.
        val newSearchView =
            filterFragmentView.findViewById<View>(R.id.assignment_filter_recyclerviewB) as RecyclerView
        val searchView =
            filterFragmentView.findViewById<View>(R.id.assignment_filter_recyclerviewA) as RecyclerView

        newSearchView.run {
            this.layoutManager = LinearLayoutManager(this@BaseFilterFragment.context)
            this.itemAnimator = null
        }

        super.currentViewShown = searchView
        nextViewToShow = newSearchView

        firstRecyclerView = searchView
        secondRecyclerView = newSearchView
        // Resetting both stacks and the level means a recreated view starts again at the root with
        // one list on the stack.
        recyclerViewStack.clear()
        adapterStack.clear()
        hierarchyPosition = 0
        recyclerViewStack.push(firstRecyclerView)

        val fragmentContext: Context? = activity
        // Shared by all FilterAdapter instances and set before any adapter is created; being weak,
        // it doesn't keep the activity reachable.
        FilterAdapter.activityReference = WeakReference(fragmentContext)

        //set static stuff before creating adapters, so they can use these state variables
        val colorValTypedValue = TypedValue()
        // With resolveRefs true, data holds the final color int rather than a reference to another
        // attribute.
        requireContext().theme.resolveAttribute(R.attr.normalTextColor, colorValTypedValue, true)
        val normalTextColor = colorValTypedValue.data

        val selectedColorValue = TypedValue()
        requireContext().theme.resolveAttribute(
            R.attr.filterTextSelectedColor,
            selectedColorValue,
            true
        )
        FilterCategory.init(normalTextColor, selectedColorValue.data, requireContext())


        val rootAdapter = createRootFilterAdapter(container, context)

        searchView.adapter = rootAdapter
        searchView.layoutManager = LinearLayoutManager(activity)

        // The decoration is stored on its adapter so the push and pop steps can later remove and
        // re-add the same instance.
        val viewItemDecoration = FilterItemDecoration(rootAdapter)
        rootAdapter.itemDecoration = viewItemDecoration

        searchView.addItemDecoration(viewItemDecoration)
        searchView.itemAnimator = null

        // Bottom of the stack, matching hierarchyPosition 0.
        adapterStack.push(rootAdapter)

        filterFragmentView.findViewById<View>(R.id.filter_divider).visibility = View.GONE
        filterFragmentView.findViewById<View>(R.id.filter_bottom_button_bar).visibility = View.GONE

        return filterFragmentView
    }

    /**
     * Clear out filter listener from parent
     */
    final override fun onDetach() {
        super.onDetach()
        filterEmitter = null
    }

    /**
     * Order matters: the popped adapter and view are removed and cleaned up before the new top's
     * afterInitRunnable runs. Example: at level 1 both stacks hold two entries, and afterwards one
     * each, with the root adapter on top.
     */
    final override fun onPopAnimationFinished() {
        // already running on main thread


        val topVisibleAdapter = adapterStack.pop()

        val topVisibleView = recyclerViewStack.pop()

        val oldViewItemDecoration = topVisibleAdapter.itemDecoration

        oldViewItemDecoration?.run { topVisibleView.removeItemDecoration(this) }

        // Drops the change runnables registered for the categories of the level being left, so
        // later settings changes don't reach its rows.
        for (currentCategory in topVisibleAdapter.categories) {
            filterSettings?.removeChangeRunnable(currentCategory)
        }

        val newTopAdapter = adapterStack.peek()

        newTopAdapter.afterInitRunnable?.run { this.run() }

        EventBus.getDefault().post(NavButtonStateChangeEvent(TransitionEndedState(), animationEndCallback))

        isTransitioning = false

    }


    /**
     * At the root level, restores the root toolbar state, the menu item state for the current
     * filter settings and the toolbar title.
     */
    final override fun onPopAnimationStarted() {
        if (hierarchyPosition == 0) {
            EventBus.getDefault().post(StateHolder(RootLevelState()))

            // A null filterSettings fails the == true test and is treated as default settings.
            if (filterSettings?.isNotDefault() == true) {
                EventBus.getDefault()
                    .post(MenuItemStateChangeEvent(FiltersModifiedState(), action = null))
            } else {
                EventBus.getDefault()
                    .post(MenuItemStateChangeEvent(FiltersDefaultState(), action = null))
            }
            EventBus.getDefault().post(ToolbarTitleChangeEvent(getString(R.string.filters)))
        }
    }

    /**
     * hierarchyPosition already names the new level here, so index hierarchyPosition - 1 is the
     * level just covered. Example: pushing from root to level 1 removes the root decoration from
     * recyclerViewStack[0]; popViewStack adds it back.
     */
    final override fun onPushAnimationFinished() {

        val previousView = adapterStack[hierarchyPosition-1]

        val topVisibleViewItemDecoration = previousView.itemDecoration

        if (topVisibleViewItemDecoration != null) {
            recyclerViewStack[hierarchyPosition-1].removeItemDecoration(topVisibleViewItemDecoration)
        }

        EventBus.getDefault().post(NavButtonStateChangeEvent(TransitionEndedState(), animationEndCallback))
        isTransitioning = false
    }

    /**
     * Signals the start of the transition and scrolls the top list back to its first item
     */
    final override fun onPushAnimationStarted() {
        // The start event carries no callback, unlike the end event sent by both finish callbacks.
        EventBus.getDefault().post(NavButtonStateChangeEvent(TransitionStartedState(), null))
        EventBus.getDefault().post(StateHolder(NestedLevelState()))

        val recycler = recyclerViewStack.peek()

        // The top of recyclerViewStack is the list sliding in, so each new level opens at its
        // first row.
        recycler.layoutManager?.scrollToPosition(0)
    }

    /**
     * Sets the color fields directly rather than calling FilterCategory.init, so a theme change
     * takes effect without rebuilding adapters.
     */
    override fun onStart() {
        super.onStart()

        //these colors may change based on theme

        val colorValTypedValue = TypedValue()

        requireContext().theme.resolveAttribute(R.attr.normalTextColor, colorValTypedValue, true)
        FilterCategory.NORMAL_COLOR = colorValTypedValue.data

        val selectedColorValue = TypedValue()
        requireContext().theme.resolveAttribute(
            R.attr.filterTextSelectedColor,
            selectedColorValue,
            true
        )

        FilterCategory.SELECTED_COLOR = selectedColorValue.data


    }

    /**
     * Pop the current filterSettings view back to previous one
     *
     * @return If the view should be consumed, that is, it was handled by popping the most recently
     * added view; otherwise, the view should pass back to parent
     */
    fun popViewStack(): Boolean {
        // Returning true during an animation swallows the back press instead of passing it to the
        // parent.
        if (inAnimation || isTransitioning) {
            //DO NOTHING
            return true
        }

        if (hierarchyPosition > 0) {

            val activeAdapter = adapterStack.peek()

            // The top adapter's initialRunnable, if present, runs before the level below is
            // rebound.
            val selectedRunnable = activeAdapter.initialRunnable

            if (selectedRunnable != null) {
                selectedRunnable.run()
            }

            val otherRecyclerView = recyclerViewStack[hierarchyPosition - 1]

            val topAdapter = adapterStack[hierarchyPosition - 1]

            // Rebinds the lower level's adapter to its original list; false keeps the existing
            // item views instead of removing and recycling them.
            otherRecyclerView.swapAdapter(topAdapter, false)

            val itemDecorationForView = topAdapter.itemDecoration

            // Re-adds the decoration that onPushAnimationFinished removed when this level was
            // covered.
            if (itemDecorationForView != null) {
                otherRecyclerView.addItemDecoration(itemDecorationForView)
            }

            // Restores the lower list's saved layout-manager state, such as its scroll position.
            if (topAdapter.savedState != null) {
                val layoutManager = otherRecyclerView.layoutManager
                layoutManager?.onRestoreInstanceState(topAdapter.savedState)
            }




            EventBus.getDefault().post(NavButtonStateChangeEvent(TransitionStartedState(), null))

            // The listener is attached to the view tree of the rebound list, so it fires once that
            // list goes through a global layout pass.
            val layoutListener = ViewLayoutListener(0, otherRecyclerView, this)

            val viewTreeObserver = otherRecyclerView.viewTreeObserver
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

            return true
        }


        // At the root there is nothing to pop, so the caller handles the back press.
        return false
    }


    fun getHierarchyPosition(): Int {
        return this.hierarchyPosition
    }

    /**
     * Return true if should prevent back from occurring, false otherwise
     */
    fun handleBackPress(): Boolean {

        // An empty stack means onCreateView returned early, so nothing here consumes the back
        // press.
        if (adapterStack.size == 0) {

            return false
        }
        // At the root, the root adapter is told about settings changes and back is blocked; at a
        // nested level, false lets the caller pop instead.
        if (hierarchyPosition == 0) {

            adapterStack.peek().notifySettingsChanged()
            return true
        } else {
            return false
        }
    }

    /**
     * If the settings were changed, the result of UiHelpers.showAlert is kept and false is returned so the caller
     * stays open. Otherwise this navigates back through the delegate, or finishes the activity,
     * and returns true.
     */
    fun tryCancel(): Boolean {
        // A null filterSettings counts as unmodified and takes one of the closing branches.
        if (filterSettings?.isMutatedFromOrigin() == true) {
            val dialogClickListener = DialogClickListener(this, 1)

            val dismissHandler = DismissHandler(this, 0)
            // The alert is built on a context themed with R.style.SPDialog, not with the
            // fragment's own theme.
            val context = ContextThemeWrapper(requireContext(), R.style.SPDialog)
            this.cancelDialogRef = WeakReference(
                UiHelpers.showAlert(
                    context,
                    R.string.cancel, dialogClickListener, R.string.apply_filters,
                    R.string.reset_filters_label, R.string.cancel_modifications,
                    dismissHandler
                )
            )

            return false
        } else if (activity is NavigationDelegate) {
            // we can just pop the fragment back
            this.navigationDelegate?.canNavigateBack()
        } else {

            // Without a NavigationDelegate activity, the whole activity is closed.
            activity?.finish()
        }

        return true
    }

}
