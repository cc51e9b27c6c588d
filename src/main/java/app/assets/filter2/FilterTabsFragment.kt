/*
 * Hosts a tabbed filter screen: a view pager of filter pages under a tab layout, a bottom apply
 * button and a toolbar whose first menu item acts as a clear action. The shared filter settings
 * and their update listener come from a view model created in onCreate and read in onCreateView,
 * where runnables are registered on the settings to update the button and post menu-item events.
 * Between onStart and onStop the fragment listens on the default EventBus for those events and for
 * navigation, title and tab-layout events. Toolbar title and menu configuration reach the toolbar
 * only through two subjects read by a ToolbarBinder. Back presses from the host activity are
 * passed to the current page first.
 */
package app.assets.filter2

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.di2.ViewModelProviderFactory
import app.filtering.BaseState as BottomViewStateChangeEvent
import app.filtering.EventStateA
import app.filtering.EventStateB
import app.filtering.MenuItemStateChangeEvent
import app.filtering.NavButtonStateChangeEvent
import app.filtering.ScreenStateA
import app.filtering.ScreenStateB
import app.filtering.ScreenStateC
import app.filtering.ScreenStateF
import app.filtering.StateHolder as TabLayoutChangeEvent
import app.filtering.ToolbarTitleChangeEvent
import app.filtering.ValueStateA
import app.filtering.ValueStateB
import app.status.ActionButtonState
import app.sync.StorageComponentImpl
import app.toolbar.NavigationItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig
import app.viewmodel.FilterSettingsViewModel
import com.google.android.material.tabs.TabLayout
import com.obmevia.sightplanlib.model.FilterSettings
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.filtering.SharedFilterEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Exposes filterSettings and filterSettingsUpdateListener through SharedFilterEmitter, so both are
 * usable only once onCreateView has assigned them.
 */
class FilterTabsFragment : ToolbarFragment(), SharedFilterEmitter, OnBackPressedListener {

    lateinit var toolbar: Toolbar
    private lateinit var rootView: View
    private lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var filterButton: BottomActionButton
    private lateinit var contentLayout: ConstraintLayout
    lateinit var viewPagerAdapter: FilterPagerAdapter
    /**
     * BehaviorSubject keeps the latest value, so a subscriber that attaches later still receives
     * the last toolbar configuration pushed.
     */
    private val menuStateSubject: BehaviorSubject<ToolbarConfig> = BehaviorSubject.create()
    private val titleSubject: BehaviorSubject<ToolbarTitleConfig> = BehaviorSubject.create()

    /**
     * Assigned from the view model in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var filterSettings: AssetFilterSettings
    private lateinit var filterButtonRunnable: Runnable
    private lateinit var configureMenuItemRunnable: Runnable

    lateinit var filterUpdateListener: FilterSettingsUpdateListener<*>
    override val filterSettingsUpdateListener: FilterSettingsUpdateListener<*>
        get() = filterUpdateListener

    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel: FilterSettingsViewModel

    /**
     * defaultConstraints is the inflated layout with the tab layout moved to the parent's top
     * edge; alternateConstraints is the inflated layout unchanged. onTabLayoutChangeEvent switches
     * between them.
     */
    private val defaultConstraints = ConstraintSet()
    private val alternateConstraints = ConstraintSet()

