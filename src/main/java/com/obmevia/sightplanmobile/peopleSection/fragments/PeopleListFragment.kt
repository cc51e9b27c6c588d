/*
 * Shows a paged, searchable list of people in an Epoxy recycler view and keeps the screen's
 * toolbar in step with the view model's state. The view model is created once per fragment in
 * onCreate and loads the list. Its LiveData streams are observed against the view lifecycle: they
 * feed page results into the controller and trigger toolbar rebuilds, error display, the sort
 * dialog or a return to the task list. Toolbar content is never set directly; each change is built
 * as a ToolbarTitleConfig or ToolbarConfig and pushed into two subjects that a ToolbarBinder,
 * subscribed in onCreateView, applies. While the search view is expanded, shouldBlockUpdates makes
 * updateToolbar return early; collapsing the search clears the flag and rebuilds the toolbar.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import app.di2.AppSession
import app.di2.ViewModelProviderFactory
import app.observable.EventState
import app.paging.PageResult
import com.obmevia.sightplanmobile.application.AppComponent
import app.packages2.PeopleFilterSettings
import app.toolbar.NavigationItem
import app.toolbar.SearchItem
import app.toolbar.ToolbarBinder
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarItem
import app.toolbar.ToolbarTitleConfig
import app.ui.ContextColorResolver
import com.airbnb.epoxy.EpoxyRecyclerView
import com.obmevia.sightplanlib.model.PeopleListSortMode
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.packages.package_list.filtering.ModalFilterActivity
import com.obmevia.sightplanmobile.peopleSection.PeopleSectionValidityState
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleListController
import com.obmevia.sightplanmobile.peopleSection.viewModels.PeopleListViewModel
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class PeopleListFragment : ToolbarFragment(), MenuItem.OnActionExpandListener,
    SearchView.OnQueryTextListener, EpoxyPeopleListController.ControllerListener {

    /**
     * Set by injectDependencies, and it must be assigned before the ViewModelProvider call in
     * onCreate reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory
    /**
     * Assigned in onCreate through a provider scoped to this fragment, so the same view model
     * survives view recreation.
     */
    lateinit var viewModel: PeopleListViewModel
    /**
     * Built once in onCreate with this fragment as its listener, so loadMoreListItems and
     * navigateToPeopleDetail are called back here.
     */
    lateinit var controller: EpoxyPeopleListController
    /**
     * Anchor for the message shown by showError; it is only set once onCreateView has run.
     */
    lateinit var rootView: LinearLayout

    /**
     * A PublishSubject hands items only to observers subscribed at that moment, so anything pushed
     * before the ToolbarBinder subscribes in setUpToolbar is lost rather than replayed.
     */
    val toolbarTitleUpdateSubject: PublishSubject<ToolbarTitleConfig> = PublishSubject.create()
    val toolbarConfigUpdateSubject: PublishSubject<ToolbarConfig> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the next line, because viewModelFactory is lateinit and reading it
        // uninitialized throws.
        injectDependencies()
        viewModel = ViewModelProvider(this, viewModelFactory).get(PeopleListViewModel::class.java)
        controller = EpoxyPeopleListController(this,
                AppAccess.appComponent(requireContext()).peopleFilterSettingsProvider())
        // Called here rather than in onCreateView, so the list is requested once per fragment
        // instance and not again each time the view is rebuilt.
        viewModel.loadList()
    }

    private fun injectDependencies() {
        PeopleListFragment_MembersInjector.injectViewModelFactory(this,
                AppAccess.appComponent(requireContext()).viewModelProviderFactory())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.epoxy_recycler_view, container, false)
        val epoxyView = root.findViewById<EpoxyRecyclerView>(R.id.list_epoxyrecyclerview)
        val toolbar = root.findViewById<Toolbar>(R.id.main_toolbar)
        rootView = root.findViewById<LinearLayout>(R.id.recycler_drawer_layout)

        // The binder is subscribed before the observers below are registered, so their toolbar
        // configs have a subscriber. The !! throws if the layout has no main_toolbar view.
        setUpToolbar(toolbar!!)

        epoxyView.setController(controller)
        handleViewModelSubscriptions()
        viewModel.registerVoiceService()

        return root
    }

    override fun onDestroyView() {
        // Clears the search-mode block, so that a recreated view does not find updateToolbar stuck
        // returning early from a search left open.
        viewModel.shouldBlockUpdates = false
        super.onDestroyView()
    }

    /**
     * Runs after the view model reports a list change. It shows only the mode's plain title and
     * the navigation item, with no count and no menu items, until a later updateToolbar call
     * replaces it.
     */
    private fun handleListChange() {
        val mode = AppAccess.appComponent(requireContext())
                .peopleFilterSettingsProvider().settings.sectionMode
        setToolbarForInitialLoad(mode)
    }

    private fun handleValidityStateChange(valid: PeopleSectionValidityState) {
        // GOOD rebuilds the toolbar and INVALID leaves the section. Any other state re-applies
        // permissions to the current settings object and writes it back through updateSettings.
        when (valid) {
            PeopleSectionValidityState.GOOD -> {
                updateToolbar()
            }
            PeopleSectionValidityState.INVALID -> {
                navigateToTaskList()
            }
            else -> {
                AppAccess.appComponent(requireContext()).peopleFilterSettingsProvider().updateSettings(
                        AppAccess.appComponent(requireContext())
                                .peopleFilterSettingsProvider().settings.apply { applyPermissions() })
            }
        }
    }

    private fun handleViewModelSubscriptions() {
        // Each page result replaces the controller's data, and its exhausted flag is passed along
        // with it.
        viewModel.listItems.observe(viewLifecycleOwner, { data -> controller.setData(data, data.exhausted) })
        viewModel.sortDialogShowEvents.observe(viewLifecycleOwner, { launchSortFragment() })
        viewModel.listItemCountEvents.observe(viewLifecycleOwner, { updateToolbar() })
        // A list change first clears the controller (null data, exhausted true) and then resets
        // the toolbar to the plain title for the current mode.
        viewModel.listChangeEvents.observe(viewLifecycleOwner, {
            controller.setData(null, true)
            handleListChange()
        })
        // On an error the toolbar loses its title and menu before the message is shown.
        viewModel.errorEvents.observe(viewLifecycleOwner, {
            setToolbarForErrorState()
            showError()
        })
        viewModel.stateValidityEvents.observe(viewLifecycleOwner, { handleValidityStateChange(it) })
        // Voice service changes rebuild the toolbar because getNavigationItem picks its icon from
        // voiceServiceStatus.
        viewModel.voiceServiceStatus.observe(viewLifecycleOwner, { updateToolbar() })
    }

