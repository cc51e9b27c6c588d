/*
 * Shows the task list in a BaseListFragment, feeding an Epoxy controller's adapter to the recycler
 * view. Toolbar and filter-bar configurations go out through two BehaviorSubjects consumed by a
 * ToolbarBinder. onCreateView sets up the binder, an Rx subscription to the list presenter's
 * events, the adapter observer and the placeholder adapter, then pushes a first state.
 * onDestroyView releases the view-scoped pieces. Search state passes between the SearchView
 * callbacks, searchQuery and savedQuery, and survives recreation through the saved bundle. The
 * companion builds toolbar and filter-bar models from the AppSession location, user permissions
 * and task filter settings.
 */
package app.tasklist

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.SearchView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.click.LifecycleChangeDispatcher
import app.click.MenuItemClickHandler
import app.click.SwitchClickListener
import app.di2.AppSession
import app.emptystate.EmptyListState
import app.event.StandardTaskListItemClickEvent
import app.filtering.TaskFilterHolder
import app.media2.RequestState
import app.paging.MappingFunction
import app.paging.PageController
import app.paging.PageResult
import app.query.DeferredActionRunnable
import app.sections.MultiLayoutAdapter
import app.subscriber.MenuActionListener
import app.toolbar.NavigationItem
import app.toolbar.SearchItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig
import app.voice.VoiceStatusUseCase
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.task_list.TaskSearchListener
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pagecontroller.BaseListFragment
import timber.log.Timber

/**
 * Registers as a user-model listener, search expand/collapse listener and query listener. Model
 * changes and collapse rebuild the toolbar through updateUi, while typing filters the Epoxy
 * controller directly.
 */
