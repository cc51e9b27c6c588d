/*
 * Builds the assignee section of the task filter list: users assignable at the session's location,
 * a "no assignee" entry and, when feature teams are on, the teams those users belong to. The
 * constructor runs the database queries once and fills sectionData. Rows are then bound from
 * sectionData.second, with the selection state read from the shared TaskFilterSettings. Tapping a
 * row's header toggles that id in the settings, and tapping a team's chevron opens the
 * team-members sub-screen. configureAfterInit must run after construction, because it creates the
 * menu actions and registers the refresh runnables.
 */
package taskfilter2

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.database2.DatabaseManager
import app.di2.AppSession
import app.dispatch.BaseFilterFragment
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import app.filtering.MapState
import app.filtering.TeamSummary
import app.holder.TaggedHolder
import app.imaging.ImageRequestFactory
import app.query2.AssignmentQueries
import app.query2.UserQueries
import app.remotefetch.ImageRequestBuilder
import app.taskfilter.SubFilterScreen
import features.FeatureTeamsChecker
import com.couchbase.lite.L_2
import com.couchbase.lite.u_2
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.teams.TeamImageHelper
import com.obmevia.sightplanlib.model.teams.TeamNameHelper
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * A filter category whose rows map to sectionData.second. Adapter positions are converted to list
 * indexes by subtracting rangeStart.
 */
class TaskAssigneeFilterSection(_context: FragmentActivity, filterSettings: TaskFilterSettings?) : FilterCategory() {
    /**
     * Document id of the session location, read once in init. Both location queries depend on it,
     * so a null location fails at construction.
     */
    private val currentDocId: String?

    val sectionData = AssigneeSectionData()

    /**
     * Created in configureAfterInit with mode 0. It is registered both on the filter settings and
     * in the adapter's change runnables, so settings changes refresh this section.
     */
    var settingsRunnable: FilterUpdateRunnable? = null

    /**
     * Both listeners stay null until configureAfterInit runs, so the two public getters below
     * return null before then.
     */
    private var primaryRunnable: FilterMenuItemClickListener? = null
    private var secondaryRunnable: FilterMenuItemClickListener? = null

    /** The menu action shown while every user is selected: it clears the selection (mode 0). */
    val allSelectedAction: FilterMenuItemClickListener?
        get() = primaryRunnable

    /** The menu action shown otherwise: it selects every listed user (mode 1). */
    val otherRadioButton: FilterMenuItemClickListener?
        get() = secondaryRunnable

    /**
     * Settings and context are assigned before loadAssigneeItems, because item loading reads
     * context for strings and drawables. A query failure is logged and leaves the section with
     * whatever items were added before the failure.
     */
    init {
        if (filterSettings == null) {
            Timber.e("No task filter settings for status; cannot continue!")
        }

        this.filterSettings = filterSettings
        context = _context


        currentDocId = AppSession.getInstance().location!!.docId()

        try {
            loadAssigneeItems()
        } catch (e: u_2) {
            Timber.e(e, "TaskFilterAssigneeSection filter failed to run query!")
        }
    }

    /**
     * Returns null, and headerViewForPosition and hasHeaderForPosition return null and false, so
     * every row comes from the view-type path and no section header is drawn.
     */
    override fun viewForPosition(pos: Int) : View? {
        return null
    }

    /**
     * Excluded items, such as the "People" and "Teams" headings added in loadAssigneeItems, use
     * view type 7 and bind as plain text rows; all other rows use type 0.
     */
    override fun getViewTypeForPosition(pos: Int) : Int {
        val item: UserListItem = sectionData.second[pos]
        return if (item.excluded) {
            7
        } else {
            0
        }
    }

    override fun headerViewForPosition(pos: Int) : View? {
        return null
    }

    override fun hasHeaderForPosition(pos: Int) : Boolean {
        return false
    }

