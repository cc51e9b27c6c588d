/*
 * A FrameLayout screen for choosing a site from a RecyclerView list. Its toolbar holds a search
 * action view, a filter item and a title that can show a count, and it also has a bottom button
 * and an overlay that blocks input. onFinishInflate injects dependencies, finds the child views,
 * builds the toolbar menu and creates LocationServices, the SiteChooserLoader and the Epoxy
 * controller. onAttachedToWindow then wires Rx streams: loader-side streams run on background
 * schedulers, and their results reach the view on the main thread; onDetachedFromWindow clears
 * them all. Pending sync-flag changes collected in syncFlagTracker are sent by
 * requestSyncFlagUpdate, and host screens react through the lambda hooks.
 */
package com.obmevia.sightplanmobile.sites

import app.di2.AppComponentImpl
import app.di2.AppSession
import app.di2.CameraDispatcher
import app.click.MenuItemClickHandler
import app.click.SwitchClickListener
import app.datepicker.MultiActionClickListener
import app.dispatch.ViewLayoutListener
import app.status.ActionButtonState
import app.sync.StorageComponentImpl
import dialog.AlertConfig
import app.network.NetworkChangeObservable as ChangeObservable
import com.google.android.material.snackbar.Snackbar as MessageBar
import site.chooser.LocationListConsumer
import site.chooser.ReloadFlagConsumer
import site.chooser.ReloadMapper
import site.chooser.SearchQueryListener
import site.chooser.SiteChooserLoader
import site.chooser.SiteChooserTask
import site.chooser.SiteErrorLogger
import site.chooser.SitesListConsumer
import site.chooser.SitesLoadConsumer
import site.chooser.SwitchToIdleFunction
import site.chooser.SyncChange
import site.chooser.SyncStateConsumer
import site.chooser.VisibilityAnimatorListener
import app.parcel.SearchViewStyler

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.AutoFitTextView
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.model.user.UserLocationAccessWatcher
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.TouchDelegateLayoutListener
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import com.obmevia.sightplanmobile.sharedui.listComponents.EmptyListView
import com.obmevia.sightplanmobile.sites.dagger.DaggerComponentSource
import com.obmevia.sightplanmobile.sites.dagger.SiteChooserComponent
import com.obmevia.sightplanmobile.sites.data.LocationService
import com.obmevia.sightplanmobile.sites.data.LocationServices
import com.obmevia.sightplanmobile.sites.data.UpdatedMelriDex
import com.obmevia.sightplanmobile.sites.data.UpdatedMelriDexResponse
import com.obmevia.sightplanmobile.sites.data.UserBlock
import com.obmevia.sightplanmobile.sites.domain.PersistMelriDexResponseUseCase

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.jvm.internal.Ref

/**
 * The context must implement DaggerComponentSource, because the daggerComponent getter casts it
 * and inflating this view elsewhere throws ClassCastException. As a
 * ProvidedModelWrapper.ChangeListener it is registered with AppSession only between attach and
 * detach.
 */
class SiteChooserView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), ProvidedModelWrapper.ChangeListener {

    /*
       ðŸ’‰ Injection
    */
    private val daggerComponent: SiteChooserComponent
        get() = (context as DaggerComponentSource<SiteChooserComponent>).getDaggerComponent() as SiteChooserComponent

    /**
     * Filled by daggerComponent.inject in onFinishInflate. LocationServices is built from it
     * there, so injection must come before that step.
     */
    @Inject lateinit var locationService: LocationService


