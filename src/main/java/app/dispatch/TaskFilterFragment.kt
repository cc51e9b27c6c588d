/*
 * Hosts a two-page ViewPager of filter pages and owns the toolbar, the filter button and the
 * back-press handling those pages share. onCreate obtains the FilterSettingsDebouncer view model;
 * onCreateView then binds the views, takes the settings and listener from it, and pushes title and
 * action configs through two BehaviorSubjects that a ToolbarBinder renders. Between onStart and
 * onStop the fragment listens on the EventBus and to activity back presses, so page events reshape
 * the menu item, navigation button, title and tab constraints. Search text typed in the toolbar is
 * pushed into the view model's subject.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.SharedFilterEmitter
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener

import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl
import app.click.SwitchClickListener
import app.filtering.BaseState
import app.filtering.EventStateA
import app.filtering.EventStateB
import app.filtering.MenuItemStateChangeEvent
import app.filtering.NavButtonStateChangeEvent
import app.filtering.ScreenState
import app.filtering.ScreenStateA
import app.filtering.ScreenStateB
import app.filtering.ScreenStateC
import app.filtering.ScreenStateD
import app.filtering.ScreenStateE
import app.filtering.ScreenStateF
import app.filtering.StateHolder
import app.filtering.ToolbarTitleChangeEvent
import app.filtering.ValueStateA
import app.filtering.ValueStateB
import app.status.ActionButtonState
import taskfilter2.AssigneeListTeamSubNavEvent
import app.toolbar.NavigationItem
import app.toolbar.SearchItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig

import io.reactivex.rxjava3.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Filter screen composite
 * The filter screen contains two separate fragments inside the ViewPager.
 *
 * The only shared elements are handled through this fragment
 * 1. The ViewModel
 * 2. The filter button and parent clickListeners
 * 3. Back presses forwarded to the current page's view stack
 */
