/*
 * Builds a filter section that lists the members of one team at the current location, each as a
 * toggleable checkbox row. Construction queries the user database once. It turns matching users
 * into AssigneeItem rows, each with a name and an avatar request, and fills allItems. It then
 * copies them into visibleItems, which drives the row count and binding. A tap adds or removes a
 * user id in the settings' per-team map, calls mutate and redraws that row. configureAfterInit
 * must run after construction to create the runnables and register one with the settings and the
 * adapter.
 */
package taskfilter2

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.L_2 as Expression
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper
import com.obmevia.sightplanlib.model.user.UserLocationValidationHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import app.database2.DatabaseManager
import filterstate.ItemState
import app.remotefetch.ImageRequestBuilder
import app.query2.UserQueries
import app.di2.AppSession
import timber.log.Timber
import app.files2.ObmeViaUtils as UserDisplayUtils
import app.filtering.MapState

class TeamMemberFilterSection(
    context: FragmentActivity,
    filterSettings: TaskFilterSettings?,
    val teamId: String?,
    val sectionTitle: String?
) : FilterCategory() {
    /**
     * Both lists start empty, so counting and binding still work when the query in init fails.
     */
    val itemState = ItemState().apply {
        allItems = ArrayList()
        visibleItems = ArrayList()
    }
    /**
     * Read once at construction; loadTeamMembers dereferences it with !!, so a session without a
     * location throws NullPointerException, which the catch in init does not cover.
     */
    val currentDocId = AppSession.getInstance().location?.docId()

    /**
     * These stay null until configureAfterInit creates them.
     */
    var updateRunnable: AssigneeTeamMenuClickListener? = null
    var refreshRunnable: AssigneeTeamMenuClickListener? = null
    var filterChangeRunnable: AssigneeTeamRefreshRunnable? = null

    init {
        // A missing settings object is only logged; construction carries on, and later code reads
        // filterSettings through safe calls.
        if (filterSettings == null) {
            Timber.e("No task filter settings for status; cannot continue!")
        }
        this.filterSettings = filterSettings
        this.context = context

        // Only CouchbaseLiteException is caught, which leaves the section with empty lists.
        try {
            // load list of users into local cache list
            loadTeamMembers()
        } catch (e: CouchbaseLiteException) {
            Timber.e(e, "TaskFilterTeamMemberSection filter failed to run query!")
        }
    }

    /**
     * Run a query on the user database to gather the users of this team
     */
    fun loadTeamMembers() {
        val database = DatabaseManager.getInstance().database
        val userQueries = UserQueries(database)

        // Restricts results to users assignable at this location, combined through and() with a
        // condition on the "unfilterable" property.
        val options = UserLocationValidationHelper.isUserAssignableAtLocationExpression(currentDocId!!)
            .and(Expression.i("unfilterable").e(Expression.c(true)))

        // The query does not filter by team; each row is checked against teamId below.
        val queryResults = userQueries.usersInLocationQuery(currentDocId!!, false, options, false, null).execute()

        for (result in queryResults) {
            // read user
            val userModel = MapState(result.toMap())

            // Keeps only users whose team ids include this section's teamId.
            if (userModel.getTeamIds().contains(teamId)) {
                itemState.allItems.add(
                    AssigneeItem().apply {
                    val imageRequest = ImageRequestBuilder()
                    iconStyle = imageRequest
                    userId = userModel.userId
                    // The display name serves both as the title, through sortKey, and as the
                    // subtitle.
                    sortKey = UserDisplayUtils.resolveDisplayName(userModel, context)
                    subtitle = UserDisplayUtils.resolveDisplayName(userModel, context)

                    // Temporary users get the theme's highlight color behind their initials; all
                    // other users get colorOnSurface.
                    val initialsColor = if (userModel.isTempUser) {
                        val typedValue = TypedValue()
                        context.theme.resolveAttribute(R.attr.colorControlHighlight, typedValue, true)
                        typedValue.data
                    } else {
                        val typedValue = TypedValue()
                        context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
                        typedValue.data
                    }

                    // Users with a profile image load its locally stored thumbnail and show a 30dp
                    // by 30dp initials drawable with 12dp text as a placeholder; other users get
                    // that drawable directly.
                    if (userModel.hasProfileImage()) {
                        imageRequest.apply {
                            setAttachment(userModel.getBaseAttachmentId(), ImageAttachmentType.THUMBNAIL)
                            // Served from the local store only, never fetched over the network.
                            useNetwork = false
                            val textColor = TypedValue()
                            context.theme.resolveAttribute(R.attr.colorOnPrimary, textColor, true)
                            placeholderImage = LegacyUserImageHelper.buildTextDrawable(
                                UserDisplayUtils.getInitials(userModel),
                                userModel.isTempUser,
                                context,
                                Device.dpToPx(30),
                                Device.dpToPx(30),
                                Device.dpToPx(12),
                                initialsColor,
                                textColor.data
                            )
                        }
                    } else {
                        val textColor = TypedValue()
                        context.theme.resolveAttribute(R.attr.colorOnPrimary, textColor, true)
                        val initialsDrawable = LegacyUserImageHelper.buildTextDrawable(
                            UserDisplayUtils.getInitials(userModel),
                            userModel.isTempUser,
                            context,
                            Device.dpToPx(30),
                            Device.dpToPx(30),
                            Device.dpToPx(12),
                            initialsColor,
                            textColor.data
                        )
                        imageRequest.reset()
                        imageRequest.drawable = initialsDrawable
                    }
                })

            }
        }

        // A separate copy, so replacing or trimming visibleItems leaves allItems intact.
        itemState.visibleItems = ArrayList(itemState.allItems)
    }

    override fun getViewTypeForPosition(position: Int): Int {
        return 0
    }

    override fun itemsInCategory(): Int {
        // Counts visibleItems rather than allItems, so row positions index into the visible list.
        return itemState.visibleItems.size
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return false
    }

    override fun headerViewForPosition(position: Int): View? {
        return null
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun setViewOffsets(rect: Rect, position: Int) {
        // Only the section's first row gets top spacing, which separates it from the section
        // above.
        if (position == rangeStart) {
            rect.set(0, subCategorySpacing, 0, 0)
        }
    }

    /**
     * Binds a category item to its view holder
     */
    override fun bindCategoryItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Adapter positions span all sections, so subtracting rangeStart gives the index within
        // this section; for example, position 7 with rangeStart 5 reads item 2.
        val trueIndex = (position - rangeStart)
        val item = itemState.visibleItems[trueIndex]

        val holder = viewHolder as CategoryViewHolder
        bindSeparators(holder, position)
        holder.arrowView.visibility = View.VISIBLE
        holder.largeIconView.apply {
            visibility = View.VISIBLE
            layoutParams.height = Device.dpToPx(30)
            layoutParams.width = Device.dpToPx(30)

            val iconAttachment = item.iconStyle
            // A row with no image request, or with a request that has no image, hides its icon.
            if (iconAttachment != null && iconAttachment.hasImage) {
                applyAttachment(iconAttachment)
            } else {
                visibility = View.GONE
            }
        }
        val titleView = holder.titleView
        titleView.text = item.sortKey
        val subtitleView = holder.subtitleView
        val arrowView = holder.arrowView
        // A row counts as selected when the settings map holds this teamId with a set containing
        // the user's id; a null anywhere along that chain leaves the row unselected.
        val filterSettings = filterSettings as TaskFilterSettings?
        if (filterSettings != null && filterSettings.assigneeTeamDocumentIds?.get(teamId)?.contains(item.userId) == true) {
            titleView.setTextColor(SELECTED_COLOR)
            subtitleView.setTextColor(SELECTED_COLOR)
            arrowView.setImageDrawable(selectedCheckbox)
            arrowView.setColorFilter(SELECTED_COLOR)
        } else {
            titleView.setTextColor(NORMAL_COLOR)
            // Unselected rows dim the subtitle with a fixed disabled color instead of
            // NORMAL_COLOR.
            subtitleView.setTextColor(context.resources.getColor(R.color.colorDarkDisabled))
            arrowView.setImageDrawable(unselectedCheckbox)
            arrowView.setColorFilter(NORMAL_COLOR)
        }
    }

    override fun categoryItemSelected(holder: CategoryViewHolder, selectedView: View) {
        val position = holder.adapterPosition
        // Uses the same position-minus-rangeStart mapping as binding.
        val item = itemState.visibleItems[position - rangeStart]

        val userDocId = item.userId
        // Shadows the property so the null checks below smart-cast a stable local value.
        val teamId = teamId

        val filterSettings = filterSettings as TaskFilterSettings?
        val map = filterSettings?.assigneeTeamDocumentIds
        val set = map?.get(teamId)
        // This toggles the user: if present, remove it; otherwise add it.
        // The stored member sets are read-only, so each change stores a new set.
        if (filterSettings != null && map != null && set != null && teamId != null && set.contains(userDocId)) {
            // Example: with {a, b} stored, tapping a stores {b}; tapping b after that empties the
            // set and removes the team's key.
            val remaining = set.filter { it != userDocId }.toSet()
            // if empty, remove key
            if (remaining.isEmpty()) {
                map.remove(teamId)
            } else {
                map[teamId] = remaining
            }
        } else if (teamId != null && userDocId != null) {
            // create new entry, or add to the team's existing one
            map?.set(teamId, (map[teamId] ?: emptySet()) + userDocId)
        }

        // Runs even when nothing was stored, such as when the settings map is null and map?.set is
        // skipped.
        filterSettings?.mutate()

        // The adapter is held weakly; if it is gone, the row is not redrawn.
        filterAdapterWeakReference.get()?.let { adapter ->
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Creates the runnables and registers them with the filter settings and the adapter
     */
    override fun configureAfterInit() {
        // The integer argument is the only difference between the two listeners.
        updateRunnable = AssigneeTeamMenuClickListener(this, 0)
        refreshRunnable = AssigneeTeamMenuClickListener(this, 1)

        filterChangeRunnable = AssigneeTeamRefreshRunnable(this, 0)

        // run this once so the initial model is built first
        filterChangeRunnable?.let { filterChange ->
            (filterSettings as TaskFilterSettings?)?.addChangeRunnable(filterChange)
            filterChange.run()

            // add to be run if needed
            filterAdapterWeakReference.get()?.changeRunnables?.add(filterChange)
        }

        // If the adapter is gone, the after-init runnable is neither stored nor run, but the
        // settings registration above still takes place.
        filterAdapterWeakReference.get()?.afterInitRunnable = AssigneeTeamRefreshRunnable(this, 1)
        filterAdapterWeakReference.get()?.afterInitRunnable?.run()
    }

    /**
     * Does nothing; reacting to settings changes is left to the runnable registered in
     * configureAfterInit.
     */
    override fun filterSettingsChanged() {
    }
}