    /*
       ðŸ”® View Variables & State
    */
    private lateinit var toolbar: Toolbar
    /**
     * Gets a LinearLayoutManager in onFinishInflate. Its adapter is removed on detach and restored
     * on attach.
     */
    lateinit var siteRecyclerView: RecyclerView
    private lateinit var bottomActionButton: BottomActionButton
    private lateinit var blockActionsOverlay: View
    /**
     * Starts with only the progress view visible. Its title, subtitle and icon stay hidden until
     * other code changes them.
     */
    lateinit var emptyListView: EmptyListView
    /**
     * Created lazily on the first setupToolbarTitle call and reused after that, so the toolbar
     * never gets a second title view.
     */
    private var toolbarTitleView: AutoFitTextView? = null
    /**
     * Built once in setupToolbarMenu and used as the action view of menu item 20.
     */
    private var searchView: SearchView? = null
    private var siteChooserController: EpoxySiteChooserController? = null
    /**
     * The value -1 makes the title show the plain sites string. Any other value picks the plural
     * string with the count, so 3 gives getQuantityString(sites_with_deleted, 3, 3).
     */
    var selectedCount = -1
    /**
     * handleBackPress checks this before every other case, so select mode always leads to the
     * discard dialog.
     */
    var isSelectMode = false

    var isSearchMode = false


    /**
     * Created in onFinishInflate. onAttachedToWindow adds its subscriptions to the loader's own
     * disposables, and detach clears them.
     */
    lateinit var siteChooserLoader: SiteChooserLoader
    lateinit var locationServices: LocationServices

    private lateinit var userLocationAccessWatcher: UserLocationAccessWatcher
    var melriDexMap: MutableMap<String?, Boolean>? = null
    @Inject lateinit var persistMelriDexResponseUseCase: PersistMelriDexResponseUseCase


    /*
        ðŸ•¹ Interface/â€‹Controller Hooks
     */

    var onUpPressed: () -> Unit = {}

    var onShouldFinish: () -> Unit = {}

    /**
     * Called by handleBackPress while in select or search mode, and the press is then reported as
     * consumed.
     */
    var onShouldShowDiscardDialog: () -> Unit = {}

    var onShouldShowSortingDialog: () -> Unit = {}

    var onSyncChangeRequiresSignOut: (UpdatedMelriDexResponse) -> Unit = {}


    /*
        ðŸŒˆ Unidirectional Communication
     */
    val syncFlagTracker = CameraDispatcher(9)

    /**
     * Holds the view-side subscriptions from onAttachedToWindow and requestSyncFlagUpdate. It is
     * cleared rather than disposed on detach, so it can accept new subscriptions on the next
     * attach.
     */
    val disposables = CompositeDisposable()


    /*
       ðŸŒŽ  Sugary Syntax
    */
    /** Whether the actions are blocked (the overlay is up while a site switch runs). */
    val isLocked: Boolean get() = blockActionsOverlay.isEnabled

    /**
     * Clickable and enabled change at once, before the 150 ms fade, so isLocked reflects the new
     * state right away. The listener gets the overlay and the target flag to use when the
     * animation ends.
     */
    fun animateBlockActionsOverlay(enable: Boolean) {
        blockActionsOverlay.isClickable = enable
        blockActionsOverlay.isEnabled = enable

        blockActionsOverlay.animate()
                .setDuration(150)
                .alpha(if (enable) 1.0f else 0f)
                .setListener(VisibilityAnimatorListener(blockActionsOverlay, enable))
                .start()
    }

    /**
     * The new state is bound even when the button is fading out. Only alpha animates, so the
     * button keeps its place in the layout.
     */
    fun updateBottomActionButton(shouldAppear: Boolean, buttonState: ActionButtonState) {
        val alpha = if (shouldAppear) 1.0f else 0f
        bottomActionButton.bind(buttonState)
        bottomActionButton.animate()
                .alpha(alpha)
                .setDuration(150)
                .start()
    }