//    launches the filtering screen for the people list.
//    This is triggered by clicking the toolbar title.
    private fun launchFilterFragment() {
        BaseFragment.setOrientation(true, requireContext())
        ModalFilterActivity.launch(requireContext(), "FILTER_TYPE_PEOPLE_LIST")
    }

//    resets the list mode and sorting, then navigates back to the Task Tab.
    private fun navigateToTaskList() {
        val handler = Handler(Looper.getMainLooper())
        // The reset and goBack run on a later main-thread message instead of inside the observer
        // callback that reported INVALID. The settings are mutated in place here, not passed
        // through updateSettings as in handleValidityStateChange.
        handler.post {
            val tabDao = AppAccess.appComponent(requireContext())
                    .peopleFilterSettingsProvider().settings
            tabDao.sectionMode = PeopleSectionMode.USER
            tabDao.sortMode = PeopleListSortMode.NAME_ASCENDING
            (activity as? NavigationDelegate)?.goBack()
        }
    }

//    EpoxyPeopleListController method for opening person detail fragment
    override fun navigateToPeopleDetail(userId: String) {
        (activity as? NavigationDelegate)?.apply {
            // The current location's docId is passed with the user id; with no location, null is
            // passed instead.
            openItem(userId, AppSession.getInstance().location?.docId())
        }
    }

