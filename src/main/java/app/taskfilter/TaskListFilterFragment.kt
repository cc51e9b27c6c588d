/*
 * Builds the task list's filter screens: a root adapter holding a status section and a task
 * category section, and one adapter per sub-screen chosen by SubFilterScreen. Settings and the
 * update listener are copied from filterEmitter in onCreateView, and every section built later
 * reads that filterSettings. The assignee and team member sections are kept in fields. While the
 * fragment is started it is registered on the default EventBus, and each AssigneeListQueryEvent
 * refilters those sections' full lists by the query and pushes a DiffUtil result to their
 * adapters. Many steps use !! on session and settings values, so those must be present.
 */
package app.taskfilter

import app.dispatch.BaseFilterFragment
import app.database2.DatabaseManager
import app.di2.AppSession
import app.filter.places.PlaceFilterCategory
import app.filter.tags.FilterItemViewModel
import app.filter.tags.TagsCategory
import app.filter.tags.TagsFilterViewModel
import app.filter.tags.TagsHeaderViewModel
import app.filter.tags.TagsRadioCategory
import app.filter.tags.TagsRadioViewModel
import app.filter.tags.TagsTextViewModel
import app.query2.TagOptions
import app.query2.TagQueries
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.couchbase.lite.CouchbaseLiteException
import com.obmevia.sightplanlib.model.FilterBy
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory
import com.obmevia.sightplanmobile.shared.filtering.FilterItemDecoration
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import site.chooser.LocationTextPredicate
import taskfilter2.AppointmentPreferenceCategory
import taskfilter2.AssigneeListQueryEvent
import taskfilter2.CategoryFilterAdapter
import taskfilter2.EntryPermissionCategory
import taskfilter2.ResidentRatingSection
import taskfilter2.StatusFilterSection
import taskfilter2.SubcategoryFilterAdapter
import taskfilter2.TaskAssigneeFilterSection
import taskfilter2.TaskFilterCategoryAdapter
import taskfilter2.TaskFilterReporterSection
import taskfilter2.TaskStatusFilterAdapter
import taskfilter2.TeamMemberFilterSection
import taskfilter2.UserListDiffCallback
import taskfilter2.UserListDiffCallback2
import taskfilter2.WorkspaceFilterSection
import timber.log.Timber

/**
 * Every override here is final; only onAssigneeListQueryEvent stays open for subclasses.
 */
open class TaskListFilterFragment : BaseFilterFragment<TaskFilterSettings, SubFilterScreen>() {

    /**
     * This [TaskListFilterFragment]'s assignee filter section.
     */
    @JvmField
    var assigneeFilter: TaskAssigneeFilterSection? = null

    /**
     * This [TaskListFilterFragment]'s team members filter section.
     */
    @JvmField
    var teamMembersFilter: TeamMemberFilterSection? = null

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requires filterEmitter to be set and its settings to be a TaskFilterSettings; otherwise
        // the !! or the cast throws.
        val settings = filterEmitter!!.filterSettings as TaskFilterSettings
        val listener = filterEmitter!!.filterSettingsUpdateListener