    /**
     * Returns true when the back press is consumed here. Trace: a page that pops its own stack
     * consumes it. Otherwise an open dialog is dismissed and the press is consumed. Otherwise,
     * with mutated settings, a successful tryCancel returns false so the press is handled
     * elsewhere, while a refused cancel consumes it. Unmutated settings, or no page at the current
     * position, return false.
     */
    override fun onBackPressed(): Boolean {

        val itemPos = viewPager.currentItem
        viewPagerAdapter.fragmentAt(itemPos)?.let {
            if (!it.popViewStack()) {

                if (it.dialogRef?.get() != null) {
                    it.dialogRef?.get()?.let {
                        it.dismiss()
                    }
                } else if (it.filterSettings?.isMutatedFromOrigin() == true) {
                    if (it.tryCancel()) {
                        return false
                    }

                } else {
                    return false
                }
            }

            return true
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Viewmodel initialization
        val app = ObmeViaMobileApp.getInstance()
        val dataStorageComponent = AppAccess.getDataStorageComponent(requireContext())
        // The cast fails with ClassCastException if the storage component is another
        // implementation.
        viewModelFactory = (dataStorageComponent as StorageComponentImpl).createViewModelMap()
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            FilterSettingsViewModel::class.java
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_filter_group, container, false)

        tabLayout = rootView.findViewById(R.id.filterTabLayout)
        toolbar = rootView.findViewById(R.id.myToolbar)
        viewPager = rootView.findViewById(R.id.filterViewPager)
        filterButton = rootView.findViewById(R.id.filterActionButton)
        contentLayout = rootView.findViewById(R.id.contentLayout)

        configureBottomFilterButton()

        // The FilterSettings instance used by this fragment
        filterSettings = viewModel.settingsMutator
        filterUpdateListener = viewModel.filterSettingsListener

        // Same rule as filterButtonRunnable: apply is shown only while the settings differ from
        // their origin.
        if (filterSettings.isMutatedFromOrigin()) {
            filterButton.visibility = View.VISIBLE
        } else {
            filterButton.visibility = View.GONE
        }

        // The isNotDefault branch and the else branch both hide the button, so visibility depends
        // only on isMutatedFromOrigin.
        filterButtonRunnable = Runnable {

            when {
                requireFilterSettings().isMutatedFromOrigin() -> {
                    filterButton.visibility = View.VISIBLE
                }
                requireFilterSettings().isNotDefault() -> {
                    filterButton.visibility = View.GONE
                }
                else -> {
                    filterButton.visibility = View.GONE
                }
            }

        }

        // Posts ScreenStateC when the settings are not default, which enables the clear item on a
        // root page, and ScreenStateB otherwise, which disables it. The click actions are not used
        // by either handler.
        configureMenuItemRunnable = Runnable {
            when {
                filterSettings.isNotDefault() -> {
                    EventBus.getDefault().post(
                        MenuItemStateChangeEvent(
                            state = ScreenStateC(),
                            action = MenuItem.OnMenuItemClickListener { false }
                        )
                    )
                }
                else -> {
                    EventBus.getDefault().post(
                        MenuItemStateChangeEvent(
                            state = ScreenStateB(),
                            action = MenuItem.OnMenuItemClickListener { false }
                        )
                    )
                }
            }

        }

        // Both runnables are handed to the settings object through addChangeRunnable, so the
        // settings are what trigger the button and menu updates.
        requireFilterSettings().addChangeRunnable(filterButtonRunnable)
        requireFilterSettings().addChangeRunnable(configureMenuItemRunnable)

        // The binder subscribes before the first onNext calls, so it receives the title and menu
        // configuration pushed below.
        val toolbarController = ToolbarBinder(
            toolbar,
            menuStateSubject,
            titleSubject
        )
        toolbarController.subscribe()
        val context = requireContext()
        val title = context.getText(R.string.filter_asset_name)
        val titleConfig = ToolbarTitleConfig(
            titleText = title
        )

        // Nav Item Config
        val navItemListener = View.OnClickListener {
        }
        val navItem = NavigationItem(R.drawable.ic_baseline_arrow_back_24, navItemListener)

        // Menu Item Config
        val menuItem = when {
            requireFilterSettings().isNotDefault() -> {
                ToolbarItem(
                    groupId = 1,
                    menuItemName = getString(R.string.clear_button_token),
                    menuItemClickListener = MenuItem.OnMenuItemClickListener {
                        // viewPagerAdapter is assigned further down, but this listener runs only
                        // on click, after onCreateView has finished.
                        requireFilterSettings().resetDefaults()
                        val changed: Boolean = requireFilterSettings().isMutatedFromOrigin()
                        if (changed) {
                            filterButton.visibility = View.VISIBLE
                        }  else {
                            filterButton.visibility = View.GONE
                        }

                        resetToolbarMenuItem()

                        // Reset the pages back to root view states
                        for (pos in 0 until viewPagerAdapter.count) {
                            val frag =
                                viewPagerAdapter.fragmentAt(pos)

                            frag?.handleBackPress()

                        }
                        true
                    }
                )
            }
            else -> {
                ToolbarItem(
                    groupId = 1,
                    menuItemName = "",
                    menuItemClickListener = null
                )
            }
        }
        val menuItems = listOf(menuItem)

        val toolbarConfig = ToolbarConfig(
            navigationItem = navItem,
            toolbarItems = menuItems
        )

        // Must be called after binder setup of subscribers has finished
        titleSubject.onNext(titleConfig)
        menuStateSubject.onNext(toolbarConfig)

        // Update the menu item once the toolbar has processed its state
        if (!requireFilterSettings().isNotDefault()) {
            toolbar.post(
                Runnable {
                    EventBus.getDefault().post(
                        MenuItemStateChangeEvent(
                            state = ScreenStateB(),
                            action = MenuItem.OnMenuItemClickListener { false }
                        )
                    )
                }
            )
        }

        defaultConstraints.clone(contentLayout)
        // ConstraintSet.PARENT_ID is 0, so this puts the tab layout's bottom edge on the parent's
        // top edge, and the pager is then anchored below the divider.
        defaultConstraints.connect(R.id.filterTabLayout, ConstraintSet.BOTTOM, 0, ConstraintSet.TOP)
        defaultConstraints.connect(R.id.filterViewPager, ConstraintSet.TOP, R.id.filterTopDivider, ConstraintSet.BOTTOM)

        alternateConstraints.clone(contentLayout)

        // Uses childFragmentManager, so the pages are nested fragments owned by this fragment.
        viewPagerAdapter = FilterPagerAdapter(
            fm = childFragmentManager,
            context = requireContext()
        )

        viewPager.adapter = viewPagerAdapter
        tabLayout.setupWithViewPager(viewPager)

        return rootView
    }