//    launches the sort dialog fragment for PeopleListFragment.
    private fun launchSortFragment() {
        val sortDialogFragment = PeopleListSortDialogFragment()
        sortDialogFragment.show(childFragmentManager, "PeopleListSortDialogFragment")
    }

//      region Toolbar
    private fun setMenuItemVisibility(visibility: Boolean) {
        // Hides and disables every item in menu group 1 of the bound toolbar; it is called when
        // the search view expands.
        val menu = toolbarController.toolbar.menu
        menu.setGroupEnabled(1, visibility)
        menu.setGroupVisible(1, visibility)
    }

//    configuration for when the toolbar is in an error state
    private fun setToolbarForErrorState() {
        // An empty title with zero inset and no click or icon, plus a config holding only the
        // navigation item, so neither sort nor search is offered.
        val titleData = ToolbarTitleConfig("", 0, null, null)
        val navItem = ToolbarConfig(getNavigationItem(), null, null)

        toolbarTitleUpdateSubject.onNext(titleData)
        toolbarConfigUpdateSubject.onNext(navItem)
    }

//    gets the chevron drawable for the toolbar's title.
//    The active variant is used when the filter settings are not the defaults.
    private fun chevronDrawable(filterSettings: PeopleFilterSettings, context: Context): Drawable {
        // isNotDefault picks the active chevron, so the title marks filters that differ from the
        // defaults. The !! throws if the resource cannot be loaded; wrap returns a drawable that
        // DrawableCompat can tint.
        val chevron = ContextCompat.getDrawable(context, if (filterSettings.isNotDefault) {
            R.drawable.ic_chevron_down_active
        } else {
            R.drawable.ic_chevron_down
        })!!

        return DrawableCompat.wrap(chevron)
    }

//    determines appropriate toolbar title and interactivity based on permissions
    private fun toolbarTitleConfigForPermissions(): ToolbarTitleConfig {
        val user = AppSession.getInstance().user
        val organization = AppSession.getInstance().location
        val permissions = user?.getCurrentPermissions(organization)
        val settings = AppAccess.appComponent(requireContext())
                .peopleFilterSettingsProvider().settings
        val titleId = if (settings.sectionMode === PeopleSectionMode.USER) {
            R.string.toolbar_subtitle_user_count
        } else {
            R.string.toolbar_subtitle_resident_count
        }
        // The count comes from the last listItemCountEvents value, or 0 if none has arrived yet.
        // For example, with 12 people in USER mode, the user-count string is formatted with 12.
        val title = getString(titleId, viewModel.listItemCountEvents.value ?: 0)

        // Only a user with viewUsers or admin who also has viewResidents or manageResidents gets a
        // clickable title with a chevron. Every other case, including no user or no permissions,
        // gets the same title and 8 dp inset with no listener or icon.
        if (permissions != null && (permissions.viewUsers || permissions.admin)) {
            if (permissions.viewResidents || permissions.manageResidents) {
                val inset = Device.dpToPx(8)
                // title click opens the filter screen; the title is disabled for a second to avoid double launches
                val clickListener = View.OnClickListener { view ->
                    view.isEnabled = false
                    launchFilterFragment()
                    // Re-enables the title one second later, on the handler of the thread running
                    // the click.
                    Handler().postDelayed({ view.isEnabled = true }, 1000L)
                }
                val icon = chevronDrawable(settings, requireContext())
                return ToolbarTitleConfig(title, inset, clickListener, icon)
            } else {
                val inset = Device.dpToPx(8)
                return ToolbarTitleConfig(title, inset, null, null)
            }
        } else {
            val inset = Device.dpToPx(8)
            return ToolbarTitleConfig(title, inset, null, null)
        }
    }