    /*
       ðŸšª Entry & ðŸšª Exit Points
    */
    fun handleBackPress(): Boolean {
        // Returns true when the press is handled here. The cases run in order: select mode, search
        // mode, then an open search, then whether the active site is listed. A caller that gets
        // false handles the back press itself.
        when {
            isSelectMode                    -> onShouldShowDiscardDialog()
            isSearchMode                    -> onShouldShowDiscardDialog()
            // When search is open, the result of collapsing item 20 is returned. If that item is
            // missing, false is returned.
            searchView != null && (searchView?.isIconified == true
                    || toolbar.menu.findItem(20)?.isActionViewExpanded == true)
                                            -> return toolbar.menu.findItem(20)?.collapseActionView() ?: false
            // Returns false only when some loaded model's locationId matches the active location's
            // id, so leaving proceeds without a prompt.
            siteChooserLoader.sessionHolder.activeLocation?.docId().let { activeSiteId ->
                siteChooserLoader.models.any { UiHelpers.areEqual(it.locationId, activeSiteId) }
            }                               -> return false
            else                            -> {
                // Warn before leaving while the active site is missing from the list
                val alertConfig = AlertConfig(ContextThemeWrapper(context, R.style.Dialog_ThemeProvider)).apply {
                    // Not cancelable, so the user must dismiss the prompt with its positive
                    // button.
                    cancelable = false
                    titleResId = R.string.lingering_before_leave_prompt
                    messageResId = R.string.lingering_before_leave_message
                    positiveResId = R.string.continue_lowercase
                }
                // The alert is only shown here, and the method then returns true, so the view
                // stays on screen.
                UiHelpers.showConfiguredAlert(alertConfig)
            }
        }

        return true
    }


    /*
       ðŸ›´  Private Workhorses
    */
    fun setupToolbarMenu() {
        // Safe to call again: the search view and both menu items are created only when missing,
        // so repeat calls only refresh the title.
        val menu = toolbar.menu

        setupToolbarTitle()

        if (searchView == null) {
            // The themed wrapper styles the SearchView. The layout listener applies
            // SearchViewStyler with the search-all-sites hint after layout.
            searchView = SearchView(ContextThemeWrapper(context, R.style.MainSearchViewTheme)).apply {
                setOnQueryTextListener(SearchQueryListener(this@SiteChooserView))

                val hint = this@SiteChooserView.context.getString(R.string.search_all_sites)
                viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(this, SearchViewStyler(6, this, hint)))

                // With iconified-by-default off, the field opens as a full text box inside the
                // expanded action view.
                setIconifiedByDefault(false)
            }
        }

        // Id 20 must match the id handleBackPress looks up to collapse search.
        if (menu.findItem(20) == null) {
            // The icon is tinted with colorPrimaryDark from the toolbar's theme. The !! throws if
            // the drawable can't be loaded.
            val arrowIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back_black_24dp)!!.apply {
                val typedValue = TypedValue().apply {
                    toolbar.context.theme.resolveAttribute(R.attr.colorPrimaryDark, this, true)
                }

                setTint(typedValue.data)
            }