internal class TaskListFragment :
  BaseListFragment<RecyclerView.Adapter<*>?>(),
  ProvidedModelWrapper.ChangeListener,
  MenuItem.OnActionExpandListener,
  SearchView.OnQueryTextListener,
  TaskSearchListener {

    /**
     * Reads the mode name from the arguments on every access. It throws if the arguments or the
     * key are missing, and ListMode.valueOf throws for a name that matches no constant.
     */
    val listMode: ListMode
        get() {
            val name = arguments!!
                .getString(FRAGMENT_ARG_LIST_MODE_KEY)
            return ListMode.valueOf(name!!)
        }

    private var emptyListView: EmptyListView? = null
    /**
     * True while the search action view is expanded. It is restored from the saved bundle and
     * decides which branch publishState takes.
     */
    private var searchViewOpen = false
    var searchEnabled = false
    private var rootView: View? = null
    private lateinit var appContext: Context
    private var searchView: SearchView? = null
    private lateinit var taskSession: TaskFilterHolder
    var searchQuery: String? = null
    /**
     * Query restored from saved state. publishState hands it to the toolbar once, when search is
     * open and enabled, then clears it so it is not applied again.
     */
    private var savedQuery: String? = null
    var activeFilter: RequestState? = null
    private var refreshController: VoiceStatusUseCase? = null
    private var taskListController: EpoxyTaskListController? = null
    private var taskAdapter: EpoxyControllerAdapter? = null
    /**
     * Created once per fragment instance and reused across view recreations, so it must be
     * unregistered from an older adapter before it is registered on a new one.
     */
    private var adapterObserver: ListAdapterObserver? = null
    var stateHandler: PageResult? = null
    /**
     * BehaviorSubject replays the latest config, so a binder that subscribes after a state was
     * pushed still receives it.
     */
    private val toolbarStates: BehaviorSubject<ToolbarConfig> = BehaviorSubject.create()
    private val filterBarStates: BehaviorSubject<ToolbarTitleConfig> = BehaviorSubject.create()
    private var subscriptions: CompositeDisposable? = null
    /**
     * Consumed by scrollToTopIfPending, which resets it after scrolling to position 0.
     */
    var scrollToTopPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observerDisabled = true
        // Evaluated only for its check: the non-null assertion and valueOf throw on a missing or
        // unknown mode, so a bad argument fails at creation rather than later.
        ListMode.valueOf(wrappedArguments().getString(FRAGMENT_ARG_LIST_MODE_KEY)!!)
        // The filter holder is fetched once here and read later for completion status and for
        // whether the filter is at its defaults.
        taskSession = AppAccess.getStorageComponent(ObmeViaMobileApp.appContext).peopleDetailPresenter
        refreshController = VoiceStatusUseCase()
    }

    /**
     * Releases view-scoped pieces before the superclass destroys the view: the user listener,
     * adapter, controller, Rx subscriptions and refresh listening.
     */
    override fun onDestroyView() {
        AppSession.removeUserListener(this)
        detachAdapter()
        taskListController?.stopController()

        subscriptions?.dispose()
        // Nulled so the next onCreateView creates a fresh CompositeDisposable. A disposed one
        // would immediately dispose anything added to it.
        subscriptions = null
        refreshController?.stopListening()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        emptyListView = rootView!!.findViewById(R.id.empty_list)
        // Restores search mode and the last query only when the view is recreated from saved
        // state; on a first creation both keep their defaults.
        savedInstanceState?.let {
            searchViewOpen = it.getBoolean(STATE_SEARCH_MODE, false)
            savedQuery = it.getString(STATE_QUERY_VALUE)
        }
        appContext = toolbar.context
        toolbarController = ToolbarBinder(toolbar, toolbarStates, filterBarStates)
        toolbarController.subscribe()
        subscriptions = CompositeDisposable()
        // Events are delivered on the main thread. Each event is first passed to
        // ListEventConsumer, then switchMap maps it to an inner Observable and disposes the
        // previous inner one whenever a new event arrives.
        subscriptions?.addAll(
            AppAccess.getStorageComponent(ObmeViaMobileApp.appContext).peopleListPresenter.events
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ListEventConsumer(this, 0))
                .switchMap(MappingFunction(this, 1) as io.reactivex.rxjava3.functions.Function<PageController, io.reactivex.rxjava3.core.Observable<Any>>)
                .subscribe()
        )
        AppSession.addUserListener(this)
        taskListController = EpoxyTaskListController()
        if (adapterObserver == null) {
            adapterObserver = ListAdapterObserver(this)
        }
        // If taskAdapter still holds an earlier adapter, it loses the observer before being
        // replaced, so one observer is never attached to two adapters.
        taskAdapter?.unregisterAdapterDataObserver(adapterObserver!!)
        taskAdapter = taskListController!!.adapter
        taskAdapter!!.registerAdapterDataObserver(adapterObserver!!)
        taskListController!!.startController()
        val placeholders = ArrayList<Pair<Int, Int>>()
        placeholders.add(Pair(R.layout.placeholder_task_list_header, 1))
        placeholders.add(Pair(R.layout.placeholder_task_list_item, 10))
        placeholderAdapter = MultiLayoutAdapter(placeholders)
        val map = true
        // Pushes the first state with the filter-bar flag true, so the filter bar shows the plain
        // page title rather than a task count.
        publishState(map)
        // If a page result already exists while the placeholder adapter is still on the list, the
        // loading state is switched off.
        if (null != stateHandler && recyclerView.adapter === placeholderAdapter) {
            setLoadingState(false)
        }
        // Observed with the view lifecycle owner, so observation ends with the view; listening
        // itself is stopped in onDestroyView.
        refreshController!!.state.observe(
            viewLifecycleOwner,
            LifecycleChangeDispatcher(this, 6)
        )
        refreshController!!.startListening()
        return rootView
    }

    /**
     * Does nothing while the view is detached. Outside search mode it always pushes a toolbar
     * without a query plus a filter-bar model. In search mode it pushes a toolbar only when
     * savedQuery is non-null and search is enabled, then clears savedQuery. Example: after
     * recreation with search open and savedQuery "pump", the first call with searchEnabled true
     * pushes a toolbar seeded with "pump", and the next call pushes nothing.
     */
    fun publishState(filterBarVisible: Boolean) {
        if (!isViewAttached) {
            return
        }
        if (searchViewOpen) {
            savedQuery?.let {
                if (searchEnabled) {
                    toolbarStates.onNext(
                        buildToolbarModel(
                            it,
                            SwitchClickListener(this, 11),
                            requireActivity(),
                            canCreateAssignment(),
                            searchEnabled,
                            this,
                            this,
                            activeFilter
                        )
                    )
                    savedQuery = null
                }
            }
        } else {
            toolbarStates.onNext(
                buildToolbarModel(
                    null,
                    SwitchClickListener(this, 11),
                    requireActivity(),
                    canCreateAssignment(),
                    searchEnabled,
                    this,
                    this,
                    activeFilter
                )
            )
            // The title shows the controller's total row count only when filterBarVisible is
            // false.
            val model = buildFilterBarModel(
                filterBarVisible,
                requireActivity(),
                taskListController!!.totalAvailableRows,
                taskSession,
                appContext
            )
            filterBarStates.onNext(model)
        }
    }

    // Fades the list in if it is currently invisible
    fun fadeInList() {
        val list = recyclerView
        if (list.visibility == View.INVISIBLE) {
            // Animates alpha from 0 to 1 over 300 ms. A list that is VISIBLE or GONE is left as it
            // is.
            val animation: Animation = AlphaAnimation(0.0f, 1.0f)
            animation.duration = 300L
            list.animation = animation
            list.visibility = View.VISIBLE
        }
    }

    override fun onLocationSwitched(location: SPLocation?) {}

    /**
     * Any user-model change rebuilds the toolbar through updateUi, which passes false so the
     * filter bar shows the task count.
     */
    override fun modelChanged(model: BaseModel?) {
        Timber.v("Refreshing toolbar for updated user model")
        updateUi()
    }

    /**
     * Leaves search mode and sets searchQuery to an empty string, so a later save stores an empty
     * query. Returning true lets the collapse go ahead.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        Timber.d("Closing SearchView")
        searchViewOpen = false
        searchView = item.actionView as SearchView
        searchView?.setIconified(true)
        searchView?.clearFocus()
        searchQuery = ""
        updateUi()
        return true
    }

    /**
     * Clears the query text and de-iconifies only on a fresh open, not when the view is already
     * marked open after recreation. It then disables and hides the task-actions menu group while
     * searching.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        Timber.d("Opening SearchView")
        searchView = item.actionView as SearchView
        searchView?.setQuery("", false)
        if (!searchViewOpen) {
            searchView?.isIconified = false
        }
        searchViewOpen = true
        val menu: Menu? = toolbarController.toolbar.menu
        menu?.setGroupEnabled(MENU_GROUP_TASK_ACTIONS, false)
        menu?.setGroupVisible(MENU_GROUP_TASK_ACTIONS, false)
        return true
    }

    /**
     * Every text change goes straight to the controller's filter; a null text is passed on
     * unchanged.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        searchQuery = newText
        taskListController!!.filter(newText)
        return true
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Saves the live searchQuery, which onCreateView later reads back into savedQuery.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_SEARCH_MODE, searchViewOpen)
        outState.putString(STATE_QUERY_VALUE, searchQuery)
    }


    /**
     * Delivered on the main thread, and only between onStart and onStop while the fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStandardTaskListItemClickEvent(event: StandardTaskListItemClickEvent) {
        searchView?.clearFocus()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * For open tasks, the message invites task creation only when canCreateAssignment allows it
     * and is otherwise empty. Any other completion status uses the completed-tasks heading and
     * message.
     */
    override fun showEmptyView(emptyListView: EmptyListView) {
        val heading: String?
        val message: String
        if (taskSession.settings.completionStatus == Status.OPEN) {
            heading = getString(R.string.task_list_no_tasks_for_search)
            message = if (canCreateAssignment()) {
                getString(R.string.task_list_empty_create_task)
            } else {
                ""
            }
        } else {
            heading = getString(R.string.task_list_no_completed_tasks_found)
            message = getString(R.string.task_list_no_matching_completed_tasks)
        }
        emptyListView.bindEmptyState(EmptyListState(heading, message, R.drawable.icon_tasks, 0, 0, 0))
    }

    /**
     * Skips a detached or hidden fragment. It passes false, so the filter-bar title shows the task
     * count.
     */
    override fun updateUi() {
        if (isViewAttached && !isHidden) {
            val loading = false
            publishState(loading)
        }
    }

    /**
     * Returns the adapter taken from the controller in onCreateView; before that it is null.
     */
    override fun createAdapter(): EpoxyControllerAdapter? {
        return taskAdapter
    }

    /**
     * The task controller also serves as the sticky-header adapter.
     */
    override fun createStickyAdapter(): StickyRecyclerHeadersAdapter<*>? {
        return taskListController
    }

    companion object {

        private const val STATE_SEARCH_MODE = "SearchViewOpen"
        private const val STATE_QUERY_VALUE = "lastQuery"
        private const val FRAGMENT_ARG_LIST_MODE_KEY = "FRAGMENT_ARG_LIST_MODE_KEY"
        /**
         * Group id that onMenuItemActionExpand disables and hides while searching.
         */
        private const val MENU_GROUP_TASK_ACTIONS = 2

        /**
         * The config holds a sort navigation icon, a skip item unless the location is IVR-only, a
         * new-task item when creation is allowed, and a search item only when search is enabled.
         */
        fun buildToolbarModel(
            savedQuery: String?,
            topBarItemSelectLister: View.OnClickListener,
            activity: FragmentActivity,
            canCreateAssignment: Boolean,
            searchEnabled: Boolean,
            searchTextListener: SearchView.OnQueryTextListener?,
            searchClickListener: MenuItem.OnActionExpandListener?,
            selectedSort: RequestState?
        ): ToolbarConfig {
            // The selected sort icon appears when a filter with a non-null requestId is set. A
            // null filter or a null requestId gives the plain icon.
            val sortRes = if (selectedSort?.requestId != null) R.drawable.icon_sort_selected else R.drawable.icon_sort

            val activeSort = NavigationItem(
                sortRes,
                topBarItemSelectLister
            )

            val menuItems = mutableListOf<ToolbarItem>()
            val resources = activity.resources
            val currentLocation = AppSession.getInstance().location
            // A null location also passes this check, since null is not true, so the skip item is
            // added when no location is set.
            if (currentLocation?.ivrOnly != true) {

                menuItems.add(
                    ToolbarItem(
                        2,
                        resources.getString(R.string.barcode_status_skip_question),
                        MenuItemClickHandler(activity, 3),
                        R.drawable.icon_skip,
                        2,
                        null
                    )
                )
            }
            if (canCreateAssignment) {
                menuItems.add(
                    ToolbarItem(
                        2,
                        resources.getString(R.string.action_new_task),
                        MenuActionListener(
                            1,
                            activity,
                            currentLocation
                        ),
                        R.drawable.ic_add_plus,
                        2,
                        null
                    )
                )
            }

            // Without search enabled the config carries no search item, and savedQuery is dropped.
            var searchItem: SearchItem? = null
            if (searchEnabled) {
                searchItem = SearchItem(
                    2,
                    resources.getString(R.string.search_hint_tasks),
                    searchTextListener,
                    searchClickListener,
                    savedQuery
                )
            }

            return ToolbarConfig(
                activeSort,
                menuItems,
                searchItem
            )
        }

        /**
         * Title choice: the plain page title when showToolbars is true, the zero string for 0
         * tasks, otherwise the plural string. For example, taskCount 3 picks the plural form for 3
         * with 3 as its format argument.
         */
        fun buildFilterBarModel(
            showToolbars: Boolean,
            activityContext: Context,
            taskCount: Int,
            taskSession: TaskFilterHolder,
            appContext: Context
        ): ToolbarTitleConfig {
            val resources = activityContext.resources
            val pageTitle = when {
                showToolbars -> resources.getString(R.string.title_activity_task_list)
                taskCount == 0 -> resources.getString(R.string.task_count_title_zero)
                else -> resources.getQuantityString(
                    R.plurals.task_count_title,
                    taskCount,
                    taskCount
                )
            }
            val currentLocation: SPLocation? = AppSession.getInstance().location
            // A missing location counts as not IVR-only.
            val isIvrOnly = currentLocation?.ivrOnly ?: false
            // 8 dp converted to pixels for the leading icon padding.
            val leadingIconPadding = Device.dpToPx(8)

            val leadingIcon = FilterOpenClickListener(
                activityContext,
                isIvrOnly
            )

            // The filled icon marks filter settings that differ from the defaults.
            val filterIcon =
                ContextCompat.getDrawable(
                    appContext,
                    if (taskSession.settings.isNotDefault) R.drawable.ic_filter_filled else R.drawable.ic_filter
                )
            // Wrapping gives a drawable that can take a color filter. A null from getDrawable
            // fails at the non-null assertion.
            val filterIconUnwrapped =
                DrawableCompat.wrap(filterIcon!!)
            // Tint the default filter icon when night mode is active
            if (!taskSession.settings.isNotDefault) {
                val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
                val currentNightMode =
                    appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                // Night mode counts as active when forced on, or when following the system while
                // the current configuration is night; any other mode leaves the icon untinted. &&
                // binds tighter than ||, so the system check applies only to the follow-system
                // clause.
                if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_YES || defaultNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    val value = TypedValue()
                    // Resolves colorOnPrimary through the theme. For a color attribute, value.data
                    // holds the ARGB color, and SRC_IN recolors the icon's opaque pixels with it.
                    appContext.theme.resolveAttribute(R.attr.colorOnPrimary, value, true)
                    filterIconUnwrapped.colorFilter =
                        PorterDuffColorFilter(value.data, PorterDuff.Mode.SRC_IN)
                }
            }
            return ToolbarTitleConfig(
                pageTitle,
                leadingIconPadding,
                leadingIcon,
                null,
                null,
                filterIconUnwrapped,
                null
            )
        }

        /**
         * Scrolls to the top at most once per pending request. Separately, whenever a sticky
         * decoration exists, it posts a DeferredActionRunnable to the recycler view's message
         * queue.
         */
        fun scrollToTopIfPending(fragment: TaskListFragment) {
            if (fragment.scrollToTopPending) {
                fragment.scrollToTopPending = false
                fragment.recyclerView.scrollToPosition(0)
            }
            if (fragment.stickyDecoration != null) {
                fragment.recyclerView.post(
                    DeferredActionRunnable(
                        fragment,
                        4
                    )
                )
            }
        }

        /**
         * False for a missing or IVR-only location, a missing user, or missing permissions. True
         * only when the user's permissions for that location have createAssignment set to true.
         */
        fun canCreateAssignment(): Boolean {
            val currentLocation: SPLocation? = AppSession.getInstance().location
            return when {
                currentLocation == null -> false
                currentLocation.ivrOnly -> false
                else -> {
                    val currentUser: SPUser? = AppSession.getInstance().user
                    return when {
                        currentUser == null -> false
                        else -> currentUser.getCurrentPermissions(currentLocation)?.createAssignment == true
                    }
                }
            }
        }
    }
}
