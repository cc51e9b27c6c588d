/*
 * Turns paged database rows of users at one location into list-row models for picking an assignee,
 * in residents, users or team-members mode. A PageController runs the query from getUserQuery and
 * passes each row through transform, which filters it with userForQueryRow and builds a
 * UserViewModel with viewModelForUser. The controller also orders rows with compare. Each
 * PageResult it publishes becomes one list of Epoxy models in doEmitWithPageResults, with header,
 * loading and "unassigned" rows added as the mode calls for. The selected team and user ids are
 * read while models are built, so changing them only affects models built afterwards.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users

import app.scaling.ScaleType

import app.paging.PageContext
import app.paging.PageResult
import app.paging.PageController

import app.query2.UserQueries

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.Query
import com.couchbase.lite.k0 as Result
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanlib.transformation.TransformationComponent
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.teams.TeamQueryEventListener
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper

import app.imaging.ImageRequestFactory
import app.document.DocumentRecord
import app.database2.DatabaseManager
import app.files2.ObmeViaUtils
import app.buildinfo.BaseWorker
import ui.loading.LoadingModel

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter

import java.util.Locale

import timber.log.Timber

/**
 * Serves as both the row transformer and the row comparator handed to its own PageController.
 * currentTeamId is public and goes into the query as the team filter.
 */
