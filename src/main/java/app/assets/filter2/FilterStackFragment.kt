/*
 * Navigates a stack of filter screens with two RecyclerViews that alternate as the shown view and
 * the hidden view. Each screen's FilterAdapter goes on filterAdapterStack and its RecyclerView on
 * recyclerViewStack, and entry i of each stack belongs to depth i (hierarchyPosition). Moving
 * forward is handed to a DispatchRunnable on a new thread; moving back goes through popViewStack,
 * which reattaches the adapter beneath and waits for a layout pass before animating. The push and
 * pop animation callbacks finish the stack bookkeeping, clear the transitioning flag, and post
 * EventBus events that switch the nav button, screen state, menu and toolbar title. Subclasses
 * supply the root adapter and the adapter for each sub-screen.
 */
package app.assets.filter2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.SharedFilterEmitter
import com.obmevia.sightplanmobile.fragments.SlidingViewAnimator
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.filtering.ValueStateA as NavButtonEnabledState
import app.filtering.ValueStateB as NavButtonDisabledState
import app.filtering.EventStateA as RootScreenState
import app.filtering.EventStateB as SubScreenState
import app.filtering.ScreenStateB as MenuDefaultState
import app.filtering.ScreenStateC as MenuModifiedState
import app.filtering.StateHolder
import app.filtering.MenuItemStateChangeEvent
import app.filtering.NavButtonStateChangeEvent
import app.filtering.ToolbarTitleChangeEvent
import app.dispatch.DispatchRunnable
import app.dispatch.ViewLayoutListener
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.Stack

/** The filter categories' navigator: the filter stack that shows a category's sub-screens. */
typealias FilterNavigator = FilterStackFragment<*, *>

/**
 * Base fragment that backs the Stack of Filters.
 * Subclasses provide the adapter for each screen type.
 */