//    provides the name of the search menu item for the list mode.
    private fun searchMenuItemNameForMode(mode: PeopleSectionMode): String {
        // RESIDENT gets the resident label; USER and any other mode fall back to the user label.
        return when (mode) {
            PeopleSectionMode.RESIDENT -> getString(R.string.toolbar_search_resident_user)
            else -> getString(R.string.toolbar_search_label_user)
        }
    }

//    function to get dynamic sort menu names
    private fun sortMenuItemNameForMode(mode: PeopleSectionMode): String {
        return when (mode) {
            PeopleSectionMode.RESIDENT -> getString(R.string.toolbar_search_resident_sort_menu_option)
            else -> getString(R.string.toolbar_search_user_sort_menu_option)
        }
    }

    private fun setToolbarForInitialLoad(initialLoadMode: PeopleSectionMode) {
        // Unlike the title from toolbarTitleConfigForPermissions, this text has no count.
        val titleId = if (initialLoadMode == PeopleSectionMode.USER) {
            R.string.toolbar_subtitle_user
        } else {
            R.string.toolbar_subtitle_resident
        }
        val title = getString(titleId)
        val titleData = ToolbarTitleConfig(title, 0, null, null)
        val navItem = ToolbarConfig(getNavigationItem(), null, null)

        toolbarTitleUpdateSubject.onNext(titleData)
        toolbarConfigUpdateSubject.onNext(navItem)
    }

    private fun setUpToolbar(toolbar: Toolbar) {
        // Assigns the base class's toolbarController, which setMenuItemVisibility later reads.
        toolbarController = ToolbarBinder(
                toolbar,
                toolbarConfigUpdateSubject,
                toolbarTitleUpdateSubject
        )

        toolbarController.subscribe()

    }

//    retrieving Navigation Menu Item
    private fun getNavigationItem(): NavigationItem {
        // Shows the gears icon while the voice service status has a request id, and the hamburger
        // otherwise; both toggle the drawer.
        val navButtonColor = if (viewModel.voiceServiceStatus.value?.requestId != null) {
            R.drawable.ic_drawer_gears
        } else {
            R.drawable.ic_hamburger
        }
        return NavigationItem(navButtonColor, View.OnClickListener { toggleDrawer() })
    }

//    updates the toolbar title and menu items based on user permissions and the list mode.
//    if updates are blocked by the view model, the function does nothing.
//
//    The function performs the following:
//
//    Reads the list mode from the filter settings.
//    Constructs the toolbar title using [toolbarTitleConfigForPermissions].
//    Builds the toolbar menu item configurations using [sortMenuItemNameForMode] and
//            [searchMenuItemNameForMode].
//    Creates the navigation item using [getNavigationItem].
//    Publishes the toolbar configuration and title updates to their respective subjects.
    private fun updateToolbar() {
        // The flag is set while the search view is expanded; onMenuItemActionCollapse clears it
        // and calls this again.
        if (viewModel.shouldBlockUpdates) return

        val settings = AppAccess.appComponent(requireContext())
                .peopleFilterSettingsProvider().settings
        val listMode = settings.sectionMode
        val titleData = toolbarTitleConfigForPermissions()

        // The click goes through the view model, not straight to the dialog: showSortDialog emits
        // on sortDialogShowEvents, whose observer calls launchSortFragment.
        val sortMenuAction = ToolbarItem(1, sortMenuItemNameForMode(listMode), {
            viewModel.showSortDialog()
            true
        }, R.drawable.ic_filter_and_sort)

        // This fragment is passed twice; it implements both the expand and the query-text listener
        // interfaces handled below.
        val searchMenuAction = SearchItem(1, searchMenuItemNameForMode(listMode), this, this, null)

        val menuItems = listOf(sortMenuAction)
        val navItem = getNavigationItem()
        val menuItemData = ToolbarConfig(navItem, menuItems, searchMenuAction)

        toolbarConfigUpdateSubject.onNext(menuItemData)
        toolbarTitleUpdateSubject.onNext(titleData)
    }

    private fun showError() {
        ContextColorResolver.make(rootView, R.string.error_toolbar_search_invalid, 0).show()
    }