open class PagedUsersProvider constructor(
    context: Context,
    private val listMode: Int,
    private val database: DatabaseManager,
    private val location: SPLocation,
    private val currentUser: SPUser,
    private val openedFromPlaceholder: Boolean,
    @JvmField val currentTeamId: String?,
    private val teamQueryEventListener: TeamQueryEventListener
) : BaseWorker(context, "UsersProviderThread"), TransformationComponent<Result, UserViewModel>, Comparator<Result> {

    /**
     * The setter is renamed on the JVM because the property setter would otherwise clash with the
     * explicit setSelectedTeamId below. A non-null value limits row selection to team-members mode
     * and stops the unassigned row from starting selected.
     */
    @set:JvmName("assignSelectedTeamId")
    var selectedTeamId: String? = null
    /**
     * Compared with each row's user id, and with the literal "unassigned" for the unassigned row.
     * The setter is renamed for the same clash as selectedTeamId.
     */
    @set:JvmName("assignSelectedUserId")
    var selectedUserId: String? = null
    /**
     * The context fetches a fresh query through getUserQuery each time it is asked. This provider
     * is passed as both transformer and comparator; the trailing true and 100 go to the controller
     * as they stand.
     */
    private val pageController : PageController
        = PageController(object : PageContext() {
        override fun getQuery(): Query {
            return getUserQuery()
        }
    }, this, this, object : Sectioner {
        // Every row gets the same empty section name and id -1, so the sectioner never puts rows
        // into different sections.
        override fun sectionNameForRow(row: Result): String? {
            return ""
        }

        override fun sectionIdForRow(row: Result): Int {
            return -1
        }
    }, true, 100)

    /**
     * Used only for the resident place lookups in viewModelForUser.
     */
    private val placeAssociationQuerier = PlaceAssociationQuerier(database.database)

    @Retention(AnnotationRetention.SOURCE)
    annotation class UserListMode

    companion object {
        /**
         * Values for listMode. With any other value, userForQueryRow drops every row, though the
         * header and unassigned row are still added.
         */
        const val LIST_MODE_RESIDENTS = 0
        const val LIST_MODE_USERS = 1
        const val LIST_MODE_TEAM_MEMBERS = 2

        /** The page-result step of getModelFlow, in the static form app.paging.MappingFunction (4) calls. */
        @JvmStatic
        fun mapPageResult(provider: PagedUsersProvider, pageResult: PageResult): Flowable<List<EpoxyModel<*>>> =
            Flowable.create({ emitter -> provider.doEmitWithPageResults(emitter, pageResult) }, BackpressureStrategy.LATEST)
    }

    override fun beginWork() {
        pageController.beginWork()
    }

    override fun destroy() {
        pageController.destroyBase()
    }

    /**
     * switchMap cancels the inner Flowable for the previous PageResult as soon as a newer one
     * arrives, and the isCancelled checks in doEmitWithPageResults react to that. LATEST keeps
     * only the newest list not yet consumed.
     */
    fun getModelFlow(): Flowable<List<EpoxyModel<*>>> {
        return (pageController.pageResultFlow as Flowable<PageResult>).switchMap { pageResult ->
            Flowable.create<List<EpoxyModel<*>>>({ emitter -> doEmitWithPageResults(emitter, pageResult) },
                BackpressureStrategy.LATEST)
        }
    }

    /**
     * location.docId() must be non-null or the !! throws. The two flags pick residents or
     * team-members filtering, and currentTeamId is passed in every mode.
     */
    fun getUserQuery(): Query {
        val userQueries = UserQueries(database.database)
        val locationId = location.docId()
        return userQueries.usersInLocationQuery(
            locationId!!,
            listMode == LIST_MODE_RESIDENTS,
            UserLocationValidationHelper.isUserAssignableAtLocationExpression(locationId!!),
            listMode == LIST_MODE_TEAM_MEMBERS,
            currentTeamId
        );
    }

    /**
     * Only asks the controller for the next page; the rows arrive later through getModelFlow.
     */
    fun queueLoadMore() {
        pageController.requestNextPage()
    }

    fun setSelectedTeamId(selectedTeamId: String?) {
        this.selectedTeamId = selectedTeamId
    }

    fun setSelectedUserId(selectedUserId: String?) {
        this.selectedUserId = selectedUserId
    }

    /**
     * If either side's value is null, that field counts as equal and the next field decides. Names
     * compare case-sensitively by UTF-16 code, so "adams" sorts after "Smith" because 'a' is 97
     * and 'S' is 83. A null row on either side throws.
     */
    override fun compare(left: Result?, right: Result?): Int {
        /*
        *  lastName is the first field to look at; if equal, look at firstName
        *  if equal, look at id
        */
        val lastCompare: Int
        val firstCompare: Int
        var leftName: String?
        var rightName: String?
        val idCompare: Int
        val rightId: String?
        val leftId: String?
        //lastName
        leftName = left!!.getString("lastName")
        rightName = right!!.getString("lastName")
        if(leftName != null && rightName != null) {
            lastCompare = leftName.compareTo(rightName)
        } else {
            lastCompare = 0
        }
        if (lastCompare == 0) {
            //firstName
            leftName = left.getString("firstName")
            rightName = right.getString("firstName")
            if(leftName != null && rightName != null) {
                firstCompare = leftName.compareTo(rightName)
            } else {
                firstCompare = 0
            }
            if (firstCompare == 0) {
                //Id
                leftId = left.getString("id")
                rightId = right.getString("id")
                if(leftId != null && rightId != null) {
                    // Ids are lower-cased with the default locale first, so "ABC" and "abc" tie
                    // and return 0.
                    idCompare = leftId.lowercase(Locale.getDefault()).compareTo(rightId.lowercase(Locale.getDefault()))
                } else {
                    idCompare = 0
                }
                return idCompare
            } else {
                return firstCompare
            }
        } else {
            return lastCompare
        }
    }

    /**
     * Builds one complete list per PageResult and emits it once with onNext. If cancelled partway
     * through, it logs and returns without emitting, so a page that has been superseded is
     * dropped.
     */
    private fun doEmitWithPageResults(emitter: FlowableEmitter<List<EpoxyModel<*>>>, pageResult: PageResult) {
        val models = ArrayList<EpoxyModel<*>>()
        val isResidentsMode = listMode == LIST_MODE_RESIDENTS
        val isTeamMembersListMode = listMode == LIST_MODE_TEAM_MEMBERS

        // An exhausted result yields LoadingModel(0) and no user rows. In users mode the
        // unassigned row may still be appended below.
        if(pageResult.exhausted) {
            models.add(LoadingModel(0))
        } else {
            @Suppress("UNCHECKED_CAST")
            val viewModels = pageResult.items as List<UserViewModel>
            // An empty failed page shows a single LoadingModel(1) in place of rows.
            if(viewModels.isEmpty() && pageResult.failed) {
                models.add(LoadingModel(1))
            } else {
                // Only users mode gets the "people" header, which sits at index 0.
                if(!isResidentsMode && !isTeamMembersListMode) {
                    val assigneeHeader = AssigneeHeaderViewModel("assignee_user_header",
                        workerContext.getString(R.string.people))
                    models.add(assigneeHeader)
                }
                for (viewModel: UserViewModel in viewModels) {
                    if(emitter.isCancelled) {
                        timber.log.Timber.w("Emitter cancelled in user provider model builder")
                        return
                    }
                    // Later rows are appended after the current user. Example: header H with rows
                    // A, Me, B gives H, Me, A, B; in the other modes the list would be Me, A, B.
                    if(viewModel.rowId.equals(currentUser.docId()) && !isResidentsMode && !isTeamMembersListMode) {
                        //the current user goes to the top of the list, right below the header
                        models.add(1, viewModel)
                    } else if(viewModel.rowId.equals(currentUser.docId())) {
                        models.add(0, viewModel)
                    } else {
                        models.add(viewModel)
                    }
                }
                // A trailing LoadingModel(1) follows the rows already received when the page
                // failed or is still loading.
                if(pageResult.failed || pageResult.loading) {
                    models.add(LoadingModel(1))
                }
            }
        }

        // The unassigned choice is appended last, only in users mode. It is left out while the
        // page failed or is refreshing.
        if(!isResidentsMode && !pageResult.failed && !pageResult.refreshing && !isTeamMembersListMode) {
            val unassignedVM = UserViewModel(
                "unassigned",
                workerContext.getString(R.string.unassigned),
                "unassigned", false, false,
                openedFromPlaceholder,
                false,
                false
            )
            unassignedVM.layout(R.layout.row_update_assignee)
            val circledXDrawable: Drawable? =
                ContextCompat.getDrawable(workerContext, R.drawable.ic_remove_user_circle)
            unassignedVM.setQueryables(Queryable("unassigned"))
            unassignedVM.isFalseMaterialRowIconSizeLarge = true
            val iconParams = ImageRequestFactory.newRequest()
            iconParams.drawable = circledXDrawable
            iconParams.scaleType = ScaleType.ICON
            unassignedVM.rowIconParams = iconParams
            // The unassigned row starts selected only when no team is selected and selectedUserId
            // is exactly "unassigned".
            val selectedTeam = selectedTeamId != null
            val isUnassigned = com.facebook.imageutils.UiHelpers.areEqual("unassigned", selectedUserId)
            if (!selectedTeam && isUnassigned) {
                unassignedVM.isSelected = true
            }
            if(!emitter.isCancelled) {
                models.add(unassignedVM)
            } else {
                timber.log.Timber.w("Emitter cancelled in user provider model builder")
                return
            }
        }

        // Last cancellation check before the single emission for this PageResult.
        if(!emitter.isCancelled) {
            emitter.onNext(models)
        } else {
            timber.log.Timber.w("Emitter cancelled in user provider model builder")
        }
    }

    /*
     * Builds the user for a row, or returns null when the row is not listed in the current mode.
     */
    private fun userForQueryRow(result: Result): DocumentRecord? {
        val user = DocumentRecord(result)
        val isUnselectable = result.d("unselectable") == true
        // This role text becomes the subheading outside residents mode.
        user.text = result.getString("role")
        // A row with a null or empty user id is logged as an error and dropped.
        if (user.userId == null || user.userId.equals("")) {
            Timber.e("No user id for queryRow")
            return null
        }
        // Answering-service and system users for this location, and users flagged unselectable,
        // are never listed.
        if (SPUser.isAnsweringServiceUser(location, user.userId) ||
            SPUser.isSystemUser(location, user.userId) || isUnselectable) {
            return null
        }
        // Residents are kept only in residents mode, and non-residents only in users and
        // team-members modes.
        val isResident = user.isResident
        return if (isResident && listMode == LIST_MODE_RESIDENTS) {
            user
        } else if (!isResident && listMode == LIST_MODE_USERS ||
            !isResident && listMode == LIST_MODE_TEAM_MEMBERS) {
            user
        } else {
            null
        }
    }

    /**
     * Returns null, which drops the row, when a resident's place cannot be found in residents
     * mode. Otherwise it sets every field the row shows.
     */
    private fun viewModelForUser(user: DocumentRecord): UserViewModel? {
        val displayName: SpannableStringBuilder
        val sortName: String
        // Set only for the current user, whose row shows and sorts by the "me" string.
        var promptCompletionCheckedName = false
        val isResidentsMode = listMode == LIST_MODE_RESIDENTS
        var residentPlaceId: String? = null
        var residentPlaceName: String? = null
        val subheadingText: String?

        if (com.facebook.imageutils.UiHelpers.areEqual(currentUser.docId(), user.userId)) {
            displayName = SpannableStringBuilder(
                workerContext.getString(R.string.me))
            sortName = displayName.toString()
            promptCompletionCheckedName = true
        } else {
            displayName = SpannableStringBuilder(ObmeViaUtils.resolveDisplayName(user, workerContext))
            val context = workerContext
            // residents sort by last name, everyone else by display name first
            sortName = if (user.isResident) {
                // Each choice falls back to the full name built by ObmeViaUtils when the preferred
                // name fields are null.
                user.lastName ?: ObmeViaUtils.buildFullName(user, context)
            } else {
                user.displayName ?: user.lastName ?: ObmeViaUtils.buildFullName(user, context)
            }
        }

        // Outside residents mode the subheading is the role text. Non-residents listed in
        // residents mode get no subheading.
        if (isResidentsMode) {
            if (user.isResident) {
                //the resident's place gives the "unit" shown as subheading
                try {
                    // An exception from the lookup or a null place id drops the row, so no
                    // resident is shown without a unit.
                    residentPlaceId = UserPlaceAssociationHelper.getUserAssociatedPlaceId(
                        user.userId, location.docId(), placeAssociationQuerier
                    )
                } catch (e: Exception) {
                    Timber.e(e, "User place association lookup failed.");
                    return null
                }
                if(residentPlaceId == null) {
                    Timber.v("User [%s] did not produce an associated place. Skipping model build.", user.userId);
                    return null
                }
                // Throws if the location has no site or place names. The short name becomes both
                // the subheading and part of the search text.
                residentPlaceName = location.site!!.sitePlaceNames!!.shortNameForPlace(residentPlaceId)
                subheadingText = residentPlaceName
            } else {
                subheadingText = null
            }
        } else {
            subheadingText = user.text
        }
        // A subheading that fails hasText is stored as null, not wrapped.
        val textDisplaySeq: SpannableStringBuilder? =
            if (com.facebook.imageutils.UiHelpers.hasText(subheadingText)) SpannableStringBuilder(subheadingText) else null

        val viewModel = UserViewModel(user.userId,
            displayName, sortName, promptCompletionCheckedName, isResidentsMode, openedFromPlaceholder, false, listMode == LIST_MODE_TEAM_MEMBERS)

        viewModel.subheadingTextDisplaySequence = textDisplaySeq
        viewModel.associatedResidentPlace = residentPlaceId
        viewModel.isTwoLineMaterialRow = true

        // Joining the place name into the queryable lets a search match a resident by unit as well
        // as by name.
        if (residentPlaceName != null) {
            viewModel.setQueryables(Queryable(androidx.camera.core.impl.utils.StringJoinUtils.join(ObmeViaUtils.resolveDisplayName(user, workerContext), residentPlaceName)))
        } else {
            viewModel.setQueryables(Queryable(ObmeViaUtils.resolveDisplayName(user, workerContext)))
        }

        //should only allow one section to be selected...
        val selection = com.facebook.imageutils.UiHelpers.areEqual(user.userId, selectedUserId)
        var teamMemberSelection = false
        var residentSelection = false
        // Selection needs both an id match and the matching mode: team-members mode requires a
        // selected team, and the other modes require none. Example: with selectedUserId "u1" and
        // selectedTeamId "t1", u1 is selected only in team-members mode.
        if (listMode == LIST_MODE_TEAM_MEMBERS && selectedTeamId != null && selection) {
            //should only allow team members if we are currently in TEAM MEMBERS MODE
            teamMemberSelection = true
        } else {
            if (listMode != LIST_MODE_TEAM_MEMBERS && selectedTeamId == null && selection) {
                //should only allow people / residents if we are currently in PEOPLE / RESIDENT MODE
                residentSelection = true
            }
        }
        viewModel.isSelected = teamMemberSelection || residentSelection

        val displayParams = DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(null, false, user, ObmeViaMobileApp.appContext)
        viewModel.userDisplayParams = displayParams
        displayParams.hasBorder = false

        return viewModel
    }

    /**
     * Throws on a null row. For each row kept by userForQueryRow, the listener gets the user's
     * team ids before the view model is built, even if viewModelForUser then drops the row.
     */
    override fun transform(row: Result?): UserViewModel? {
        val user = userForQueryRow(row!!)
        if (user != null) {
            teamQueryEventListener.onTeamQueryEvent(user.getTeamIds())
            return viewModelForUser(user)
        } else {
            return null
        }
    }
}