    override fun itemsInCategory() : Int {
        return sectionData.second.size
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder, pos: Int) {
        // pos is an adapter position; for example, with rangeStart 5 and pos 7, the item at index
        // 2 is bound.
        val itemPos = pos - rangeStart

        val item: UserListItem = sectionData.second[itemPos]
        val name = item.displayableName

        // Excluded rows only need their text, so they skip the icon, separator and checkbox setup
        // below.
        if (item.excluded) {
            (holder as FilterTextViewHolder).title.text = name
            return
        }

        val catItemHolder = holder as CategoryViewHolder
        bindSeparators(catItemHolder, pos)

        catItemHolder.arrowView.visibility = View.VISIBLE

        // The icon is sized to 30dp on every bind. When the image is missing or not ready, the
        // icon is hidden rather than left showing an earlier binding's picture.
        val imageView = catItemHolder.largeIconView
        imageView.visibility = View.VISIBLE
        imageView.layoutParams.height =
            Device.dpToPx(30)
        imageView.layoutParams.width =
            Device.dpToPx(30)
        val attachment = item.image

        if (attachment != null && attachment.isReady) {
            imageView.applyAttachment(attachment)
        } else {
            imageView.visibility = View.GONE
        }

        catItemHolder.titleView.text = name

        val filterSettings = this.filterSettings as TaskFilterSettings?

        val hidden = item.hidden
        val id = item.userId
        val subtitleView: TextView = catItemHolder.subtitleView
        val arrowView: ImageView = catItemHolder.arrowView

        // An unselected item skips the selected styling but still gets its team chevron below
        run selection@{
            // A row counts as selected when its id is in assigneesDocumentIds, or when it has a
            // non-empty member set in assigneeTeamDocumentIds. Only when both are false does it
            // get the normal colours and an empty checkbox.
            if (filterSettings?.assigneesDocumentIds?.contains(id) != true) {
                val assigneeSet = filterSettings?.assigneeTeamDocumentIds?.get(id)
                if (assigneeSet == null || assigneeSet.isEmpty()) {
                    catItemHolder.titleView.setTextColor(NORMAL_COLOR)
                    subtitleView.setTextColor(context.resources.getColor(R.color.ui_svg_accent))
                    arrowView.setImageDrawable(unselectedCheckbox)
                    arrowView.setColorFilter(NORMAL_COLOR)
                    return@selection
                }
            }

            catItemHolder.titleView.setTextColor(SELECTED_COLOR)
            subtitleView.setTextColor(SELECTED_COLOR)
            arrowView.setColorFilter(SELECTED_COLOR)

            // Team rows compare the selected member count with the team's full membership. For
            // example, 2 of 4 members gives a partial checkbox, while 0 or 4 of 4 (or a missing
            // count) gives a full one.
            if (hidden) {
                val filteredTeamSize = filterSettings?.assigneeTeamDocumentIds?.get(id)?.size
                val originalTeamSize = sectionData.third[id]?.size

                if (filteredTeamSize != null && originalTeamSize != null && filteredTeamSize > 0 && filteredTeamSize < originalTeamSize) {
                    arrowView.setImageDrawable(partiallySelectedCheckbox)
                } else {
                    arrowView.setImageDrawable(selectedCheckbox)
                }
            } else {
                arrowView.setImageDrawable(selectedCheckbox)
            }
        }

        // Team rows get a chevron in borderLayout; categoryItemSelected treats a tap there as
        // navigation instead of a selection toggle.
        if (hidden) {
            val arrowRight = newDrawableContainer(context)
            arrowRight.setImageDrawable(circleSubnavigationChevron)
            val layout = catItemHolder.borderLayout
            layout.visibility = View.VISIBLE
            layout.addView(arrowRight)
        }
    }

    /**
     * Only the first row of the section gets top spacing, which separates it from the category
     * above.
     */
    override fun setViewOffsets(rect: Rect, pos: Int) {
        if (pos == rangeStart) {
            rect.set(0, subCategorySpacing, 0, 0)
        }
    }

