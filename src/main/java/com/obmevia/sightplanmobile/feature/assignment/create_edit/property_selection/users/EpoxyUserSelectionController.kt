/*
 * Feeds an Epoxy-backed RecyclerView with a pageable list of users, plus teams when the teams
 * feature applies, for picking an assignee. Attaching to the list shows a loading row and
 * subscribes to the users provider's model flow, joined with the teams flow when shouldShowTeams
 * allows. It also hooks scroll events that queue more pages from both providers, then starts the
 * users provider. Detaching disposes those subscriptions and unregisters from EventBus.
 * currentData is what buildModels renders, while searchableData holds the last loaded list that
 * TextHolder search events filter, and the setters push selection ids into the providers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users

import emptystate.AddCommentModel
import app.emptystate.EmptyListState as EmptyStateModel
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import app.database2.DatabaseManager
import app.event.TextHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.facebook.imageutils.UiHelpers
import com.jakewharton.rxbinding4.recyclerview.scrollEvents
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.teams.PagedTeamsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.teams.TeamQueryEventListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import ui.loading.LoadingModel
import features.FeatureTeamsChecker

class EpoxyUserSelectionController(
    val context: Context?,
    database: DatabaseManager,
    asResidents: Boolean,
    currentUser: SPUser?,
    currentLocation: SPLocation?,
    private val openedFromPlaceholder: Boolean,
    openedFromTeamSubNav: Boolean,
    teamId: String?,
    private val openedFromProjectPlaceholder: Boolean,
    private val openedFromProjectTask: Boolean
) : EpoxyController(),
    TeamQueryEventListener {

    // 0 = residents, 1 = general users, 2 = opened from the team sub-navigation
    private val userListMode: Int =
        if (asResidents) 0 else if (openedFromTeamSubNav) 2 else 1
    /**
     * Set once in init from the location, organization unit and global environment flags; when
     * false, teams are never joined into the list.
     */
    private val featureTeamsEnabled: Boolean
    /**
     * Rows rendered by buildModels: the loading row, loaded data, a search result or a single
     * empty-state row.
     */
    private var currentData: List<EpoxyModel<*>> = ArrayList()
    /**
     * Last non-empty loaded list, kept apart from currentData so that clearing the search text can
     * restore it.
     */
    private var searchableData: List<EpoxyModel<*>> = ArrayList()

    private var disposable: CompositeDisposable? = null
    private var dataObserver: RecyclerView.AdapterDataObserver? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Updated during buildModels to the last selected UserViewModel; if no row is selected, the
     * previous value remains.
     */
    var currentSelectedModel: EpoxyModel<*>? = null
        private set

    private val pagedUsersProvider: PagedUsersProvider
    private val pagedTeamsProvider: PagedTeamsProvider

    /**
     * Pages on scroll only when a CompositeDisposable is given, so the subscription is disposed
     * together with the load flow on detach.
     */
    private fun addScrollDisposable(
        addTo: CompositeDisposable?, layoutManager: LinearLayoutManager?, listView: RecyclerView
    ) {
        if (addTo != null) {
            val scrollDisposable =
                listView.scrollEvents()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onScrolled(layoutManager) },
                        { throwable ->
                            Timber.e(
                                throwable,
                                "Failed in scroll observable."
                            )
                        }
                    )
            addTo.add(scrollDisposable)
        }
    }

    /** One scroll event of the list: asks both providers for the next page near the end. */
    private fun onScrolled(layoutManager: LinearLayoutManager?) {
        // Runs on the main thread. Nothing is paged until some data
        // has been loaded.
        if (currentData.isEmpty()) return

        // Stays null without a LinearLayoutManager, and then no paging is requested.
        val onLastItem = if (layoutManager != null) {
            try {
                layoutManager.findLastVisibleItemPosition()
            } catch (ex: java.lang.Exception) {
                Timber.e(
                    "RecyclerView layoutManager failed to get visible list item.")
                return
            }
        } else null

        if (onLastItem == null) {
            return
        }

        // Request the next page once the last visible item nears the end of the list
        val toolbarCooldown = 25f
        // Example: with 100 rows this fires once the last visible position is 50 or more; with 50
        // rows or fewer, any visible position of 0 or more qualifies, so every scroll event queues
        // a load.
        if (onLastItem + toolbarCooldown >= currentData.size -
            toolbarCooldown
        ) {
            pagedUsersProvider.queueLoadMore()
            pagedTeamsProvider.queueLoadMore()
        }
    }

    /**
     * Builds the empty-state row, or returns null when context is null; residents (mode 0) get one
     * message and drawable set, and every other mode gets the second set.
     */
    private fun emptyListViewForListType(): EpoxyModel<*>? {
        return context?.let {
            if (userListMode == 0) {
                val message =
                    it.getString(R.string.epoxy_user_selection_controller)

                // The theme attribute is resolved into this value, and its data is used as the
                // message colour.
                val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(it, "context")
                it.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, value, true)
                val attrColor = value.data

                // Whole-message spans for normal style, 17dip size and the theme colour; each is
                // guarded so that an empty string gets no spans.
                val messageStart = SpannableStringBuilder(message)
                    .apply {
                        if (isNotEmpty()) {
                            setSpan(
                                StyleSpan(Typeface.NORMAL),
                                0,
                                length, 0
                            )
                        }

                        if (isNotEmpty()) {
                            setSpan(
                                AbsoluteSizeSpan(17, true), 0,
                                length, 0
                            )
                        }

                        if (isNotEmpty()) {
                            androidx.core.content.HashAndTextUtils.setForegroundColor(attrColor, this, 0, length, 0)
                        }
                    }

                AddCommentModel(
                    EmptyStateModel(
                        messageStart, "",
                        R.drawable.epoxy_user_selection_controller_3,
                        R.drawable.epoxy_user_selection_controller_5,
                        R.drawable.epoxy_user_selection_controller_4,
                        0
                    )
                )
            } else {
                val message = it.getString(R.string.epoxy_user_selection_controller_message)

                val value = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(it, "context")
                it.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, value, true)
                val attrColor = value.data

                val messageStart = SpannableStringBuilder(message)
                    .apply {
                        if (isNotEmpty()) {
                            setSpan(
                                StyleSpan(Typeface.NORMAL), 0,
                                length, 0
                            )
                        }
                        if (isNotEmpty()) {
                            setSpan(
                                AbsoluteSizeSpan(17, true), 0,
                                length, 0
                            )
                        }
                        if (isNotEmpty()) {
                            androidx.core.content.HashAndTextUtils.setForegroundColor(attrColor, this, 0, length, 0)
                        }
                    }

                AddCommentModel(
                    EmptyStateModel(
                        messageStart, "",
                        R.drawable.epoxy_user_selection_controller_2,
                        R.drawable.epoxy_user_selection_controller_6,
                        R.drawable.epoxy_user_selection_controller,
                        R.drawable.epoxy_user_selection_controller_7
                    )
                )
            }
        }
    }

    /**
     * The single loading row stays until the first emission replaces it.
     */
    private fun initializeDataWithLoadingRow() {
        currentData = listOf(LoadingModel(0))
        requestModelBuild()
    }

    /**
     * Example: with the feature on and the list opened from a placeholder, the result is
     * openedFromProjectPlaceholder; with none of the four flags set, it is true.
     */
    private fun shouldShowTeams(): Boolean {
        if (!featureTeamsEnabled) return false
        val isResidents = userListMode == 0
        val teamSubNav = userListMode == 2
        if (openedFromPlaceholder || isResidents || teamSubNav || openedFromProjectTask) {
            return openedFromProjectPlaceholder
        }
        return true
    }

    private fun subscribeToLoadFlow(addTo: CompositeDisposable?) {
        // Each users emission starts the teams provider and maps every teams emission to that
        // users list followed by the teams, so users always come first.
        val flow = if (shouldShowTeams()) {
            pagedUsersProvider.getModelFlow().flatMap { users ->
                pagedTeamsProvider.beginWork()
                pagedTeamsProvider.getModelFlow().map { teams ->
                    users.plus(teams)
                }
            }
        } else {
            pagedUsersProvider.getModelFlow()
        }

        val disposable = flow
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { models ->
                if (models.isNotEmpty()) {
                    currentData = models
                    searchableData = models

                    requestModelBuild()
                } else {
                    // On an empty result, searchableData keeps its previous list; if context is
                    // null, currentData is left unchanged, so the loading row can stay.
                    val emptyModel = emptyListViewForListType()
                    if (emptyModel != null) {
                        currentData = listOf(emptyModel)
                        requestModelBuild()
                    }
                }
            }

        // With a null CompositeDisposable the subscription is not tracked.
        addTo?.add(disposable)
    }

    /**
     * Scrolls back to the top when rows are inserted at position 0, so that newly arrived head
     * rows stay in view.
     */
    private fun vendObserver(): RecyclerView.AdapterDataObserver {
        return object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) {
                    layoutManager?.scrollToPosition(0)
                }
            }
        }
    }

    override fun buildModels() {
        // Adds rows in currentData order.
        currentData.forEach { data ->
            if (data is UserViewModel && data.isSelected) {
                currentSelectedModel = data
            }
            data.addTo(this)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The loading row is shown before any data arrives.
        initializeDataWithLoadingRow()

        disposable = CompositeDisposable()

        // The load flow is subscribed before pagedUsersProvider.beginWork is called below.
        subscribeToLoadFlow(disposable)

        val proxyMGR = recyclerView.layoutManager
        // Scroll paging and scroll-to-top are wired only for a LinearLayoutManager; other layout
        // managers get neither.
        if (proxyMGR is LinearLayoutManager) {
            layoutManager = proxyMGR
            dataObserver = vendObserver()

            addScrollDisposable(disposable, layoutManager, recyclerView)
            dataObserver?.let { adapter.registerAdapterDataObserver(it) }
        }

        pagedUsersProvider.beginWork()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops both the load flow and the scroll subscription.
        disposable?.dispose()

        pagedUsersProvider.destroyBase()

        dataObserver?.let { adapter.unregisterAdapterDataObserver(it) }

        // Pairs with the EventBus registration in init.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    @Suppress("UNUSED")
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Receives search text on the main thread; empty or null text restores the full loaded list.
     */
    fun onNewSearchConstraint(event: TextHolder) {
        if (event.text.isNullOrEmpty()) {
            currentData = searchableData
            requestModelBuild()
        } else {
            val newViewModels: MutableList<EpoxyModel<*>?> =
                java.util.ArrayList<EpoxyModel<*>?>()

            // Only UserViewModel rows are matched, against their query string through
            // UiHelpers.containsIgnoreCase, so team rows and other rows are dropped while a search
            // is active.
            for (model in searchableData) {
                if (model is UserViewModel && UiHelpers.containsIgnoreCase(
                        model.queryable.queryString
                            .toString(), event.text.toString()
                    )
                ) {
                    newViewModels.add(model)
                }
            }

            // When nothing matches, the empty-state row is shown instead, provided a context
            // exists.
            if (newViewModels.isEmpty()) {
                val emptyModel = emptyListViewForListType()
                if (emptyModel != null) {
                    newViewModels.add(
                        emptyModel
                    )
                }
            }
            currentData = newViewModels as List<EpoxyModel<*>>
            requestModelBuild()
        }
    }

    /**
     * Hands changed team ids to the teams provider only.
     */
    override fun onTeamQueryEvent(newTeamIds: List<String>) {
        pagedTeamsProvider.onTeamQueryEvent(newTeamIds)
    }

    /**
     * The team selection goes to both providers, while a user selection goes only to the users
     * provider.
     */
    fun setSelectedTeamId(selectedTeamId: String?) {
        pagedUsersProvider.selectedTeamId = selectedTeamId
        pagedTeamsProvider.setSelectedTeamId(selectedTeamId)
    }

    fun setSelectedUserId(selectedUserId: String?) {
        pagedUsersProvider.selectedUserId = selectedUserId
    }

    init {
        // Combines the teams flag from the location, its organizational unit and the global
        // environment through FeatureTeamsChecker.
        val organizationUnit =
            ModelProvider.modelForId(currentLocation?.organizationId)
                    as SPOrganizationalUnit?
        val globalEnv =
            ModelProvider.modelForId("sp-global-env")
                    as SPGlobalEnvironmentData?
        featureTeamsEnabled = FeatureTeamsChecker.isEnabled(
            currentLocation?.featureTeamsEnabled,
            organizationUnit?.featureTeamsEnabled,
            globalEnv?.featureTeamsEnabled()
        )
        // context, currentLocation and currentUser must be non-null here; otherwise the !!
        // operator throws NullPointerException during construction.
        pagedUsersProvider = PagedUsersProvider(
            context!!, userListMode, database, currentLocation!!, currentUser!!,
            openedFromPlaceholder, teamId, this
        )
        pagedTeamsProvider = PagedTeamsProvider(
            context, database, currentLocation, openedFromPlaceholder
        )

        // Registered at construction, so search events can arrive before the controller is
        // attached.
        EventBus.getDefault().register(this)
    }

    /**
     * Static entry point that ignores the event and forwards to the instance's onScrolled.
     */
    companion object {
        /** A scroll event of the list (RxResultConsumer USER_LIST_HIT_END). */
        @JvmStatic
        fun onScrolled(controller: EpoxyUserSelectionController, layoutManager: LinearLayoutManager?, event: Any?) =
            controller.onScrolled(layoutManager)
    }
}