    private fun configureBottomFilterButton() {
        val buttonState = ActionButtonState()

        buttonState.titleResId = R.drawable.ic_filter_analyze
        buttonState.subtitleResId = R.string.uppercase_apply
        buttonState.badgeResId = android.R.color.white
        // The apply button's click handling is delegated to FilterScreenUpdater, which receives
        // this fragment.
        buttonState.onClickAction = FilterScreenUpdater(this, 1)

        filterButton.bind(buttonState)
    }

    /**
     * Returns the same instance as filterSettings, with the same requirement that onCreateView has
     * run.
     */
    fun requireFilterSettings(): AssetFilterSettings {
        return this.filterSettings
    }

    /**
     * Does the same work as the clear item's listener in onCreateView, but visits positions 0 and
     * 1 only rather than the adapter's count. A missing page at either position is skipped.
     */
    fun refreshFilterState() {
        requireFilterSettings().resetDefaults()
        val changed: Boolean = requireFilterSettings().isMutatedFromOrigin()
        if (changed) {
            filterButton.visibility = View.VISIBLE
        }  else {
            filterButton.visibility = View.GONE
        }

        resetToolbarMenuItem()
        // Reset the pages back to root view states
        for (pos in 0 until 2) {
            val frag =
                viewPagerAdapter.fragmentAt(pos)

            frag?.handleBackPress()

        }
    }

    /**
     * Blanks, unhooks and disables the first menu item, and does nothing when the menu is empty.
     */
    fun resetToolbarMenuItem() {

        if (toolbar.menu.size() > 0) {
            toolbar.menu.getItem(0)?.let {
                it.title =  ""
                it.setOnMenuItemClickListener(null)
                it.isEnabled = false
            }
        }
    }

    /**
     * Enables the clear item only when the current page is at stack depth 0. Deeper pages leave
     * the item as it is.
     */
    fun enableMenuItemForCurrentPage() {
        val itemPos = viewPager.currentItem
        // A missing page counts as depth 0, so the item is still enabled.
        var tag = viewPagerAdapter.fragmentAt(itemPos)?.stackDepth ?: 0
        if (tag == 0) {
            toolbar.menu.getItem(0)?.let {
                it.isEnabled = true
                it.title =  getString(R.string.clear_button_token)
                it.setOnMenuItemClickListener(
                    MenuItem.OnMenuItemClickListener {
                        refreshFilterState()
                        true
                    }
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterButtonStateChangeEvent(  event: BottomViewStateChangeEvent) {
        // Bottom view state changes need no handling here
    }

    /**
     * C defers to the page depth check and ignores the event's action. F and A enable the item
     * with different labels and install the event's action. B disables the item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMenuItemStateChangeEvent(  event: MenuItemStateChangeEvent) {
        val state = event.state
        val action = event.action
        when (state) {
            is ScreenStateC -> {
                enableMenuItemForCurrentPage()
            }
            is ScreenStateF -> {
                if (toolbar.menu.size() > 0) {
                    toolbar.menu.getItem(0)?.let {
                        it.isEnabled = true
                        it.title =  getString(R.string.clear_button_token_enabled)
                        it.setOnMenuItemClickListener(action)
                    }
                }
            }
            is ScreenStateA -> {
                if (toolbar.menu.size() > 0) {
                    toolbar.menu.getItem(0)?.let {
                        it.isEnabled = true
                        it.title =  getString(R.string.uppercase_clear)
                        it.setOnMenuItemClickListener(action)
                    }
                }
            }
            is ScreenStateB -> {
                if (toolbar.menu.size() > 0) {
                    toolbar.menu.getItem(0)?.let {
                        it.title =  ""
                        it.setOnMenuItemClickListener(null)
                        it.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * ValueStateA installs the event's click listener on the navigation button, and ValueStateB
     * removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavButtonStateChangeEvent(  event: NavButtonStateChangeEvent) {
        val state = event.state
        when (state) {
            is ValueStateA -> {
                toolbar.setNavigationOnClickListener(event.action)
            }
            is ValueStateB -> {
                toolbar.setNavigationOnClickListener(null)
            }
        }
    }

    /**
     * Events are received only between onStart and onStop. An activity that is not an
     * OnBackPressedEmitter is skipped, so back presses then do not reach onBackPressed.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        val parent = requireActivity() as? OnBackPressedEmitter
        parent?.addOnBackPressedListener(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        val parent = requireActivity() as? OnBackPressedEmitter
        parent?.removeOnBackPressedListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabLayoutChangeEvent(  event: TabLayoutChangeEvent) {
        // Each switch is animated with a delayed transition on the content layout before the
        // constraint set is applied.
        when (event.state) {
            is EventStateA -> {
                TransitionManager.beginDelayedTransition(contentLayout)
                alternateConstraints.applyTo(contentLayout)
            }
            is EventStateB -> {
                TransitionManager.beginDelayedTransition(contentLayout)
                defaultConstraints.applyTo(contentLayout)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolbarTitleChangeEvent(  event: ToolbarTitleChangeEvent) {
        // Titles go through titleSubject, the same path as the initial title, so ToolbarBinder
        // stays the only code that writes the title.
        val titleConfig = ToolbarTitleConfig(
            titleText = event.title
        )
        titleSubject.onNext(titleConfig)
    }
}