    @Throws(u_2::class)
    private fun loadAssigneeItems() {
        val db = DatabaseManager.getInstance().cbDatabase
        val query = UserQueries(db)

        // Users must be assignable at the current location, combined with a condition on their
        // "unfilterable" property.
        val isUserAssignable = UserLocationValidationHelper
            .isUserAssignableAtLocationExpression(currentDocId!!)
            .and(L_2.i("unfilterable").e(L_2.c(true)))

        val isUserAssignableQuery = query.usersInLocationQuery(
            currentDocId!!,
            false,
            isUserAssignable, false,
            null
        )

        val currentUser = AppSession.getInstance().user
        val userId = currentUser?.docId()

        val rs = isUserAssignableQuery.execute()

        // Only the first row whose userId matches the session user gets the true flag. If there is
        // no session user, userId is null and no row gets it.
        var addedCurrentUser = false

        val flatTeamIds = ArrayList<String>()

        for (row in rs) {
            val map = row.toMap()
            val mapState = MapState(map)

            if (!addedCurrentUser) {
                if (mapState.userId == userId) {
                    sectionData.first.add(UserListItem(this, mapState, true))
                    addedCurrentUser = true
                } else {
                    sectionData.first.add(UserListItem(this, mapState, false))
                }
            } else {
                sectionData.first.add(UserListItem(this, mapState, false))
            }

            // Every team id of every user is collected, duplicates included, for the team-name
            // query. The third map is built as team id to the set of member user ids; the set
            // removes duplicate members.
            val mapTeamIds = mapState.getTeamIds()

            flatTeamIds.addAll(mapTeamIds)

            for (mapTeamId in mapTeamIds) {
                if (sectionData.third.containsKey(mapTeamId)) {
                    sectionData.third[mapTeamId]?.add(mapState.userId)
                } else {
                    val mapUserIdSet: MutableSet<String> = mutableSetOf()
                    mapUserIdSet.add(mapState.userId)
                    sectionData.third[mapTeamId] = mapUserIdSet
                }
            }
        }

        // Sorting happens before the headings and the unassigned entry are inserted, so those keep
        // their fixed positions.
        sectionData.first.sort()

        sectionData.first.add(0, UserListItem(
            context.getString(R.string.users_filter_header_people)
        ))

        val unassignedText = context.getString(R.string.no_assignee)
        val unassignedDrawable = ContextCompat.getDrawable(context, R.drawable.avatar_unassigned)
        val unassignedImageHelper = ImageRequestFactory.createInitHelper()
        unassignedImageHelper.drawable = unassignedDrawable

        // The "unassigned" id is what gets stored in assigneesDocumentIds when this row is
        // selected.
        val unassignedUserListItem = UserListItem().apply {
            this.userId = "unassigned"
            displayableName = unassignedText
            subtitle = unassignedText
            image = unassignedImageHelper
        }

        // Index 2 puts the unassigned entry after the people header and the first sorted user; with
        // no user rows it goes right after the header.
        sectionData.first.add(minOf(2, sectionData.first.size), unassignedUserListItem)

        val location = AppSession.getInstance().location

        val organizationModel = ModelProvider.modelForId(location?.organizationId) as SPOrganizationalUnit?
        val globalEnvironmentData = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?

        val isFeatureTeamsEnabled = FeatureTeamsChecker.isFeatureTeamsEnabled(
            location?.featureTeamsEnabled,
            organizationModel?.featureTeamsEnabled,
            globalEnvironmentData?.featureTeamsEnabled()
        )

        // Team rows are added only when at least one listed user has a team and feature teams are
        // enabled by the location, organization or global settings check.
        if (flatTeamIds.isNotEmpty() && isFeatureTeamsEnabled) {
            val teamQuery = AssignmentQueries(
                DatabaseManager.getInstance().cbDatabase
            )

            val orgId = location?.organizationId

            val teamRs = teamQuery.teamNamesQuery(flatTeamIds.toSet(), orgId).execute()

            sectionData.first.add(UserListItem(
                context.getString(R.string.users_filter_header_teams)
            ))

            for (row in teamRs) {
                val teamSummary = TeamSummary(row.toMap())

                // Team rows reuse UserListItem with hidden = true. That flag is what
                // bindCategoryItem and categoryItemSelected test to apply team behaviour. The
                // image is a generated initials drawable, not a remote picture.
                val userListItem = UserListItem().apply {
                    val attachment = ImageRequestBuilder()
                    image = attachment
                    this.userId = teamSummary.teamId
                    val teamName = teamSummary.teamName
                    displayableName = teamName
                    subtitle = teamName
                    hidden = true
                    val initials = TeamNameHelper.getTeamInitial(teamName)
                    val drawable = TeamImageHelper.getTeamProfileImageDrawable(
                        this@TaskAssigneeFilterSection.context, initials, R.attr.emitter_dispatcher_resolve_attribute
                    )
                    attachment.reset()
                    attachment.drawable = drawable
                }

                sectionData.first.add(userListItem)
            }
        }

        // The adapter reads from this copy, so later changes to second do not alter the full list
        // in first.
        sectionData.second = ArrayList(sectionData.first)
    }