            // Order 0 puts search before the filter item, which has order 1. COLLAPSE_ACTION_VIEW
            // lets the item expand into searchView and collapse back.
            menu.add(20, 20, 0, R.string.search_all_sites)
                    .setIcon(arrowIcon)
                    .setActionView(searchView)
                    .setShowAsAction((MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW))
        }

        // Guarded by its id 10, like the search item, so rebuilding the menu never adds a
        // duplicate filter item.
        if (menu.findItem(10) == null) {

            val filterIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_filter_list_black_24dp)!!.apply {
                val typedValue = TypedValue().apply {
                    toolbar.context.theme.resolveAttribute(R.attr.colorPrimaryDark, this, true)
                }
                setTint(typedValue.data)
            }


            // SHOW_AS_ACTION_ALWAYS keeps the filter icon in the toolbar instead of moving it to
            // the overflow menu.
            menu.add(10, 10, 1, R.string.filter_by)
                    .setOnMenuItemClickListener(MenuItemClickHandler(this, 4))
                    .setIcon(filterIcon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * The view is created and added to the toolbar once. Each call then recomputes its text, end
     * drawable and click listener from selectedCount and the stored settings.
     */
    fun setupToolbarTitle() {

        if (toolbarTitleView == null) {
            val customFont = ResourcesCompat.getFont(context, R.font.montserrat_bold)

            toolbarTitleView = AutoFitTextView(toolbar.context).apply {
                layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // The colour is taken from the data of the appBarTheme attribute, resolved in the
                // view's own theme.
                setTextColor(TypedValue().let {
                    context.theme.resolveAttribute(R.attr.appBarTheme, it, true)
                    return@let it.data
                })
                textSize = 20f
                typeface = customFont

                toolbar.addView(this)

                // Registered once with the new title view and the toolbar, when the title view is
                // created.
                viewTreeObserver.addOnGlobalLayoutListener(
                        TouchDelegateLayoutListener(this,
                                toolbar, 1))
            }
        }

        toolbarTitleView?.run {

            text = when (val countVal = selectedCount) {
                -1   -> context.getString(R.string.sites)
                else -> context.resources.getQuantityString(R.plurals.sites_with_deleted, countVal, countVal)
            }

            // The end drawable is picked from the section settings: one resource when isNotDefault
            // is true, the other otherwise.
            setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    ContextCompat.getDrawable(context,
                            if ((AppAccess.getDataStorageComponent(AppAccess.appContext()) as StorageComponentImpl)
                                            .sectionRepository().settings.isNotDefault) {
                                R.drawable.ic_arrow_drop_down_multiple_users_tropical_rainforest
                            } else {
                                R.drawable.ic_arrow_drop_down_one_user_no_one_user_tropical_rainforest
                            }),
                    null)
            // The 8 dp gap is converted to pixels for the current display density.
            compoundDrawablePadding = Device.simpleDpToPx(context, 8)

            setOnClickListener(SwitchClickListener(this, 14))
        }
    }

    /**
     * Snackbar views must be built on the main thread. Calls from other threads are posted to the
     * view's queue, and calls on the main thread show at once.
     */
    fun showSnackbar(@StringRes msgRes: Int) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            MessageBar.make(this, msgRes, 0).show()
        } else {
            post { MessageBar.make(this, msgRes, 0).show() }
        }
    }

    /**
     * Needs both a revision id and a doc id from the session user. If either is missing, it only
     * shows the generic error snackbar and does not lock the overlay.
     */
    internal fun requestSyncFlagUpdate(shouldFinish: Boolean) {
        val currentEditRevision = AppSession.getInstance().user?.revisionId()
        val currentUserId = AppSession.getInstance().user?.docId()

        if (currentEditRevision != null && currentUserId != null) {
            // The overlay is raised before the request is sent. This method never lowers it, so
            // the consumers must do that.
            animateBlockActionsOverlay(true)

            val block = UserBlock(currentUserId, currentEditRevision)

            // Throws NullPointerException if no deployment id is set, after the overlay has
            // already been raised.
            val appDeploymentId = SPDeployment.appDeploymentId!!

            // Each pending change becomes the boolean to send: WillSetSynced maps to false and
            // WillSetUnsynced to true. For example, {siteA: WillSetUnsynced} becomes {siteA:
            // true}. A value that is not a SyncChange fails the cast.
            val booleanSyncChanges = syncFlagTracker.returnFullMap.map {
                val currentChange = it.value as SyncChange
                val intendedSyncValue = when (currentChange) {
                    SyncChange.WillSetSynced   -> false
                    SyncChange.WillSetUnsynced -> true
                }

                return@map Pair(it.key, intendedSyncValue)
            }.toMap()

            val updatedMelriDex = UpdatedMelriDex(appDeploymentId,
                    block, booleanSyncChanges)

            // The request runs on io, and its result is delayed by one second before reaching the
            // main thread. Success goes to SyncStateConsumer with shouldFinish, and errors go to
            // SitesLoadConsumer. Clearing disposables on detach cancels a pending result.
            disposables += locationServices.updateUserMelriDex(updatedMelriDex)
                    .subscribeOn(Schedulers.io())
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SyncStateConsumer(0, this, shouldFinish),
                            SitesLoadConsumer(this, 1))
        } else {
            showSnackbar(R.string.generic_error)
        }
    }


    /*
        ðŸ”— Implemented Interfaces/â€‹Listeners
     */
    override fun modelChanged(model: BaseModel?) {
        // The change callback may arrive on any thread, so the work is posted to the view's
        // message queue.
        post(SiteChooserTask(this, 1))
    }


    /*
       ðŸŽ¢  View Lifecycle
    */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // In the layout editor the lateinit fields are never set, so every step below is skipped
        // there.
        if (isInEditMode) return

        // The adapter is restored after onDetachedFromWindow nulled it. On the first attach it is
        // already set from onFinishInflate.
        if (siteRecyclerView.adapter == null) {
            siteRecyclerView.adapter = siteChooserController?.adapter
        }

        // A single mutable flag is shared by ReloadFlagConsumer and SitesListConsumer, so a
        // settings change and the next list emission can coordinate through it.
        val filterInProgress = Ref.BooleanRef()

        disposables += syncFlagTracker.changeSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SitesLoadConsumer(this, 0),
                        SiteErrorLogger.syncUpdatesFailure)

        // The same settingsChanges stream is also subscribed on the loader side below. The view
        // reacts on the main thread, while the loader rebuilds on computation.
        val sectionSelections = (AppAccess.getDataStorageComponent(context) as StorageComponentImpl).sectionRepository().settingsChanges

        disposables += sectionSelections.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadFlagConsumer(this, filterInProgress),
                        SiteErrorLogger.siteFiltersObserveFailure)
        disposables += siteChooserLoader.summaryStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SitesListConsumer(this, filterInProgress),
                        SiteErrorLogger.modelListObserveFailure)

        // Start the loader's subscriptions
        val loader = siteChooserLoader
        // Loader streams load on io and are consumed on computation, away from the main thread.
        // Each one adds to loader.disposables, so detach stops them all together.
        loader.disposables += loader.locationServices.getLocationData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(LocationListConsumer(loader, 5), SiteErrorLogger.userDataLoadFailure)
        val accessWatcher = loader.accessWatcher
        // The one-shot access status is re-subscribed through repeatWhen and merged with the live
        // status stream, so both feed the same consumer.
        loader.disposables += Observable.merge(accessWatcher.getOneShotStatus().toObservable().repeatWhen(SwitchToIdleFunction),
                        accessWatcher.getLiveStatuses(false))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(LocationListConsumer(loader, 6), SiteErrorLogger.userDataLoadFallbackFailure)
        loader.disposables += loader.actionTracker.changeSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(LocationListConsumer(loader, 7), SiteErrorLogger.syncUpdateReloadFailure)
        // debounce waits until network changes stop for 5 seconds, so a burst of changes triggers
        // one reload.
        loader.disposables += ChangeObservable()
                .debounce(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(LocationListConsumer(loader, 8), SiteErrorLogger.networkReloadFailure)
        loader.disposables += (AppAccess.getDataStorageComponent(loader.context) as StorageComponentImpl).sectionRepository().settingsChanges
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(LocationListConsumer(loader, 2), SiteErrorLogger.modelRebuildFailure)
        // throttleLast emits only the latest reload request in each 500 ms window. Five requests
        // within half a second therefore cause one reload.
        loader.disposables += loader.reloadSubject
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .throttleLast(500, TimeUnit.MILLISECONDS)
                .subscribe(LocationListConsumer(loader, 3), SiteErrorLogger.searchTextFailure)
        // Each model event is first converted by ReloadMapper, and its output goes to the list
        // consumer.
        loader.disposables += loader.modelEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .map(ReloadMapper(loader, 2))
                .subscribe(LocationListConsumer(loader, 4), SiteErrorLogger.listRebuildFailure)

        // Paired with removeUserListener in onDetachedFromWindow, so modelChanged fires only while
        // the view is attached.
        AppSession.addUserListener(this)
    }

    /**
     * Undoes each step of onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isInEditMode) return

        // Stop the loader's subscriptions
        siteChooserLoader.disposables.clear()
        // refreshDisposable is disposed on its own, as it is held outside the loader's composite.
        siteChooserLoader.refreshDisposable?.dispose()

        disposables.clear()

        // Nulling the adapter lets the attach-time null check set it again.
        siteRecyclerView.adapter = null

        AppSession.removeUserListener(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Injection runs before the edit-mode return, so locationService is filled even in the
        // layout editor.
        daggerComponent.inject(this)

        if (isInEditMode) return

        emptyListView = findViewById<EmptyListView>(R.id.site_chooser_list_empty_view).apply {
            progressView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
            subtitleView.visibility = View.GONE
            primaryIconView.visibility = View.GONE
        }

        // The overlay starts disabled and not clickable, so isLocked is false until a sync request
        // raises it.
        blockActionsOverlay = findViewById<View>(R.id.site_chooser_blocking_overlay).apply {
            setOnClickListener(MultiActionClickListener(3))

            isEnabled = false
            isClickable = false
        }

        toolbar = findViewById(R.id.site_chooser_toolbar)
        toolbar.apply {
            // The close icon is tinted from DetailToolbarTheme's colorPrimaryDark, not from the
            // toolbar's own theme.
            val navIcon = ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp)!!.apply {
                val typedValue = TypedValue().apply {
                    ContextThemeWrapper(context, R.style.DetailToolbarTheme).theme.resolveAttribute(R.attr.colorPrimaryDark, this, true)
                }
                setTint(typedValue.data)
            }

            setNavigationIcon(navIcon)

            setNavigationOnClickListener(SwitchClickListener(this@SiteChooserView, 13))
        }

        // This needs toolbar to be assigned first, since it reads toolbar.menu and adds the title
        // view to toolbar.
        setupToolbarMenu()

        // The clear-filters button starts custom-disabled and fully transparent until
        // updateBottomActionButton shows it.
        bottomActionButton = findViewById<BottomActionButton>(R.id.site_chooser_bottom_button).apply {

            bind(ActionButtonState().apply {
                subtitleResId = R.string.clear_filters
                iconResId = R.drawable.ic_clear_filters
                onClickAction = SiteChooserTask(this@SiteChooserView, 0)
                useCustomEnabled = true
                customEnabled = false
            })

            alpha = 0f
        }

        siteRecyclerView = findViewById<RecyclerView>(R.id.site_chooser_recyclerview).apply {
            val linearLayoutManager = LinearLayoutManager(this@SiteChooserView.context)
            layoutManager = linearLayoutManager
        }

        // LocationServices combines the local database manager, the app component's database and
        // the injected locationService. The !! throws if there is no database manager.
        val appComponent = AppAccess.getAppComponent(context.applicationContext)
        val localDatabaseManager = (AppAccess.getDataStorageComponent(context.applicationContext) as StorageComponentImpl).localDatabaseManager()!!
        val credentials = appComponent.database
        locationServices = LocationServices(localDatabaseManager,
                credentials,
                locationService)

        val userForId = AppSession.getInstance().user

        // The watcher is built with a null id when no user is in session.
        userLocationAccessWatcher = UserLocationAccessWatcher(userForId?.docId())

        // The loader reports errors through the snackbar, shows its dialogs, and starts the
        // sync-flag request when a site is selected.
        siteChooserLoader = SiteChooserLoader(context, userLocationAccessWatcher,
                locationServices,
                syncFlagTracker).apply {
            // Loader errors arrive as string resources and go through showSnackbar, which handles
            // thread switching.
            onError = this@SiteChooserView::showSnackbar
            // The loader's dialogs (e.g. the synced-site count message) are shown here.
            dialogConfigurer = { config -> UiHelpers.showConfiguredAlert(config) }
            onItemClick = { onUpPressed() }
            // Once the location is set, the pending sync flags are saved and the chooser finishes.
            onSiteSelected = { requestSyncFlagUpdate(true) }
        }

        // The controller needs the loader, so it must be created after the loader. Its adapter is
        // set here and again on each attach.
        siteChooserController = EpoxySiteChooserController(siteChooserLoader)
        siteRecyclerView.adapter = siteChooserController?.adapter
    }

    companion object {
        const val NO_INDEX = 0
    }
}