        // Both values are stored before super.onCreateView runs, and the section builders below
        // read filterSettings from here.
        filterSettings = settings
        filterUpdateListener = listener

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    final override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so query events reach this fragment only between
        // start and stop.
        EventBus.getDefault().register(this)
    }

    final override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    final override fun createRootFilterAdapter(containerView: ViewGroup?, context: Context?): FilterAdapter {
        // Falls back to the fragment's own context when none is passed; requireContext throws if
        // the fragment is not attached.
        val context: Context = context ?: requireContext()

        val rootCategories: MutableList<FilterCategory> = mutableListOf()

        val settings = filterSettings
        val statusFilter = StatusFilterSection()
        // -1 means nothing is selected. selectedCategory keeps that value when settings are
        // missing or when the completion status is anything other than OPEN or COMPLETED, and
        // selectedPosition is not changed again in this method.
        statusFilter.selectedCategory = -1
        statusFilter.selectedPosition = -1
        // Without settings the problem is only logged, and the section is still added below,
        // unconfigured.
        if (settings == null) {
            Timber.e("No task filter settings for status; cannot continue!")
        } else {
            statusFilter.parentReference = WeakReference(containerView)
            // Open tasks select the first option, completed tasks the second
            when (settings.completionStatus.name) {
                "OPEN" -> statusFilter.selectedCategory = 0
                "COMPLETED" -> statusFilter.selectedCategory = 1
            }
            statusFilter.filterSettings = settings
            val location = AppSession.getInstance().location
            // The session location must be non-null; its status-tag switch decides whether the
            // chevron shows.
            statusFilter.showChevron = location!!.areStatusTagsEnabled()
            val taskStatusTagTable = AppSession.getInstance().location!!.taskStatusTagTable
            statusFilter.tagTable = taskStatusTagTable
            // Both default tags must exist in the table; the !! makes a missing default open or
            // closed tag throw.
            statusFilter.openTagId = taskStatusTagTable!!.defaultOpenTag!!.tagId
            statusFilter.closedTagId = taskStatusTagTable!!.defaultClosedTag!!.tagId
            val nonDefaultOpenStateTags = taskStatusTagTable!!.nonDefaultOpenStateTags
            // Collects the ids of the non-default open tags; e.g. two such tags, with advanced
            // scheduling on for the location, yield three ids, with the planned tag last.
            statusFilter.openStatusIds = ArrayList<String?>(nonDefaultOpenStateTags.size)
            for (index in nonDefaultOpenStateTags.indices) {
                statusFilter.openStatusIds.add(nonDefaultOpenStateTags[index].tagId)
            }
            // The planned tag id is appended only when advanced scheduling is enabled for this
            // location, so it then counts as an open status.
            if (AppAccess.component(ObmeViaMobileApp.instance).createAdvancedOpenScheduleGroupHelper()
                    .advancedSchedulingEnabledForLocation(location)) {
                statusFilter.openStatusIds.add(StatusTag.plannedTag().tagId)
            }
            // Closed ids come from the same table, read back through the section, and get no extra
            // tag.
            val nonDefaultClosedStateTags = statusFilter.tagTable.nonDefaultClosedStateTags
            statusFilter.closedStatusIds = ArrayList<String?>(nonDefaultClosedStateTags.size)
            for (index in nonDefaultClosedStateTags.indices) {
                statusFilter.closedStatusIds.add(nonDefaultClosedStateTags[index].tagId)
            }
            // CATEGORY_VIEW_TYPE is 1 here, 3 for resident ratings and 2 for appointment
            // preferences, so each section type carries its own value.
            statusFilter.CATEGORY_VIEW_TYPE = 1
            statusFilter.context = context
            val resources = context.resources
            val theme = context.theme
            // Colors are resolved against the context's theme.
            statusFilter.closedColor = resources.getColor(R.color.task_list_filter_fragment_closed_color, theme)
            // Each icon comes from getAndMutateDrawable and is then tinted; the selected-closed
            // icon and the unselected icon use the same resource and differ only in tint.
            statusFilter.selectedOpenIcon = statusFilter.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_7).apply {
                setTint(resources.getColor(R.color.task_list_filter_fragment_set_tint, theme))
            }
            statusFilter.selectedClosedIcon = statusFilter.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_6).apply {
                setTint(resources.getColor(R.color.dispatch_runnable, theme))
            }
            statusFilter.unselectedIcon = statusFilter.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_6).apply {
                setTint(resources.getColor(R.color.task_list_filter_fragment_closed_color, theme))
            }
            // These labels are set on StatusFilterSection itself, not on this instance, so every
            // status section sees the latest strings.
            StatusFilterSection.headerTitle = resources.getString(R.string.task_list_filter_fragment_header_title)
            StatusFilterSection.openLabel = resources.getString(R.string.task_list_filter_fragment_open_label)
            StatusFilterSection.closedLabel = resources.getString(R.string.task_list_filter_fragment_closed_label)
        }
        // Status comes first in the root list, ahead of the task category section.
        rootCategories.add(statusFilter)

        val defaultLocation = AppSession.getInstance().location
        // Needs non-null filterSettings and a non-null session location; the location's ivrOnly
        // flag is passed to the category section.
        rootCategories.add(TaskFilterCategoryAdapter(context, filterSettings!!, defaultLocation!!.ivrOnly))
        return FilterAdapter(rootCategories, this)
    }

    final override fun configureAndProvideAdapter (
        screenType: SubFilterScreen,
        location: String?,
        site: String?
    ): FilterAdapter? {

        // Each branch wraps its section in a FilterAdapter tied to this fragment, then sets a
        // FilterItemDecoration built from that same adapter.
        val filterAdapter =
            when (screenType) {
                SubFilterScreen.Assignee -> {
                    // The section is kept in assigneeFilter so that onAssigneeListQueryEvent can
                    // refilter it later.
                    TaskAssigneeFilterSection(requireActivity(), filterSettings).also { assigneeFilter = it }
                        .let { FilterAdapter(listOf(it), this) }.also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.TeamMembers -> {
                    // Stored in teamMembersFilter for the same query filtering; location and site
                    // are passed through as given, possibly null.
                    TeamMemberFilterSection(requireActivity(), filterSettings, location, site).also { teamMembersFilter = it }
                        .let { FilterAdapter(listOf(it), this) }.also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.Reporter -> {
                    FilterAdapter(listOf(TaskFilterReporterSection(requireActivity(), filterSettings)), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.Categories -> {
                    containerRef!!.get()
                    FilterAdapter(listOf(CategoryFilterAdapter(requireActivity(), filterSettings)), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.Subcategories -> {
                    // A null location or site becomes an empty string here, unlike the team
                    // members and places screens, which pass them through unchanged.
                    FilterAdapter(listOf(SubcategoryFilterAdapter(requireActivity(), filterSettings, location.orEmpty(), site.orEmpty())), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.Workspaces -> {
                    containerRef!!.get()
                    WorkspaceFilterSection(requireActivity(), filterSettings).let {
                        FilterAdapter(listOf(it), this)
                    }.also {
                        it.itemDecoration = FilterItemDecoration(it)
                    }
                }
                SubFilterScreen.Places -> {
                    FilterAdapter(listOf(PlaceFilterCategory(requireActivity(), filterSettings, location)), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.EntryPreferences -> {
                    FilterAdapter(listOf(EntryPermissionCategory(requireActivity(), filterSettings)), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.ResidentRatings -> {
                    containerRef!!.get()
                    val hostActivity = requireActivity()
                    val settings = filterSettings
                    val ratingSection = ResidentRatingSection()
                    // With no settings, the problem is logged and the rating section is returned
                    // unconfigured.
                    if (settings == null) {
                        Timber.e("No task filter settings for status; cannot continue!")
                    } else {
                        ratingSection.filterSettings = settings
                        ratingSection.CATEGORY_VIEW_TYPE = 3
                        ratingSection.context = hostActivity
                        ratingSection.selectedGoodIcon = ratingSection.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_5)
                        ratingSection.unselectedGoodIcon = ratingSection.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_4)
                        ratingSection.selectedBadIcon = ratingSection.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_3)
                        ratingSection.unselectedBadIcon = ratingSection.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable_2)
                        // Good and bad each get a selected and an unselected icon; none gets only
                        // a selected one.
                        ratingSection.selectedNoneIcon = ratingSection.getAndMutateDrawable(R.drawable.task_list_filter_fragment_get_and_mutate_drawable)
                        val resources = ratingSection.context.resources
                        ratingSection.goodLabel = resources.getString(R.string.task_list_filter_fragment_good_label)
                        ratingSection.badLabel = resources.getString(R.string.task_list_filter_fragment_bad_label)
                        ratingSection.noneLabel = resources.getString(R.string.task_list_filter_fragment_none_label)
                        // The good color reuses the color the status section uses for closed
                        // items.
                        ratingSection.goodColor = ratingSection.context.getColor(R.color.task_list_filter_fragment_closed_color)
                        ratingSection.badColor = ratingSection.context.getColor(R.color.urgency_runnable)
                    }
                    FilterAdapter(listOf(ratingSection), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                // Both status sub-screens share one adapter class, which is given screenType to
                // tell them apart.
                SubFilterScreen.OpenStatuses, SubFilterScreen.ClosedStatuses -> {
                    FilterAdapter(listOf(TaskStatusFilterAdapter(requireContext(), filterSettings, screenType)), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.AppointmentPreference -> {
                    containerRef!!.get()
                    val hostActivity = requireActivity()
                    val settings = filterSettings
                    val appointmentCategory = AppointmentPreferenceCategory()
                    // Same handling as the ratings screen: without settings, the problem is logged
                    // and the section is added without its labels.
                    if (settings == null) {
                        Timber.e("No task filter settings for appointment preferences; cannot continue!")
                    } else {
                        appointmentCategory.filterSettings = settings
                        appointmentCategory.CATEGORY_VIEW_TYPE = 2
                        appointmentCategory.context = hostActivity
                        appointmentCategory.yesLabel = appointmentCategory.context.getString(R.string.task_list_filter_fragment_yes_label)
                        appointmentCategory.noLabel = appointmentCategory.context.getString(R.string.task_list_filter_fragment_no_label)
                    }
                    FilterAdapter(listOf(appointmentCategory), this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                SubFilterScreen.Tags -> {

                    val settings = filterSettings!!
                    val hostActivity = requireActivity()
                    // With no tags chosen, the logic falls back to any-of-these-tags, so the radio
                    // below opens on that option.
                    if (settings.tagsCount() == 0) {
                        settings.tagsFilterBy = FilterBy.ANY_OF_THESE_TAGS
                    }
                    // Radio section rows are a header, the any and all options with the current
                    // one checked, and then a text row holding both descriptions.
                    val tagsRadioCategory = TagsRadioCategory(settings, hostActivity,
                        arrayListOf<FilterItemViewModel>().apply {
                            add(TagsHeaderViewModel(requireContext().getString(R.string.tags_filter_logic_header)))
                            add(TagsRadioViewModel(requireContext().getString(FilterBy.ANY_OF_THESE_TAGS.displayNameId), settings.tagsFilterBy == FilterBy.ANY_OF_THESE_TAGS, FilterBy.ANY_OF_THESE_TAGS))
                            add(TagsRadioViewModel(requireContext().getString(FilterBy.ALL_OF_THESE_TAGS.displayNameId), settings.tagsFilterBy == FilterBy.ALL_OF_THESE_TAGS, FilterBy.ALL_OF_THESE_TAGS))
                            add(TagsTextViewModel(requireContext().getString(R.string.tags_any_description), requireContext().getString(R.string.tags_all_description)))
                        })
                    val tagsFilterCategory = TagsCategory(settings, hostActivity,
                        arrayListOf<FilterItemViewModel>().apply {
                            add(TagsHeaderViewModel(requireContext().getString(R.string.search_filter_tags_header)))

                            // Tag rows are filled by running the tag query against the current
                            // database; each pair built from the result gives one row's two
                            // values.
                            val database = DatabaseManager.getInstance().database
                            val tagQueries = TagQueries(database)
                            try {
                                TagOptions.buildTagOptions(tagQueries.tagQuery().execute(), AppSession.getInstance().location, false).forEach { tag: Pair<String, String> ->
                                    add(TagsFilterViewModel(tag.first, tag.second))
                                }
                            } catch (t: CouchbaseLiteException) {
                                // A failed query is logged and leaves this section with only its
                                // header, so the screen still opens.
                                Timber.e(t, "TaskListFilterFragment filter failed to run query!")
                            }
                        })
                    // Tags is the only screen whose adapter holds two categories: the any/all
                    // choice first, then the tag list.
                    FilterAdapter(mutableListOf<FilterCategory>().apply {
                        add(tagsRadioCategory)
                        add(tagsFilterCategory)
                    }, this).also { it.itemDecoration = FilterItemDecoration(it) }
                }
                else -> {
                    // Screens with no branch here produce no adapter.
                    null
                }
            }

        if (filterAdapter == null) {
            // The missing adapter is logged by screen name, and null is returned to the caller.
            Timber.e("Cannot move forward on filter category tap - no adapter for screenType [%s]", screenType.name)
            return null
        }

        return filterAdapter
    }

    /**
     * Runs on the main thread because it changes adapter contents, and it is delivered only while
     * the fragment is registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAssigneeListQueryEvent(queryEvent: AssigneeListQueryEvent) {
        // Each kept section is refiltered on its own; a section never opened on this fragment
        // stays null and is skipped.
        assigneeFilter?.let { assigneeFilter ->
            val query = queryEvent.query

            // sectionData.first holds the full assignee list and second the list currently shown;
            // the old shown list is kept for the diff.
            val oldAssigneeList = assigneeFilter.sectionData.second
            // Filtering works on a copy so the full list is never shrunk, and an empty query
            // restores every entry.
            val newAssigneeList =
                ArrayList(assigneeFilter.sectionData.first).let {
                    if (query.isNotEmpty()) {
                        // Entries that the predicate accepts are removed; e.g. ten assignees of
                        // which the predicate accepts three leave seven shown and an item count of
                        // seven.
                        it.removeAll(
                            LocationTextPredicate(
                                query,
                                1
                            )
                        )
                    }
                    it
                }

            // The shown list and item count are updated before the diff is dispatched, so the
            // count already matches the new list when the notifications arrive.
            assigneeFilter.sectionData.second = newAssigneeList
            val totalCount = newAssigneeList.size
            assigneeFilter.filterAdapterWeakReference.get()?.itemCount = totalCount

            // The adapter is held weakly; if it has been collected, no update is sent.
            assigneeFilter.filterAdapterWeakReference.get()?.let {
                UserListDiffCallback2(oldAssigneeList, newAssigneeList).let {
                    DiffUtil.calculateDiff(it)
                }.dispatchUpdatesTo(it)
            }
        }
        // Team members follow the same steps, using itemState.allItems and visibleItems, a
        // different predicate argument and their own diff callback.
        teamMembersFilter?.let { teamMembersFilter ->
            val query = queryEvent.query

            val oldTeamMembersList = teamMembersFilter.itemState.visibleItems
            val newTeamMembersList =
                ArrayList(teamMembersFilter.itemState.allItems).let {
                    if (query.isNotEmpty()) {
                        it.removeAll(LocationTextPredicate(query, 2))
                    }
                    it
                }

            teamMembersFilter.itemState.visibleItems = newTeamMembersList
            val totalCount = newTeamMembersList.size
            teamMembersFilter.filterAdapterWeakReference.get()?.itemCount = totalCount

            teamMembersFilter.filterAdapterWeakReference.get()?.let {
                UserListDiffCallback(oldTeamMembersList, newTeamMembersList).let {
                    DiffUtil.calculateDiff(it)
                }.dispatchUpdatesTo(it)
            }
        }
    }
}