    /**
     * Called after the adapter is attached, because filterAdapterWeakReference must resolve for
     * the runnables to be registered. settingsRunnable runs once immediately, so the initial state
     * reflects the current settings.
     */
    override fun configureAfterInit() {
        primaryRunnable = FilterMenuItemClickListener(this, 0)
        secondaryRunnable = FilterMenuItemClickListener(this, 1)

        settingsRunnable = FilterUpdateRunnable(this, 0)

        val filterSettings = this.filterSettings as TaskFilterSettings?

        filterSettings?.addChangeRunnable(settingsRunnable!!)
        settingsRunnable?.run()
        filterAdapterWeakReference.get()?.changeRunnables?.add(settingsRunnable)

        // A second runnable with mode 1 becomes the adapter's after-init hook and also runs at
        // once.
        filterAdapterWeakReference.get()?.afterInitRunnable =
            FilterUpdateRunnable(this, 1)
        filterAdapterWeakReference.get()?.afterInitRunnable?.run()
    }

    /**
     * Intentionally does nothing here; settings changes reach this section through
     * settingsRunnable instead.
     */
    override fun filterSettingsChanged() {
    }

    override fun categoryItemSelected(holder: CategoryViewHolder, selectedView: View) {
        val adapterPosition = holder.getAdapterPosition()

        // Converts the adapter position back to a list index, in the same way as bindCategoryItem.
        val item: UserListItem = sectionData.second[adapterPosition - rangeStart]
        val id = item.userId

        if (selectedView == holder.headerLayout) {
            val filterSettings = this.filterSettings as TaskFilterSettings?
            val hidden = item.hidden

            if (filterSettings?.assigneesDocumentIds?.contains(id) == true) {
                // Assignee is in the list of assignees for the filter, remove (and any nested teams)
                filterSettings.assigneesDocumentIds?.remove(id)

                // For team rows, dropping the team id also drops its member set, so
                // bindCategoryItem no longer shows the team as selected.
                if (hidden) {
                    filterSettings.assigneeTeamDocumentIds?.remove(id)
                }
            } else if (id != null) {
                // Assignee is not in the list of assignees for the filter, add (and any nested teams)
                filterSettings?.assigneesDocumentIds?.add(id)

                // Selecting a team stores the full member set from third, which bindCategoryItem
                // later compares against to show a full checkbox.
                if (hidden) {
                    sectionData.third[id]?.let { members ->
                        filterSettings?.assigneeTeamDocumentIds?.put(id, members)
                    }
                }
            }
        } else if (selectedView == holder.borderLayout) {
            // A chevron tap posts an event and then asks the secondary listener fragment, if
            // present, to open the team-members screen for this team's id and name.
            EventBus.getDefault().post(
                AssigneeListTeamSubNavEvent()
            )

            val weakDelegate = filterAdapterWeakReference.get()?.secondaryListener
            val delegate = weakDelegate?.get() as BaseFilterFragment<*, SubFilterScreenType>?

            delegate?.moveForwardToNewFilterScreen(
                SubFilterScreen.TeamMembers,
                id,
                item.displayableName
            )
        }

        (this.filterSettings as TaskFilterSettings?)?.mutate()
        // Both tap paths end by calling mutate on the settings and redrawing only the tapped row.
        filterAdapterWeakReference.get()?.notifyItemChanged(adapterPosition)
    }
}