open abstract class FilterStackFragment<T : FilterSettings<*>, Z : SubFilterScreenType> :
    SlidingViewAnimator() {
    // Indexed by depth: popViewStack and onPushAnimationFinished read entry hierarchyPosition-1,
    // so pushes and pops must stay paired with recyclerViewStack.
    val filterAdapterStack = Stack<FilterAdapter>()
    //we push recyclerviews onto a stack so we have ".peek()" to determine which one the adapters will be assigned to
    val recyclerViewStack = Stack<RecyclerView>()


    internal lateinit var firstRecyclerView : RecyclerView
    internal lateinit var secondRecyclerView : RecyclerView

    val mainHandler = Handler(Looper.getMainLooper())
    // Set when a forward move starts and cleared in both *AnimationFinished callbacks; while it is
    // set, further pushes and pops are refused, so two navigations never overlap.
    private var transitioning = false
    // The dialog is held weakly, so keeping this reference does not keep a dismissed dialog alive.
    var dialogRef: WeakReference<AlertDialog>? = null

    var navigationDelegate: NavigationDelegate? = null

    var filterSettingsUpdateListener: FilterSettingsUpdateListener<*>? = null

    /** How deep the shown filter screen is (0 = the root screen), for the hosting tabs. */
    val stackDepth: Int
        get() = hierarchyPosition

    abstract fun createRootFilterAdapter(parent: ViewGroup?, context: Context?): FilterAdapter
    abstract fun configureAndProvideAdapter(newScreenType: Z, listOfIds: String?, parentId:  String?): FilterAdapter?

    fun moveForwardToNewFilterScreen( newScreenType:  SubFilterScreenType,  listOfIds: String?,  parentId:  String?) {
        // Navigation requests that arrive during an animation or an earlier transition are dropped
        // rather than queued.
        if (!inAnimation && !transitioning) {
            transitioning = true
            // The runnable receives this fragment with the target screen, id list and parent id,
            // and runs on a new background thread.
            Thread(
                DispatchRunnable(
                    this,
                    newScreenType,
                    listOfIds,
                    parentId
                )
            ).start()

        }
    }

    // If this is still null when the view is created, onCreateView shows a placeholder layout
    // instead of the filter list.
    open internal  var filterSettings: AssetListFilterSettings? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null here gives the fragment no view at all.
        if (!activityIsInGoodState()) return null

        if (filterSettings == null) {
            Timber.e("Creating filter fragment with NULL filter object; returning Dummy View!")


            val dummyView: View = LayoutInflater.from(context).inflate(R.layout.fragment_dummy_view, container, false)
            return dummyView
        }
        val maybeDelegate = activity

        if (maybeDelegate is NavigationDelegate) {
            navigationDelegate = maybeDelegate
        }else {
            Timber.e("Creating filter fragment WITHOUT AN navigation delegate; this is not an error for the current package list filter fragment.")
        }

        // The layout holds two RecyclerViews: one shown now and one kept aside as the next view
        // for the sliding animation.
        val v = inflater.inflate(R.layout.fragment_filter_recycler_view, container, false)

        val nextViewToShow = v.findViewById<RecyclerView>(R.id.filter_category_recycler_view)
        val lastViewToHide = v.findViewById<RecyclerView>(R.id.filter_hiding_recyclerview)

        /* start with a linear layout */
        lastViewToHide.layoutManager = LinearLayoutManager(context)
        // Item animations are turned off on both lists, which are switched by the sliding
        // transition instead.
        lastViewToHide.itemAnimator = null

        currentViewShown = nextViewToShow
        this.nextViewToShow = lastViewToHide
        firstRecyclerView = nextViewToShow
        secondRecyclerView = lastViewToHide

        // Rebuilding the view resets navigation to the root: both stacks are emptied, the depth is
        // set to 0, and the root view is pushed; its adapter is pushed after creation.
        recyclerViewStack.clear()
        filterAdapterStack.clear()
        hierarchyPosition = 0
        recyclerViewStack.push(firstRecyclerView)
        FilterAdapter.activityReference = WeakReference(activity)



        // Theme colours are resolved here and handed to FilterCategory.init before the root
        // adapter creates its categories.
        val tv = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.textSecondary, tv, true)
        val defaultColor = tv.data

        val tv2 = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.primary, tv2, true)
        val selectedColor = tv2.data

        FilterCategory.init(defaultColor, selectedColor, requireContext())

        val rootAdapter = createRootFilterAdapter(container, context)

        nextViewToShow.adapter = rootAdapter
        nextViewToShow.layoutManager = LinearLayoutManager(activity)
        // The decoration is stored on the adapter so that later push and pop steps can remove it
        // from this view and add it back.
        val i = FilterItemDecoration(rootAdapter)
        rootAdapter.itemDecoration = i
        nextViewToShow.addItemDecoration(i)

        nextViewToShow.itemAnimator = null
        filterAdapterStack.push(rootAdapter)

        // The root screen has no back button and no header.
        v.findViewById<View>(R.id.filter_recycler_view_back_button).visibility = View.GONE
        v.findViewById<View>(R.id.filter_header).visibility = View.GONE
        return v
    }

    override fun onDetach(){
        super.onDetach()
        filterEmitter = null
    }

    var filterEmitter : SharedFilterEmitter? = null
    // The parent fragment must implement SharedFilterEmitter; if the cast fails, it is rethrown as
    // a ClassCastException with a clearer message.
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            filterEmitter = this.parentFragment as SharedFilterEmitter
        } catch (e: ClassCastException) {
            throw ClassCastException("Parent does not implement SharedFilterEmitter!!")
        }
    }


    /**
     * Removes the decoration from the recyclerview that is popping off,
     * clears out its old listeners and runs the initializer of the adapter beneath it
     */
    override fun onPopAnimationFinished() {
        //pop the the current calatogory off the stack
        val filterAdapter = filterAdapterStack.pop()
        // The view and adapter are popped together to keep both stacks aligned by depth.
        // popViewStack starts a pop only when hierarchyPosition > 0, so a root adapter is still
        // there for the peek() below.
        val oldView = recyclerViewStack.pop()
        val oldDecoration = filterAdapter.itemDecoration
        if (oldDecoration != null) {
            oldView.removeItemDecoration(oldDecoration)
        }

        val toRemove = filterAdapter.categories
        val numCategories = toRemove.size
        if (numCategories > 0) {
            for (i in 0 until numCategories)
            {
                // Each category of the discarded screen is unregistered as a change runnable, so
                // settings changes no longer reach it; every category must be a Runnable for this
                // cast to succeed.
                filterSettings?.removeChangeRunnable(toRemove[i] as Runnable)
            }
        }

        //this is the new rootadapter, run the initializer if needed
        if (filterAdapterStack.peek().afterInitRunnable != null) {
            filterAdapterStack.peek().afterInitRunnable!!.run()
        }
        // The nav button is enabled again with changeRunnable as its click handler, and only after
        // that is the transitioning flag cleared.
        EventBus.getDefault().post(
            NavButtonStateChangeEvent(
                NavButtonEnabledState(),
                changeRunnable
            )
        )
        transitioning = false
    }

    override fun onPopAnimationStarted() {
        // Runs only when the pop lands on the root screen: the menu shows the modified state if
        // the settings differ from their defaults, and the toolbar goes back to the filter title.
        if (hierarchyPosition == 0)
        {
            EventBus.getDefault().post(StateHolder(RootScreenState()))
            if (filterSettings?.isNotDefault() == true) {
                //set menu button to "modified"
                EventBus.getDefault().post(MenuItemStateChangeEvent(MenuModifiedState(), null))
            } else {
                //we're rolling back to the root and there are no changed settings
                // so menu should be empty
                EventBus.getDefault().post(MenuItemStateChangeEvent(MenuDefaultState(), null))
            }
            EventBus.getDefault().post(ToolbarTitleChangeEvent(requireContext().getText(R.string.strFilterScreenTitle)))
        }
    }

    override fun onPushAnimationFinished() {

        //remove from old recycler view if it had a decoration
        val decoration =
            filterAdapterStack[hierarchyPosition-1].itemDecoration
        if (decoration != null) {
            // The previous level's list is now hidden, so its decoration is removed; popViewStack
            // adds it back when that level is shown again. This requires hierarchyPosition to be
            // at least 1 here.
            recyclerViewStack[hierarchyPosition-1]
                .removeItemDecoration(decoration)
        }
        EventBus.getDefault().post(
            NavButtonStateChangeEvent(
                NavButtonEnabledState(),
                changeRunnable
            )
        )
        transitioning = false
    }

    override fun onPushAnimationStarted() {
        // The nav button is disabled with no handler for the length of the animation, so it cannot
        // start a pop during a push.
        EventBus.getDefault().post(
            NavButtonStateChangeEvent(
                NavButtonDisabledState(),
                null
            )
        )
        EventBus.getDefault().post(StateHolder(SubScreenState()))
        //scroll to top

        val y = recyclerViewStack.peek().layoutManager
        if (y != null)
        {
            // The incoming screen always starts scrolled to the top.
            y.scrollToPosition(0)
        }
    }

    override fun onStart() {
        super.onStart()

        val tv = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.textSecondary, tv, true)
        val defaultColor = tv.data

        val tv2 = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.primary, tv2, true)
        val selectedColor = tv2.data

        // These colours are class-level values shared by every category, so they are resolved
        // again on each start to follow the current theme.
        FilterCategory.NORMAL_COLOR = defaultColor
        FilterCategory.SELECTED_COLOR = selectedColor
    }



    // Click handler for the nav button. It pops only when a navigationDelegate exists and no
    // transition is running.
    val changeRunnable = View.OnClickListener {
        navigationDelegate?.apply {
            if(!transitioning) {
                popViewStack()
            }
        }
    }


    /**
     * pop one view off the stack, shown the peeking view beneath it.
     */
    fun popViewStack() : Boolean {

        // Returns true while busy, so callers treat the back request as handled even though
        // nothing happens.
        if (inAnimation || transitioning) {
            return true
        }

        if (hierarchyPosition > 0) {
            //call the initial runnable if it's there when we're going to remove and old screen
            filterAdapterStack.peek().initialRunnable?.run()

            //the view beneath the top of the stack
            val oldView = recyclerViewStack[hierarchyPosition-1]

            val filterAdapter = filterAdapterStack[hierarchyPosition-1]
            // swapAdapter with false keeps the views already attached to oldView rather than
            // removing and recycling them, while putting the lower screen's adapter back.
            oldView.swapAdapter(filterAdapter, false)

            // reset decoration if needed
            val itemDecoration = filterAdapter.itemDecoration
            if (itemDecoration != null) {
                oldView.addItemDecoration(itemDecoration)
            }

            //peeking view is a live object again, reestablish its position
            val state = filterAdapter.savedState
            if (state != null) {
                // The layout manager state saved for that adapter brings back the lower screen's
                // scroll position.
                oldView.layoutManager?.onRestoreInstanceState(state)
            }

            EventBus.getDefault().post(
                NavButtonStateChangeEvent(
                    NavButtonDisabledState(),
                    null
                )
            )

            //wait for the layout pass to happen before animating
            oldView.viewTreeObserver.addOnGlobalLayoutListener(
                ViewLayoutListener(
                    2,
                    oldView,
                    this
                )
            )
            return true
        }
        // At the root there is nothing to pop, so false lets the caller handle the back action.
        return false
    }


    /**
     * current position in the view stack
     */
    fun getHierarchyPosition() : Int{
        return hierarchyPosition
    }


    fun handleBackPress(): Boolean {
        // Before onCreateView has pushed an adapter, the press is not handled.
        if (filterAdapterStack.size == 0)
        {
            return false
        }
        if (hierarchyPosition == 0) // we are at the root
        {
            // At the root, a back press tells the root adapter that settings changed and consumes
            // the press; at deeper levels it returns false and leaves the press to the caller.
            filterAdapterStack.peek().notifySettingsChanged()
            return true
        }
        return false
    }





   fun tryCancel(): Boolean {

        filterSettings?.let {
            // When settings have changed since they were opened, a dialog asks whether to apply
            // them. The positive button calls mutate() and the negative button only dismisses.
            // Returning false tells the caller not to leave yet.
            if (it.isMutatedFromOrigin()) {
                //we've made changes
                //show dialog to commit changes (or discard)

                val mDialog: AlertDialog = com.facebook.imageutils.UiHelpers.showAlert(
                    ContextThemeWrapper(
                        requireContext(),
                        R.style.AppTheme_Modal
                    ),
                    R.string.strUnappliedChangesTitle,
                    { _, _ ->
                        filterSettings?.mutate()
                        Timber.v("FILTERS FORCED APPLIED ON CANCEL!")
                    },
                    R.string.strUnappliedChangesPositive,
                    R.string.strUnappliedChangesNegative,
                    R.string.strUnappliedChangesMessage,
                    { dialog: DialogInterface? ->
                        dialog?.dismiss()// dismiss the dialog
                    }
                )

                dialogRef = WeakReference(mDialog)

                return false
            }
        }
        // With no pending changes, leaving goes through the navigation delegate when the activity
        // is one; otherwise the activity finishes.
        if (activity is NavigationDelegate)
        {
            navigationDelegate?.canNavigateBack()
        }
        else
        {
            activity?.let {
                it.finish()
            }
        }
        return true
    }
}