class TaskFilterFragment : ToolbarFragment(), SharedFilterEmitter, OnBackPressedListener,
        MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    /**
     * Both are set in onCreate. The view model is scoped to this fragment, so both pages read the
     * same settings through SharedFilterEmitter.
     */
    private lateinit var viewModelFactory: ViewModelProviderFactory
    private lateinit var viewModel: FilterSettingsDebouncer

    /**
     * These view fields are assigned in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    lateinit var filterButton: BottomActionButton
    private lateinit var contentLayout: ConstraintLayout
    /**
     * Stays null until onCreateView runs, so the safe calls in onBackPressed, resetFilters and
     * updateMenuItemForPage do nothing before then.
     */
    var pagerAdapter: FilterPagerAdapter? = null

    override lateinit var filterSettings: TaskFilterSettings
    lateinit var filterUpdateListener: FilterSettingsUpdateListener<*>

    /**
     * These are created and registered as change runnables only once per fragment instance,
     * guarded by isInitialized in onCreateView.
     */
    private lateinit var filterButtonRunnable: FilterRootRunnable
    private lateinit var configureMenuItemRunnable: FilterRootRunnable
    /**
     * Saved when the search toolbar is set up for ScreenStateD or ScreenStateE.
     * onMenuItemActionCollapse replays them to rebuild that toolbar, and nothing clears them
     * afterwards.
     */
    private var menuItemClickListener: MenuItem.OnMenuItemClickListener? = null
    private var pendingMenuState: ScreenState? = null

    private lateinit var toolbarController: ToolbarBinder
    /**
     * tabConstraints is a modified clone and plainConstraints the layout as inflated;
     * onTabLayoutChangeEvent switches between them.
     */
    private val tabConstraints: ConstraintSet = ConstraintSet()
    private val plainConstraints: ConstraintSet = ConstraintSet()
    /**
     * BehaviorSubjects replay their latest config, so a ToolbarBinder created when the view is
     * rebuilt receives the last title and actions as soon as it subscribes.
     */
    private val actionsSubject: BehaviorSubject<ToolbarConfig> = BehaviorSubject.create()
    private val titleSubject: BehaviorSubject<ToolbarTitleConfig> = BehaviorSubject.create()

    override val filterSettingsUpdateListener: FilterSettingsUpdateListener<*>
        get() = filterUpdateListener


    /**
     * Forces the SearchView in the first menu item back to its iconified state and drops focus.
     * Nothing happens if that item has no SearchView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssigneeListTeamSubNavEvent(event: AssigneeListTeamSubNavEvent) {
        val searchView = toolbar.menu.getItem(0).actionView as? SearchView
        searchView?.isIconified = true
        searchView?.isIconifiedByDefault = true
        searchView?.clearFocus()
    }

    /**
     * Returning true consumes the back press. The steps run in order: the current page pops its
     * own view stack; otherwise an open cancel dialog is dismissed; otherwise, if the settings
     * differ from their origin, tryCancel decides, where true gives false (not consumed) and false
     * gives true. Unchanged settings or a missing page return false.
     */
    override fun onBackPressed(): Boolean {
        val currentItem = viewPager.currentItem
        val foregroundedFragment = pagerAdapter?.getFragmentAt(currentItem)
        return if (foregroundedFragment?.popViewStack() == true) {
            true
        } else {
            if (foregroundedFragment?.cancelDialogRef?.get() != null) {
                foregroundedFragment.cancelDialogRef?.get()?.dismiss()
                true
            } else {
                if (foregroundedFragment?.filterSettings?.isMutatedFromOrigin() == true) {
                    if (foregroundedFragment.tryCancel()) {
                        return false
                    } else {
                        return true
                    }
                } else {
                    return false
                }
            }
        }
    }

    /**
     * The view model must exist before onCreateView reads its settings and listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the storage component to be a StorageComponentImpl; any other type
        // throws ClassCastException.
        val storageComponent = AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl
        viewModelFactory = storageComponent.createViewModelMap()
        viewModel = ViewModelProvider(this, viewModelFactory).get(FilterSettingsDebouncer::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_task_filter, container, false)

        tabLayout = view.findViewById(R.id.filter_tab_layout)
        toolbar = view.findViewById(R.id.toolbar)
        viewPager = view.findViewById(R.id.view_pager)
        filterButton = view.findViewById(R.id.filter_button)
        contentLayout = view.findViewById(R.id.content_layout)

        // The button's click action is FilterRootRunnable with code 0.
        val actionButtonState = ActionButtonState().apply {
            titleResId = R.drawable.ic_filter
            subtitleResId = R.string.locations_found
            badgeResId = android.R.color.white
            onClickAction = FilterRootRunnable(this@TaskFilterFragment, 0)
        }
        filterButton.bind(actionButtonState)

        filterSettings = viewModel.settings
        filterUpdateListener = viewModel.listener
        // The button is shown only while the settings differ from their origin; resetFilters
        // repeats this check.
        if (filterSettings.isMutatedFromOrigin()) {
            filterButton.visibility = View.VISIBLE
        } else {
            filterButton.visibility = View.GONE
        }
        // onCreateView can run again on the same instance when the view is recreated. The guard
        // keeps the two runnables from being added twice to the settings.
        if (!::filterButtonRunnable.isInitialized) {
            filterButtonRunnable = FilterRootRunnable(this, 2)
            configureMenuItemRunnable = FilterRootRunnable(this, 3)
            // Both runnables are registered once per fragment instance.
            filterSettings.addChangeRunnable(filterButtonRunnable)
            filterSettings.addChangeRunnable(configureMenuItemRunnable)
        }

        // The binder subscribes to both subjects, and each config pushed afterwards is rendered
        // into this toolbar.
        toolbarController = ToolbarBinder(toolbar, actionsSubject, titleSubject)
        toolbarController.subscribe()

        val titleConfig = ToolbarTitleConfig(getString(R.string.filter_and_team_list_title), 0, null, null)
        val navigationItem = NavigationItem(R.drawable.ic_clear, SwitchClickListener(this, 3))
        // With default settings a placeholder item is still added (empty title, no listener). The
        // menu therefore has an item at position 0 for the handlers that call getItem(0).
        val menuItem = if (filterSettings.isNotDefault()) {
            ToolbarItem(1, getString(R.string.reset), FilterMenuClickListener(this, 0))
        } else {
            ToolbarItem(1, "", null)
        }
        val actionConfig = ToolbarConfig(
                navigationItem,
                listOf(menuItem),
                null
        )
        titleSubject.onNext(titleConfig)
        actionsSubject.onNext(actionConfig)

        // Posting defers FilterRootRunnable code 1 to a later main-thread pass on the toolbar's
        // queue; it runs only for default settings.
        if (!filterSettings.isNotDefault()) {
            toolbar.post(FilterRootRunnable(this, 1))
        }

        // The tab variant ties the tab layout's bottom to the parent's top and the pager's top to
        // filter_header's bottom. Everything else matches the inflated layout, which
        // plainConstraints captures unchanged.
        tabConstraints.clone(contentLayout)
        tabConstraints.connect(R.id.filter_tab_layout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        tabConstraints.connect(R.id.view_pager, ConstraintSet.TOP, R.id.filter_header, ConstraintSet.BOTTOM)
        plainConstraints.clone(contentLayout)

        // The pages are children of this fragment's childFragmentManager, and a new adapter is
        // built each time the view is created.
        pagerAdapter = FilterPagerAdapter(requireContext(), childFragmentManager)
        viewPager.adapter = pagerAdapter
        // Binds the tabs to the pager pages so that selecting either one moves the other.
        tabLayout.setupWithViewPager(viewPager)

        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterButtonStateChangeEvent(event: BaseState) {
        throw NullPointerException()
    }

    /**
     * Returning true allows the collapse. After resetting the SearchView, a saved ScreenStateD or
     * ScreenStateE is re-dispatched with its saved listener, which restores the search-mode
     * toolbar with Done or Apply.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        val searchView = item.actionView as? SearchView
        searchView?.isIconified = true
        searchView?.isIconifiedByDefault = true
        searchView?.clearFocus()
        pendingMenuState?.let { state -> onMenuItemStateChangeEvent(MenuItemStateChangeEvent(state, menuItemClickListener)) }
        return true
    }

    /**
     * Clears the query without submitting and expands the view. Menu group 1 is hidden and
     * disabled while searching, and returning true allows the expansion.
     */
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        val searchView = item.actionView as? SearchView
        searchView?.apply {
            setQuery("", false);
            isIconified = false

            val menu: Menu = toolbarController.toolbar.menu
            menu.setGroupEnabled(1, false)
            menu.setGroupVisible(1, false)
        }
        return true
    }

    /**
     * The state type is checked in this order; any other state is ignored. Every branch except
     * ScreenStateC checks isSearchInactive itself, and ScreenStateC's helper checks it too, so no
     * menu change is applied while the user is typing in an expanded, focused search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuItemStateChangeEvent(event: MenuItemStateChangeEvent) {
        if (event.state is ScreenStateC) {
            updateMenuItemForPage()
        } else if (event.state is ScreenStateF) {
            // size() > 0 is checked before getItem(0). The item is retitled with a tinted Apply
            // and the event's listener.
            if (toolbar.menu.size() > 0 && isSearchInactive()) {
                removeFirstMenuItem()
                toolbar.menu.getItem(0)?.apply {
                    isEnabled = true
                    title = coloredTitle(getString(R.string.apply))
                    setOnMenuItemClickListener(event.action)
                }
            }
        } else if (event.state is ScreenStateA) {
            // Same as the ScreenStateF branch, but titled Done.
            if (toolbar.menu.size() > 0 && isSearchInactive()) {
                removeFirstMenuItem()
                toolbar.menu.getItem(0)?.apply {
                    isEnabled = true
                    title = coloredTitle(getString(R.string.done))
                    setOnMenuItemClickListener(event.action)
                }
            }
        } else if (event.state is ScreenStateB) {
            clearMenuItemAction()
        } else if (event.state is ScreenStateD) {
            if (isSearchInactive()) {
                // The state and listener are stored so that collapsing the search view can rebuild
                // this same config.
                pendingMenuState = ScreenStateD()
                menuItemClickListener = event.action
                val titleConfig = ToolbarTitleConfig(
                        getString(R.string.team_search_title),
                        Device.dpToPx(8),
                        null,
                        null
                )
                // This fragment is passed twice because it implements both
                // SearchView.OnQueryTextListener and MenuItem.OnActionExpandListener.
                val searchConfig = SearchItem(1, getString(R.string.search), this, this, null)
                // A null first argument leaves out the navigation item while in search mode.
                val actionConfig = ToolbarConfig(
                        null,
                        listOf(ToolbarItem(1, getString(R.string.done), event.action)),
                        searchConfig
                )
                // Actions are pushed before the title here, while onCreateView pushes the title
                // first.
                actionsSubject.onNext(actionConfig)
                titleSubject.onNext(titleConfig)
            }
        } else if (event.state is ScreenStateE) {
            if (isSearchInactive()) {
                // Mirrors the ScreenStateD branch, except that the action item is titled Apply.
                pendingMenuState = ScreenStateE()
                menuItemClickListener = event.action
                val titleConfig = ToolbarTitleConfig(
                        getString(R.string.team_search_title),
                        Device.dpToPx(8),
                        null,
                        null
                )
                val searchConfig = SearchItem(1, getString(R.string.search), this, this, null)
                val actionConfig = ToolbarConfig(
                        null,
                        listOf(ToolbarItem(1, getString(R.string.apply), event.action)),
                        searchConfig
                )
                actionsSubject.onNext(actionConfig)
                titleSubject.onNext(titleConfig)
            }
        }
    }

    /**
     * ValueStateA installs the event's listener on the navigation button and ValueStateB removes
     * it; any other state leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavButtonStateChangeEvent(event: NavButtonStateChangeEvent) {
        when (event.state) {
            is ValueStateA -> {
                toolbar.setNavigationOnClickListener(event.action)
            }
            is ValueStateB -> {
                toolbar.setNavigationOnClickListener(null)
            }
        }
    }

    /**
     * Every text change, including the empty string set on expand, goes to the view model's
     * subject. Returning true marks the change as handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        viewModel.subject.onNext(newText)
        return true
    }

    /**
     * Returning false lets the SearchView carry out its default submit behaviour.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Registration is paired with onStop, so the bus handlers and back handling run only while the
     * fragment is started. EventBus throws if the same subscriber registers twice without
     * unregistering.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        (requireActivity() as? OnBackPressedEmitter)?.addOnBackPressedListener(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        (requireActivity() as? OnBackPressedEmitter)?.removeOnBackPressedListener(this)
    }

    /**
     * beginDelayedTransition animates the switch between the two constraint sets; other states
     * change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabLayoutChangeEvent(event: StateHolder) {
        when (event.state) {
            is EventStateA -> {
                TransitionManager.beginDelayedTransition(contentLayout)
                plainConstraints.applyTo(contentLayout)
            }
            is EventStateB -> {
                TransitionManager.beginDelayedTransition(contentLayout)
                tabConstraints.applyTo(contentLayout)
            }
        }
    }

    /**
     * Resets the title offset to 0, replacing the 8dp offset used in search mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolbarTitleChangeEvent(event: ToolbarTitleChangeEvent) {
        val titleConfig = ToolbarTitleConfig(event.title, 0, null, null)
        titleSubject.onNext(titleConfig)
    }

    fun getTaskFilterSettings(): TaskFilterSettings {
        return filterSettings
    }

    fun getToolbar(): Toolbar {
        return toolbar
    }

    fun getViewPager(): ViewPager {
        return viewPager
    }

    /**
     * After resetting, the button visibility is recomputed the same way as in onCreateView. The
     * menu item is then blanked, and handleBackPress is called on pages 0 and 1, the only two
     * indexes tried.
     */
    fun resetFilters() {
        filterSettings.resetToDefaultFilterSettings()
        if (filterSettings.isMutatedFromOrigin()) {
            filterButton.visibility = View.VISIBLE
        } else {
            filterButton.visibility = View.GONE
        }
        clearMenuItemAction()
        (0 until 2).forEach {
            pagerAdapter?.getFragmentAt(it)?.handleBackPress()
        }
    }

    /**
     * Menu.removeItem takes an item id, so this removes an item with id 0, if one exists, and only
     * when the menu holds more than one item.
     */
    fun removeFirstMenuItem() {
        if (toolbar.menu.size() > 1) {
            toolbar.menu.removeItem(0)
        }
    }

    /**
     * Inactive means the first item has no SearchView, is iconified, or lacks focus. An expanded
     * but unfocused search therefore counts as inactive. getItem(0) needs a non-empty menu.
     */
    fun isSearchInactive(): Boolean {
        val searchView = toolbar.menu.getItem(0).actionView as? SearchView
        return searchView == null || searchView.isIconified || !searchView.hasFocus()
    }

    /**
     * The item stays in the menu but is blanked, unlinked and disabled, so position 0 still exists
     * for later updates.
     */
    fun clearMenuItemAction() {
        if (toolbar.menu.size() > 0 && isSearchInactive()) {
            removeFirstMenuItem()
            toolbar.menu.getItem(0)?.apply {
                title = ""
                setOnMenuItemClickListener(null)
                isEnabled = false
            }
        }
    }

    /**
     * Reset is shown only when the current page is at hierarchy position 0. A missing page also
     * counts as 0, and nothing changes while search is active.
     */
    fun updateMenuItemForPage() {
        val currentItem = viewPager.currentItem
        val activeChild = pagerAdapter?.getFragmentAt(currentItem)
        val hierarchyPosition = activeChild?.getHierarchyPosition() ?: 0
        if (hierarchyPosition == 0 && isSearchInactive()) {
            removeFirstMenuItem()
            toolbar.menu.getItem(0)?.apply {
                isEnabled = true
                title = coloredTitle(getString(R.string.reset))
                setOnMenuItemClickListener(FilterMenuClickListener(this@TaskFilterFragment, 1))
            }
        }
    }

    // Tints the whole title with the theme's colorOnSecondary
    private fun coloredTitle(text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val length = builder.length
        val context: Context = toolbar.context
        val value = TypedValue()
        // With resolveRefs true, references are followed, so value.data holds the final colour
        // value.
        context.theme.resolveAttribute(R.attr.colorOnSecondary, value, true)
        val color = value.data
        // Empty text gets no span and is returned as is.
        if (length != 0) {
            androidx.core.content.HashAndTextUtils.setForegroundColor(color, builder, 0, length, 0)
        }
        return builder
    }
}
