/*
 * Turns collected team ids into a paged list of Epoxy rows for picking a team. Ids arrive through
 * onTeamQueryEvent before beginWork. The page controller runs the team-name query built from those
 * ids, converts rows through transform, orders them with compare and publishes PageResults.
 * getModelFlow turns each result into a header plus team rows.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.teams

import android.content.Context
import app.buildinfo.BaseWorker
import app.database2.DatabaseManager
import app.filtering.TeamSummary
import app.paging.PageContext
import app.paging.PageController
import app.paging.PageResult
import app.query2.AssignmentQueries
import com.airbnb.epoxy.EpoxyModel
import com.couchbase.lite.Query
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.transformation.TransformationComponent
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.AssigneeHeaderViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.UserViewModel
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import timber.log.Timber
import java.util.Comparator

class PagedTeamsProvider(context: Context?, private val database: DatabaseManager, private val location: SPLocation?,
                         private var openedFromPlaceholder: Boolean) :
    BaseWorker(context, "TeamsProviderThread"),
    TransformationComponent<k0, UserViewModel>, Comparator<k0> {

    /**
     * Set by setSelectedTeamId and read only in viewModelForTeam, so a change affects rows built
     * afterwards.
     */
    private var selectedTeamId: String? = null
    /**
     * Only appended to, never cleared, so the same id can appear several times; the query
     * collapses duplicates while viewModelForTeam counts them.
     */
    private var teamIds = mutableListOf<String>()

    /**
     * Declared after teamIds, so that list already exists when this initializer hands this to the
     * controller.
     */
    private val pageController: PageController = getPageControllerForTeamSelection()

    /**
     * With no ids nothing starts, so onTeamQueryEvent has to run first for any page to load.
     */
    override fun beginWork() {
        if (teamIds.isNotEmpty()) {
            pageController.beginWork()
        }
    }

    override fun destroy() {
        pageController.destroyBase()
    }

    fun getModelFlow(): Flowable<List<EpoxyModel<*>>>  {
            // Emptiness is checked once, at call time: with no ids the flow emits one empty list
            // and completes, even if ids are added later.
            return if (teamIds.isEmpty()) {
                Flowable.just(listOf())
            } else {
                (pageController.pageResultFlow as Flowable<PageResult>).switchMap {
                    Flowable.create<List<EpoxyModel<*>>>(
                        { emitter -> doEmitWithPageResults(emitter, it) },
                        BackpressureStrategy.LATEST
                    )
                }
            }
    }

    private fun doEmitWithPageResults(emitter: FlowableEmitter<List<EpoxyModel<*>>>, pageResults: PageResult) {
        val modelBuilder = ArrayList<EpoxyModel<*>>()

        // The header is added only when there are rows, so an empty page yields an empty list
        // rather than a lone header.
        if (pageResults.items.isNotEmpty()) {
           modelBuilder.add(AssigneeHeaderViewModel("assignee_team_header", workerContext.getString(R.string.assignee_teams_header)))
        }

        for (user: UserViewModel in pageResults.items as List<UserViewModel>) {
            if (emitter.isCancelled) {
                Timber.w("Emitter cancelled in team provider model builder")
            }
            modelBuilder.add(user)
        }

        if (emitter.isCancelled) {
            Timber.w("Emitter cancelled in team provider model builder")
            return
        }
        emitter.onNext(modelBuilder)
    }

    fun getTeamQuery(): Query {
        val database1 = database.database
        // toSet collapses duplicate ids; a null location passes a null organization id.
        return AssignmentQueries(database1)
            .teamNamesQuery(teamIds.toSet(), location?.organizationId)
    }

    fun onTeamQueryEvent(newTeamIds: List<String>) {
        teamIds.addAll(newTeamIds)
    }

    private fun getPageControllerForTeamSelection() : PageController {

        val pageContext = object : PageContext() {
            override fun getQuery(): Query {
                return getTeamQuery()
            }
        }

        val sectioner = object: Sectioner {
            override fun sectionNameForRow(queryRow: k0): String {
                // Every row gets the same empty name and -1 id, so all teams share one section.
                return ""
            }

            override fun sectionIdForRow(queryRow: k0): Int {
                return -1
            }
        }

        return PageController(pageContext, this, this, sectioner, true, 100)
    }

    fun queueLoadMore() {
        pageController.requestNextPage()
    }

    fun setSelectedTeamId(selectedTeamId: String?) {
        this.selectedTeamId = selectedTeamId
    }

    // The team View Model builder
    private fun viewModelForTeam(team: TeamSummary) : UserViewModel {
        val modelBuilder =
            UserViewModel(team.teamId, team.teamName, team.teamName, false, false,
                this.openedFromPlaceholder, true, false)
        // Counts how often this id appears in teamIds; with teamIds [a, a, b], team a shows 2
        // members.
        val numUsersInTeam =  teamIds.count { it == team.teamId }
        modelBuilder.subheadingTextDisplaySequence = workerContext.getString(R.string.x_members_subheading, numUsersInTeam)
        modelBuilder.isTwoLineMaterialRow = true
        modelBuilder.setQueryables(Queryable(team.teamName))

        // Marks the row selected when its id matches the one given to setSelectedTeamId.
        if (com.facebook.imageutils.UiHelpers.areEqual(team.teamId, selectedTeamId)) {
            modelBuilder.isSelected = true
        }

        val displayParams =
            DisplayableUserProfileViewAttachmentHelper.teamProfileImageParams(team.teamName, workerContext)

        // Don't show the borders
        displayParams?.apply {
            hasBorder = false
        }

        modelBuilder.userDisplayParams = displayParams
        return modelBuilder
    }

    override fun transform(result: k0): UserViewModel {
        return viewModelForTeam(TeamSummary(result))
    }

    override fun compare(left: k0, right: k0): Int {
        // If either side is null the elvis returns 0 from compare, so such rows rank equal to any
        // other.
        return (left.g("teamName") ?: return 0).compareTo(right.g("teamName") ?: return 0)
    }
}