//    endregion

//    region ListeningStuff
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        Timber.d("Closing SearchView")
        // Iconifying the view and clearing its focus closes the field before the block is lifted
        // and the full toolbar is rebuilt.
        val searchView = item.actionView as? SearchView
        searchView?.apply {
            isIconified = true
            clearFocus()
        }
        viewModel.shouldBlockUpdates = false

        updateToolbar()
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        Timber.d("Opening SearchView")
        val searchView = item.actionView as? SearchView
        searchView?.apply {
            // Clearing the query without submitting means each search starts empty. The block set
            // below then keeps updateToolbar from running while the search is open.
            setQuery("", false)
            isIconified = false
            setMenuItemVisibility(false)
        }
        viewModel.shouldBlockUpdates = true

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on every text change.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Every change, including the empty text set when the search opens, goes to the view
        // model.
        viewModel.onNewSearchQuery(newText)
        return true
    }

    override fun loadMoreListItems() {
        // Called by the controller when it needs the next page.
        viewModel.onLoadMoreListItems()
    }
//    endregion

    companion object {
        fun newInstance(): PeopleListFragment {
            return PeopleListFragment()
        }

        // The targets of PeopleClickListener (0 navigation button, 1 title), FragmentRunnable
        // (1 back to the task list, 2 title enabled again) and PeopleListObserver (0-5, in the
        // order of handleViewModelSubscriptions).
        @JvmStatic
        fun onMenuClick(fragment: PeopleListFragment, view: View) {
            fragment.toggleDrawer()
        }

        @JvmStatic
        fun onFieldClick(fragment: PeopleListFragment, view: View) {
            // Applies the same one-second guard against repeat taps as the title listener in
            // toolbarTitleConfigForPermissions.
            view.isEnabled = false
            fragment.launchFilterFragment()
            Handler().postDelayed(FragmentRunnable(view, 2), 1000L)
        }

        @JvmStatic
        fun dispatchNavigateToTaskList(fragment: PeopleListFragment) {
            // Performs the same reset as navigateToTaskList, but directly rather than posted to
            // the main looper.
            val tabDao = AppAccess.appComponent(fragment.requireContext())
                    .peopleFilterSettingsProvider().settings
            tabDao.sectionMode = PeopleSectionMode.USER
            tabDao.sortMode = PeopleListSortMode.NAME_ASCENDING
            (fragment.activity as? NavigationDelegate)?.goBack()
        }

        @JvmStatic
        fun enableView(view: View) {
            view.isEnabled = true
        }

        @JvmStatic
        fun onPageResultChanged(fragment: PeopleListFragment, data: PageResult) {
            // This and the functions below repeat the observer bodies in
            // handleViewModelSubscriptions; their EventState and count arguments are not read.
            fragment.controller.setData(data, data.exhausted)
        }

        @JvmStatic
        fun onEventStateChanged(fragment: PeopleListFragment, state: EventState?) {
            fragment.launchSortFragment()
        }

        @JvmStatic
        fun onValueChanged(fragment: PeopleListFragment, count: Int) {
            fragment.updateToolbar()
        }

        @JvmStatic
        fun onSecondEventStateChanged(fragment: PeopleListFragment, state: EventState?) {
            // Follows the same order as the listChangeEvents observer: clear the list first, then
            // reset the toolbar.
            fragment.controller.setData(null, true)
            fragment.handleListChange()
        }

        @JvmStatic
        fun onValidityStateChanged(fragment: PeopleListFragment, state: PeopleSectionValidityState) {
            fragment.handleValidityStateChange(state)
        }

        @JvmStatic
        fun onThirdEventStateChanged(fragment: PeopleListFragment, state: EventState?) {
            fragment.setToolbarForErrorState()
            fragment.showError()
        }
    }
}
