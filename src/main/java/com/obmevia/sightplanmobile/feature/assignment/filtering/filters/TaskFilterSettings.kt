/*
 * Holds the task list's filter choices and decides, row by row, whether a task document passes
 * them. Defaults are set in init through resetToDefaultFilterSettings. mutateSettings copies the
 * settings for editing, and isMutatedFromOrigin compares the edited copy back against them. The
 * settings are saved and restored through TaskPersistentFilterSettingsModel. Both
 * itemResultPassesFilter overloads read fields from the row and run checks in a fixed order, then
 * end in handleSuccessfulFilterPass, which shares a parent id cache with the caller so that a
 * passing child task makes its parent pass instead of itself. The overload taking a list mode
 * checks only status and creator or assignee, while the other applies permissions and every stored
 * filter.
 */
package com.obmevia.sightplanmobile.feature.assignment.filtering.filters

import app.database2.DatabaseManager
import app.di2.AppSession
import app.sync.StorageComponentImpl
import app.taskfilter.LocationGroupings
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.db.local_store.filter.task.TaskPersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.FilterBy
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SortingEnums
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanlib.model.task.ViewMode
import com.obmevia.sightplanlib.model.user.Permission
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.application.sync.DataStorageComponent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.AdvancedOpenScheduleGroupHelper
import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings
import dallaRix.MultiCallbackHandler
import tagfilter.TagFilterMatching
import timber.log.Timber
import java.util.SortedSet

/**
 * Every construction runs init, which reads the session location and the data storage component,
 * so each new instance, including each fresh default used for comparison, touches app-wide state.
 */
class TaskFilterSettings(val openedFormTask: Boolean = true) : PlaceFilterSettings() {

    companion object {

        /**
         * Returns the session location's grouping from LocationGroupings, or Building when there
         * is no session location or it has no grouping. It is computed on each read, so it follows
         * changes to the session.
         */
        val placeGroup: SortingEnums.Grouping
            get() {
                val selectedLocation = AppSession.getInstance().location
                selectedLocation?.let {
                    val grouping = LocationGroupings.groupingForLocation(it)
                    grouping?.let { return grouping }
                }
                return SortingEnums.Grouping.Building
            }

        /**
         * Shared task permission checks for the logged in user at the given location.
         */
        fun permissionsAllowUserToSee(createdById: String?, assignedToId: String?, location: SPLocation?): Boolean {
            // A task is visible when at least one granted view permission matches the user's
            // relation to it. The user and permissions come from AppSession, and a null location,
            // user or permission set hides the task.
            location ?: return false

            val loggedInUser = AppSession.getInstance().user ?: return false
            val loggedInPermissions = loggedInUser.getCurrentPermissions(location) ?: return false
            val currentUserId = loggedInUser.docId()

            // userNotAssigned is also true when the task has no assignee, so viewOtherAssignment
            // covers unassigned tasks. Example: a user with only viewReportedAssignment sees a
            // task they created even if someone else is assigned, but not one created by another
            // user.
            val userNotAssigned = !(assignedToId != null && assignedToId == currentUserId)
            val userCreated = com.facebook.imageutils.UiHelpers.areEqual(createdById, currentUserId)
            val userAssigned = assignedToId != null && assignedToId == currentUserId

            return (loggedInPermissions.viewOtherAssignment && userNotAssigned) ||
                    (loggedInPermissions.viewReportedAssignment && userCreated) ||
                    (loggedInPermissions.viewAssignedAssignment && userAssigned)
        }

        /**
         * Same checks as above, with the permission and the current user id given.
         */
        fun permissionsAllowUserToSee(
            permission: Permission,
            currentUserId: String,
            createdById: String?,
            assignedToId: String?): Boolean {

            // Same rule as the session overload, but it makes no session lookups: the permission
            // and user id come from the caller. A null createdById counts as not created by the
            // user.
            val userNotAssigned = !(assignedToId != null && assignedToId == currentUserId)
            val userCreated = (createdById != null && createdById == currentUserId)
            val userAssigned = assignedToId != null && assignedToId == currentUserId

            return (permission.viewOtherAssignment && userNotAssigned) ||
                    (permission.viewReportedAssignment && userCreated) ||
                    (permission.viewAssignedAssignment && userAssigned)
        }

        /**
         * Built on each access, from the current session location, so its selected statuses
         * follow changes of the session location.
         */
        private val unmodifiedDefaultSettings: TaskFilterSettings
            get() = TaskFilterSettings()
    }

    var labeledGroups: Boolean
    var viewMode: ViewMode
    var groupMode: SortingEnums.Grouping

    var sortMode: SortingEnums.SortMode

    var completionStatus: Status
    var residentRatingNone: Boolean = false
    var residentRatingBad: Boolean = false
    var residentRatingGood: Boolean = false
    /**
     * Holds selected assignee ids. The assignee check also looks up team ids here for tasks
     * assigned only to a team, and looks up the literal "unassigned" for tasks with neither
     * assignee nor team.
     */
    var assigneesDocumentIds: ArrayList<String>
    /**
     * Maps a team id to the member ids selected within that team. A task assigned to a member of a
     * team passes the assignee check when its assignee is in that team's set.
     */
    var assigneeTeamDocumentIds: MutableMap<String, Set<String>>
    var reportersDocumentIds: ArrayList<String>

    /**
     * When true, a task created by a resident user passes the reporter check even if its creator
     * is not in reportersDocumentIds. The mutation check counts it only while reporters are
     * selected, since otherwise it cannot change which tasks pass.
     */
    var includeResidentReported: Boolean = false
    var workspaces: ArrayList<String>
    var categories: ArrayList<String>
    var subcategories: ArrayList<String>
    var tags: ArrayList<String>
    /**
     * Chooses between the ANY and ALL branches of the tag check, and only matters while tags is
     * non-empty.
     */
    var tagsFilterBy: FilterBy

    /**
     * Status tag ids checked against a task's first status tag, the planned tag, or the location's
     * default open and closed tag ids.
     */
    var selectedStatusIds: ArrayList<String>
    var entryPermissions: ArrayList<EntryPermission>

    /**
     * Appointment preference filtering applies only when exactly one of these two flags is set.
     * Setting both behaves like setting neither.
     */
    var appointmentPreferenceYes = false
    var appointmentPreferenceNo = false

    val syncComponent: DataStorageComponent
    private val advancedGroupHelper: AdvancedOpenScheduleGroupHelper

    /**
     * Order matters here. Every list and advancedGroupHelper must be assigned before
     * resetToDefaultFilterSettings runs, because the reset clears the lists and asks the helper
     * whether advanced scheduling is enabled. The reset then writes the same defaults again and
     * adds the status selection.
     */
    init {
        // default filter values
        viewMode = ViewMode.LIST
        completionStatus = Status.OPEN
        tagsFilterBy = FilterBy.ANY_OF_THESE_TAGS

        assigneesDocumentIds = ArrayList()
        assigneeTeamDocumentIds = LinkedHashMap()
        reportersDocumentIds = ArrayList()
        workspaces = ArrayList()
        categories = ArrayList()
        subcategories = ArrayList()
        tags = ArrayList()

        selectedStatusIds = ArrayList()
        entryPermissions = ArrayList()

        sortMode = SortingEnums.SortMode.SCHEDULE_ASCENDING
        // groupMode takes the session location's grouping as it is at construction time.
        groupMode = placeGroup
        labeledGroups = true

        val obmeViaMobileApp = ObmeViaMobileApp.instance
        syncComponent = AppAccess.getDataStorageComponent(AppAccess.getAppContext())
        // The cast requires the data storage component to be a StorageComponentImpl. The helper it
        // yields is used by the reset and by both filter overloads for advanced-scheduling checks.
        advancedGroupHelper = (syncComponent as StorageComponentImpl).createAdvancedOpenScheduleGroupHelper()

        resetToDefaultFilterSettings()
    }

    /**
     * Returns a new instance built from the current session location.
     */
    override fun defaultSettings(): TaskFilterSettings {
        // Each call constructs a fresh instance, so callers can modify the result without
        // affecting this one.
        return unmodifiedDefaultSettings
    }

    override fun updateFromModel(model: PersistentFilterSettingsModel?) {
        // The cast expects a TaskPersistentFilterSettingsModel or null; a null model leaves the
        // settings unchanged.
        updateFromModel(model as TaskPersistentFilterSettingsModel?)
    }

    override fun mutateSettings(): TaskFilterSettings {
        // Copies this instance into a fresh one for editing. Scalars are copied directly, and each
        // list goes into a new ArrayList, so edits on the copy leave this instance's lists
        // untouched. The team map is a new LinkedHashMap, but its Set values are the same objects
        // as this instance's.
        var temp = TaskFilterSettings()

        temp.viewMode = this.viewMode
        temp.labeledGroups = this.labeledGroups
        temp.groupMode = this.groupMode
        temp.sortMode = this.sortMode
        temp.tagsFilterBy = this.tagsFilterBy
        temp.completionStatus = this.completionStatus
        temp.residentRatingGood = this.residentRatingGood
        temp.residentRatingBad = this.residentRatingBad
        temp.residentRatingNone = this.residentRatingNone

        temp.appointmentPreferenceYes = this.appointmentPreferenceYes
        temp.appointmentPreferenceNo = this.appointmentPreferenceNo

        val buff1 = ArrayList<String>(this.assigneesDocumentIds.size)
        buff1.addAll(this.assigneesDocumentIds)
        temp.assigneesDocumentIds = buff1

        val teamMap = LinkedHashMap<String, Set<String>>()
        teamMap.putAll(this.assigneeTeamDocumentIds)
        temp.assigneeTeamDocumentIds = teamMap

        val buff2 = ArrayList<String>(this.reportersDocumentIds.size)
        buff2.addAll(this.reportersDocumentIds)
        temp.reportersDocumentIds = buff2

        temp.includeResidentReported = this.includeResidentReported

        val buff3 = ArrayList<String>(this.workspaces.size)
        buff3.addAll(this.workspaces)
        temp.workspaces = buff3

        val buff4 = ArrayList<String>(this.categories.size)
        buff4.addAll(this.categories)
        temp.categories = buff4

        val buff5 = ArrayList<String>(this.subcategories.size)
        buff5.addAll(this.subcategories)
        temp.subcategories = buff5

        val buff5b = ArrayList<String>(this.places.size)
        buff5b.addAll(this.places)
        temp.places = buff5b

        val buff6 = ArrayList<String>(this.tags.size)
        buff6.addAll(this.tags)
        temp.tags = buff6

        val buff6b = ArrayList<String>(this.selectedStatusIds.size)
        buff6b.addAll(this.selectedStatusIds)
        temp.selectedStatusIds = buff6b

        val buff7 = ArrayList<EntryPermission>(this.entryPermissions.size)
        buff7.addAll(this.entryPermissions)
        temp.entryPermissions = buff7

        // Linking the copy to this instance lets isMutatedFromOrigin compare the edited copy
        // against it.
        temp.originSettings = this

        return temp
    }

    override fun isMutatedFromOrigin(): Boolean {
        // Settings without an origin, meaning any not made by mutateSettings, count as unmutated.
        val orgSettings = (originSettings ?: return false) as TaskFilterSettings

        // Quick pass over scalar fields and collection sizes, where any difference counts as a
        // mutation. tagsFilterBy counts only while tags are selected, because with no tags the tag
        // check passes regardless.
        if (orgSettings.viewMode != viewMode ||
            orgSettings.completionStatus != completionStatus ||
            orgSettings.residentRatingNone != residentRatingNone ||
            orgSettings.residentRatingBad != residentRatingBad ||
            orgSettings.residentRatingGood != residentRatingGood ||
            orgSettings.labeledGroups != labeledGroups ||
            orgSettings.groupMode != groupMode ||
            orgSettings.workspaces != workspaces ||
            orgSettings.subcategories.size != subcategories.size ||
            orgSettings.categories.size != categories.size ||
            orgSettings.places.size != places.size ||
            (orgSettings.tagsFilterBy != tagsFilterBy && tags.isNotEmpty()) ||
            orgSettings.tags.size != tags.size ||
            orgSettings.assigneesDocumentIds.size != assigneesDocumentIds.size ||
            orgSettings.assigneeTeamDocumentIds.size != assigneeTeamDocumentIds.size ||
            orgSettings.reportersDocumentIds.size != reportersDocumentIds.size ||
            (orgSettings.includeResidentReported != includeResidentReported && reportersDocumentIds.isNotEmpty()) ||
            orgSettings.selectedStatusIds.size != selectedStatusIds.size ||
            orgSettings.entryPermissions.size != entryPermissions.size ||

            // advanced scheduling flags
            orgSettings.appointmentPreferenceYes != appointmentPreferenceYes ||
            orgSettings.appointmentPreferenceNo != appointmentPreferenceNo) {
            return true
        } else {
            // All sizes match at this point, so contents are compared next. Each list pair is
            // sorted in place on both instances before comparing, so the same ids in a different
            // order are not a change, and both instances keep the sorted order afterwards.
            this.originSettings?.let {
                with (it as TaskFilterSettings) {
                    if (
                        subcategories.size != this@TaskFilterSettings.subcategories.size ||
                        categories.size != this@TaskFilterSettings.categories.size ||
                        workspaces.size != this@TaskFilterSettings.workspaces.size ||
                        tags.size != this@TaskFilterSettings.tags.size ||
                        assigneesDocumentIds.size != this@TaskFilterSettings.assigneesDocumentIds.size ||
                        assigneeTeamDocumentIds.size != this@TaskFilterSettings.assigneeTeamDocumentIds.size ||
                        reportersDocumentIds.size != this@TaskFilterSettings.reportersDocumentIds.size ) {
                        return true
                    } else {
                        // compare contents
                        entryPermissions.sort(); this@TaskFilterSettings.entryPermissions.sort()
                        if (entryPermissions != this@TaskFilterSettings.entryPermissions) {
                            return true
                        }

                        reportersDocumentIds.sort(); this@TaskFilterSettings.reportersDocumentIds.sort()
                        if (reportersDocumentIds != this@TaskFilterSettings.reportersDocumentIds) {
                            return true;
                        }

                        assigneesDocumentIds.sort(); this@TaskFilterSettings.assigneesDocumentIds.sort()
                        if (assigneesDocumentIds != this@TaskFilterSettings.assigneesDocumentIds) {
                            return true
                        }

                        // now compare assignee teams
                        for ((k, v) in assigneeTeamDocumentIds) {
                            val a1 = v?.toSortedSet()
                            var a2: SortedSet<String>? = null
                            this@TaskFilterSettings.assigneeTeamDocumentIds[k]?.also {
                                a2 = it.toSortedSet()
                            }
                            if (a2 != a1) {
                                return true
                            }
                        }

                        workspaces.sort(); this@TaskFilterSettings.workspaces.sort()
                        if (workspaces != this@TaskFilterSettings.workspaces) {
                            return true;
                        }

                        categories.sort(); this@TaskFilterSettings.categories.sort()
                        if (categories != this@TaskFilterSettings.categories) {
                            return true
                        }

                        subcategories.sort(); this@TaskFilterSettings.subcategories.sort()
                        if (subcategories != this@TaskFilterSettings.subcategories) {
                            return true
                        }

                        places.sort(); this@TaskFilterSettings.places.sort()
                        if (places != this@TaskFilterSettings.places) {
                            return true
                        }

                        tags.sort(); this@TaskFilterSettings.tags.sort()
                        if (tags != this@TaskFilterSettings.tags) {
                            return true
                        }

                        selectedStatusIds.sort(); this@TaskFilterSettings.selectedStatusIds.sort()
                        if (selectedStatusIds != this@TaskFilterSettings.selectedStatusIds) {
                            return true
                        }
                    }
                }
            } ?: return false

            // all compared settings match
            return false
        }
    }

    /**
     * Counts the view mode as well; viewModeIsOnlyChange runs the same check without it.
     */
    override fun isNotDefault(): Boolean {
        return isNotDefault(true)
    }

    /**
     * Resets in place and returns this instance. Lists are cleared rather than replaced, so any
     * holder of a list reference sees the emptied list.
     */
    override fun resetToDefaultFilterSettings(): TaskFilterSettings {
        viewMode = ViewMode.LIST
        groupMode = placeGroup
        labeledGroups = true
        completionStatus = Status.OPEN
        tagsFilterBy = FilterBy.ANY_OF_THESE_TAGS
        assigneesDocumentIds.clear()
        assigneeTeamDocumentIds.clear()
        reportersDocumentIds.clear()
        includeResidentReported = false
        workspaces.clear()
        categories.clear()
        subcategories.clear()
        places.clear()
        tags.clear()
        entryPermissions.clear()
        selectedStatusIds.clear()

        // Status defaults depend on the session location: with no session location or no status
        // tag table, selectedStatusIds stays empty. Example: default open tag o1, advanced
        // scheduling on and other open-state tags o2 and o3 give [o1, planned tag id, o2, o3].
        AppSession.getInstance().location?.let { sessionLocation ->

            // default status selection: the default open tag, the planned tag when advanced
            // scheduling is enabled, and the other open-state tags
            sessionLocation.taskStatusTagTable?.apply {
                defaultOpenTag?.also { tag ->
                    tag.tagId?.also { id -> selectedStatusIds.add(id) }
                }

                if (advancedGroupHelper.advancedSchedulingEnabledForLocation(sessionLocation)) {
                    selectedStatusIds.add(StatusTag.plannedTag().tagId!!)
                }

                nonDefaultOpenStateTags?.forEach { tag ->
                    tag?.tagId?.also { id -> selectedStatusIds.add(id) }
                }
            }
        }

        residentRatingGood = false
        residentRatingBad = false
        residentRatingNone = false

        appointmentPreferenceYes = false
        appointmentPreferenceNo = false

        return this
    }

    /**
     * Overload for per-person lists. It checks parent caching, completion and status tags the same
     * way as the other overload, then narrows by listMode. RESIDENT keeps tasks whose createdBy
     * equals userId, USER keeps tasks whose assignedTo equals userId, and any other mode, null
     * included, adds no person check. No permission, rating, workspace, assignee, category,
     * reporter, entry-permission, place or tag filter runs here.
     */
    override fun itemResultPassesFilter(
        row: k0?,
        location: SPLocation?,
        userId: String?,
        listMode: PeopleSectionMode?,
        parentIdCache: MutableList<String>
    ): Boolean {
        val dbManager = DatabaseManager.getDatabaseName()
        val dict = row?.e(dbManager)

        // A task counts as completed when it has a completedAt value. status holds that state's
        // display name, compared below with completionStatus's display name.
        val isComplete = dict?.k("completedAt") != null
        val status = if (isComplete) Status.COMPLETED.displayName else Status.OPEN.displayName

        val taskParent = dict?.k("parent")
        val hasParent = taskParent != null

        // a top-level task has to match the selected completion status
        if (!hasParent && status != completionStatus.displayName) {
            return false
        }

        // skip children whose parent was already cached
        if (taskParent != null && parentIdCache.contains(taskParent)) {
            return false
        }

        // a top-level task whose id was cached by one of its children passes
        if (!hasParent && parentIdCache.contains(dict?.k("id"))) {
            // Example: child C of parent P passes first, so P is cached and C itself returns
            // false. A later sibling of C is then skipped above, and P returns true here once it
            // matches the completion status. If P is evaluated before any child, it goes through
            // the full checks instead.
            return true
        }

        val advancedScheduling: Boolean? = dict?.e("advancedScheduling")
        // The shared handler is created on first use and stored in
        // MultiCallbackHandler.sharedInstance, so later rows reuse it.
        var dateHandler = MultiCallbackHandler.sharedInstance
        if (dateHandler == null) {
            dateHandler = MultiCallbackHandler(13)
            MultiCallbackHandler.sharedInstance = dateHandler
        }
        val startDate = dateHandler.getOrCreateLocation(dict?.k("startDate"))

        // A planned open task is one that the helper reports as planned for its startDate, at a
        // location with advanced scheduling enabled, and that is not completed.
        val isPlannedOpenTask = (advancedGroupHelper.taskIsPlanned(startDate, location) && advancedGroupHelper.advancedSchedulingEnabledForLocation(location) && status == Status.OPEN.displayName)

        // the first status tag of the task decides whether it matches the selected statuses
        val tagStatus = dict?.c("tagStatus")
        var firstTagMap: Map<String, Any>? = null
        var firstTagIdString: String? = null
        var statusTagPass = false

        // no status tag data on the task
        var terminates = true

        if (tagStatus is List<*> && tagStatus.isNotEmpty()) {
            firstTagMap = tagStatus[0] as Map<String, Any>?
            firstTagIdString = firstTagMap?.get("tagId") as? String
            // Only the first tagStatus entry is read. A planned open task's own status tag never
            // counts, so such a task can pass only through the planned tag check below.
            statusTagPass = selectedStatusIds.contains(firstTagIdString) && !isPlannedOpenTask
            terminates = false
        }

        // a planned task passes when the planned tag is selected
        if(advancedScheduling == true && isPlannedOpenTask && selectedStatusIds.contains(StatusTag.plannedTag().tagId)){
            statusTagPass = true
        }

        // The status tag table may be missing, leaving the default tag ids null.
        val table = location?.taskStatusTagTable

        // These ids are the fallback for tasks without status tag data. An open task then needs
        // the default open tag selected, and a completed one needs the default closed tag.
        val defaultOpenTagId = table?.defaultOpenTag?.tagId
        val defaultClosedTagId = table?.defaultClosedTag?.tagId

        val itemIsCompleted = (isComplete == true)

        // the state of the first status tag contradicts the completion of the task
        val tagState = firstTagMap?.get("state") as? String
        // Example: a completed task whose first tag has state "open" contradicts itself, so it is
        // judged by completionStatus alone instead of by status tags.
        val tagStateContradictsItem = firstTagMap != null &&
                (itemIsCompleted && com.facebook.imageutils.UiHelpers.areEqual(tagState, "open") ||
                        itemIsCompleted.not() && com.facebook.imageutils.UiHelpers.areEqual(tagState, "close"))

        // location must not be null here, since the !! throws otherwise.
        val areStatusTagsEnabled = location!!.areStatusTagsEnabled()

        // With status tags in use, a task passes when statusTagPass is true. Otherwise a task with
        // status tag data fails, and one without falls back to the default open or closed tag.
        // When tags are disabled or the tag state contradicts the task, completionStatus OPEN
        // keeps only open tasks and any other status keeps only completed ones.
        if (areStatusTagsEnabled && !tagStateContradictsItem) {
            if (!statusTagPass) {
                if (terminates.not()) {
                    return false
                }
                if (itemIsCompleted && !selectedStatusIds.contains(defaultClosedTagId)) {
                    return false
                }
                if (itemIsCompleted.not() && !selectedStatusIds.contains(defaultOpenTagId)) {
                    return false
                }
            }
        } else if (completionStatus == Status.OPEN) {
            // without status tags, only the completion of the task counts
            if (itemIsCompleted) {
                return false
            }
        } else if (itemIsCompleted.not()) {
            return false
        }

        if(listMode == PeopleSectionMode.RESIDENT){
            // is this report reported by the given user
            val includeCreated = com.facebook.imageutils.UiHelpers.areEqual(dict?.k("createdBy"), userId)

            if(!includeCreated){
                return false
            }
        } else if(listMode == PeopleSectionMode.USER){
            // is this report assigned to the given user
            val includeAssigned = com.facebook.imageutils.UiHelpers.areEqual(dict?.k("assignedTo"), userId)

            if(!includeAssigned) {
                return false
            }
        }

        // A passing child returns false here and caches its parent id, while a top-level task
        // returns true.
        return handleSuccessfulFilterPass(row, parentIdCache)
    }

    /**
     * Full filter for the main task list. Checks run in order, and each can reject: parent cache,
     * permissions, empty status selection, status tags, resident rating, appointment preference,
     * workspace, assignees, categories, reporters, entry permission, place and tags. Only a task
     * passing all of them reaches handleSuccessfulFilterPass.
     */
    override fun itemResultPassesFilter(
        row: k0?,
        location: SPLocation,
        parentIdCache: MutableList<String>
    ): Boolean {

        val dbManager = DatabaseManager.getDatabaseName()
        val dict = row?.e(dbManager)

        val isComplete = dict?.k("completedAt") != null
        val status = if (isComplete) Status.COMPLETED.displayName else Status.OPEN.displayName

        val taskParent = dict?.k("parent")
        val hasParent = taskParent != null

        // a top-level task has to match the selected completion status
        if (!hasParent && status != completionStatus.displayName) {
            return false
        }

        // skip children whose parent was already cached
        if (taskParent != null && parentIdCache.contains(taskParent)) {
            return false
        }

        // a top-level task whose id was cached by one of its children passes
        if (!hasParent && parentIdCache.contains(dict?.k("id"))) {
            return true
        }

        // Permissions use the session user and the given location, so tasks the user may not view
        // fail before any user-selected filter is tried.
        if (!permissionsAllowUserToSee(dict?.k("createdBy"), dict?.k("assignedTo"), location)) {
            return false
        }

        // With no status selected while status tags are enabled, no task passes. This happens when
        // the defaults were set without a session location.
        if (selectedStatusIds.size == 0 && location.areStatusTagsEnabled()) {
            return false
        }

        val advancedScheduling: Boolean? = dict?.e("advancedScheduling")
        // Same shared handler and planned-task test as in the list-mode overload.
        var dateHandler = MultiCallbackHandler.sharedInstance
        if (dateHandler == null) {
            dateHandler = MultiCallbackHandler(13)
            MultiCallbackHandler.sharedInstance = dateHandler
        }
        val startDate = dateHandler.getOrCreateLocation(dict?.k("startDate"))

        val isPlannedOpenTask = (advancedGroupHelper.taskIsPlanned(startDate, location) && advancedGroupHelper.advancedSchedulingEnabledForLocation(location) && status == Status.OPEN.displayName )

        // the first status tag of the task decides whether it matches the selected statuses
        val tagStatus = dict?.c("tagStatus")
        var firstTagMap: Map<String, Any>? = null
        var firstTagIdString: String? = null
        var statusTagPass = false

        // no status tag data on the task
        var terminates = true

        if (tagStatus is List<*> && tagStatus.isNotEmpty()) {
            firstTagMap = tagStatus[0] as Map<String, Any>?
            firstTagIdString = firstTagMap?.get("tagId") as? String
            // Same first-tag rule as in the list-mode overload.
            statusTagPass = selectedStatusIds.contains(firstTagIdString) && !isPlannedOpenTask
            terminates = false
        }

        // a planned task passes when the planned tag is selected
        if(advancedScheduling == true && isPlannedOpenTask && selectedStatusIds.contains(StatusTag.plannedTag().tagId)){
            statusTagPass = true
        }

        val table = location.taskStatusTagTable

        val defaultOpenTagId = table?.defaultOpenTag?.tagId
        val defaultClosedTagId = table?.defaultClosedTag?.tagId

        val itemIsCompleted = (isComplete == true)

        // the state of the first status tag contradicts the completion of the task
        val tagState = firstTagMap?.get("state") as? String
        val tagStateContradictsItem = firstTagMap != null &&
                (itemIsCompleted && com.facebook.imageutils.UiHelpers.areEqual(tagState, "open") ||
                        itemIsCompleted.not() && com.facebook.imageutils.UiHelpers.areEqual(tagState, "close"))

        val areStatusTagsEnabled = location.areStatusTagsEnabled()

        // Same status decision as in the list-mode overload.
        if (areStatusTagsEnabled && !tagStateContradictsItem) {
            if (!statusTagPass) {
                if (terminates.not()) {
                    return false
                }
                if (itemIsCompleted && !selectedStatusIds.contains(defaultClosedTagId)) {
                    return false
                }
                if (itemIsCompleted.not() && !selectedStatusIds.contains(defaultOpenTagId)) {
                    return false
                }
            }
        } else if (completionStatus == Status.OPEN) {
            // without status tags, only the completion of the task counts
            if (itemIsCompleted) {
                return false
            }
        } else if (itemIsCompleted.not()) {
            return false
        }

        // resident rating
        if (residentRatingGood || residentRatingBad || residentRatingNone) {
            // The rating comes from completionSteps: null means no rating, 0 counts as bad, and
            // any other value counts as good.
            val rating = dict?.c("completionSteps")?.c()?.l("rating")

            // The task fails unless at least one selected rating class matches. Example: with only
            // residentRatingGood selected and rating 0, every clause holds, so the task fails.
            // With rating 4 the third clause is false, so the task stays.
            if ((rating != null || !residentRatingNone) &&
                (rating != 0 || !residentRatingBad) &&
                (rating == null || rating == 0 || !residentRatingGood)) {
                return false
            }
        }

        // appointment preference, only when exactly one of yes/no is selected
        val appointmentPreferenceYes = this.appointmentPreferenceYes
        // Example: with only Yes set, a task with an apptPref value passes and one without fails;
        // with only No set, it is the reverse.
        if (!appointmentPreferenceYes && appointmentPreferenceNo || appointmentPreferenceYes && !appointmentPreferenceNo) {
            val hasApptPref = dict?.e("apptPref") != null

            if (this.appointmentPreferenceYes && !hasApptPref) {
                return false
            }
            if (appointmentPreferenceNo && hasApptPref) {
                return false
            }
        }

        // workspace
        val workspace = dict?.k("workspace") ?: dict?.k("completion")
        // The workspace falls back to the completion value when workspace is absent. With
        // workspaces selected, a task with neither value fails.
        if (workspaces.size > 0 && (workspace == null || !workspaces.contains(workspace))) {
            return false
        }

        // assignees and assignee teams
        val assignedTo = dict?.k("assignedTo") ?: "unassigned"
        val assignedToTeam = dict?.k("assignedToTeam")

        // A task missing assignedTo is treated as "unassigned", and one of three cases must match.
        // A team-only task passes when its team id is in assigneesDocumentIds. A team-member task
        // passes when assigneeTeamDocumentIds maps its team to a set holding the assignee. A task
        // without a team passes when its assignee id, or "unassigned", is in assigneesDocumentIds.
        // Example: team T, assignee U and map {T: {U}} pass even with assigneesDocumentIds empty.
        if (assigneesDocumentIds.size > 0 || assigneeTeamDocumentIds.isNotEmpty()) {
            val assignedToTeamOnly = assignedToTeam != null && assignedTo == "unassigned"
            val assignedToTeamMember = assignedToTeam != null && assignedTo != "unassigned"
            val assignedWithoutTeam = assignedToTeam == null
            val teamSelected = assigneesDocumentIds.contains(assignedToTeam)
            val teamMemberSelected = assigneeTeamDocumentIds[assignedToTeam]?.contains(assignedTo) ?: false
            val assigneeSelected = assigneesDocumentIds.contains(assignedTo)

            if ((!assignedToTeamOnly || !teamSelected) &&
                (!assignedToTeamMember || !teamMemberSelected) &&
                (!assignedWithoutTeam || !assigneeSelected)) {
                return false
            }
        }

        // categories and subcategories
        val category = dict?.k("category") ?: dict?.k("workspace")
        val subcategory = dict?.k("subCategory") ?: dict?.k("workTypeDetail")

        // Category falls back to the workspace value, and subcategory falls back to
        // workTypeDetail. Selecting any category also turns on the subcategory check, so a task
        // passes when either its category or its subcategory is selected, and fails only when
        // neither is. Example: with categories [A] and no subcategories, only category A passes,
        // because no subcategory can be in the empty list.
        val filterByCategory = this.categories.size > 0
        val filterBySubcategory = subcategories.size > 0 || filterByCategory

        if (filterByCategory || filterBySubcategory) {
            val categoryMatches = (!filterByCategory && !filterBySubcategory) ||
                    (category != null && this.categories.contains(category))
            val subcategoryMatches = !(filterBySubcategory && (subcategory == null || !subcategories.contains(subcategory)))

            if (!categoryMatches && !subcategoryMatches) {
                return false
            }
        }

        // reporters, optionally including any resident reporter
        val createdBy = dict?.k("createdBy")
        var creator: SPUser?
        val residentReported: Boolean
        // The creator is loaded only when resident reporters are included. The tag check below
        // reuses it, or loads it itself when it is still null.
        if (includeResidentReported) {
            creator = ModelFactory.modelForDocumentId(createdBy) as? SPUser
            residentReported = creator?.resident == true
        } else {
            residentReported = false
            creator = null
        }

        // With reporters selected, createdBy must be one of them unless the creator is a resident
        // and includeResidentReported is set. With no reporters selected, every task passes this
        // check.
        val reporterMatches = !(reportersDocumentIds.size > 0 && (createdBy == null || !reportersDocumentIds.contains(createdBy)))
        if (!reporterMatches && !residentReported) {
            return false
        }

        // entry permissions, when selected; places and tags are still checked below
        if (entryPermissions.size > 0) {
            // Whenever any entry permission is selected, a value that fails UiHelpers.hasText is
            // logged through Timber and fails. A value that EntryPermission.forValue maps to
            // NotSet also fails.
            val entryPermission = dict?.k("entryPermission")
            val contains: Boolean
            if (com.facebook.imageutils.UiHelpers.hasText(entryPermission)) {
                val permission = EntryPermission.forValue(entryPermission)
                contains = if (permission != EntryPermission.NotSet) {
                    entryPermissions.contains(permission)
                } else {
                    false
                }
            } else {
                Timber.e("Failed at entryPermissions.size > 0 && hasValue(taskEntryPreference).")
                contains = false
            }
            // When entry permissions are selected, a task whose permission is not selected fails.
            if (!contains) {
                return false
            }
        }

        // places
        val placeId = dict?.k("place")
        // With places selected, a task without a place, or whose place is not selected, fails.
        if (places.size != 0) {
            if (placeId == null) {
                return false
            }
            if (!places.contains(placeId)) {
                return false
            }
        }

        // tags
        if (areTagsEnabledForLocation(AppSession.getInstance().location)) {
            // Tag filtering depends on the session location from AppSession, not the location
            // argument. The first completion step's "completion" entry is taken as the completion
            // document id, which only completed tasks use.
            val completionSteps = dict?.c("completionSteps")?.e()
            val completionId = completionSteps?.let { steps ->
                if (steps.isNotEmpty()) (steps[0] as Map<*, *>)["completion"] else null
            }

            // Each selected tag is paired with false, and these pairs are what the
            // TagFilterMatching calls receive.
            val userSelectedTags = tags.map { it to false }
            val filterBy = tagsFilterBy
            val taskTags = dict?.g("tags")
            val locationRootId = dict?.k(BaseModel.LOCATION_ROOT_KEY)
            val completionDocumentId = completionId as String?

            val tagsPass = if (userSelectedTags.isNotEmpty()) {
                // The task's own tag map keys are tried first in every branch.
                val taskTagMap = taskTags?.m()

                when (filterBy) {
                    // Open tasks try sources in order and stop at the first match: the task's
                    // tags, a resident creator's tags, the place's tags, then the location's
                    // category table. When the task has a subcategory, the subcategory's tags
                    // decide and the category is never tried. Completed tasks try only their own
                    // tags and then the completion's tags.
                    FilterBy.ANY_OF_THESE_TAGS -> run {
                        if (!itemIsCompleted) {
                            if (TagFilterMatching.anySelectedTagMatched(userSelectedTags) ||
                                (taskTagMap != null && taskTagMap.isNotEmpty() &&
                                        TagFilterMatching.matchesAnySelectedTag(userSelectedTags, taskTagMap.keys))) {
                                return@run true
                            }

                            // fall back to the tags of the resident reporter, the place and the category
                            if (creator == null) {
                                // A creator that is not a resident never contributes tags, even
                                // when found.
                                creator = ModelProvider.modelForId(createdBy) as? SPUser
                            }
                            creator?.let { user ->
                                if (user.resident && TagFilterMatching.matchesAnySelectedTag(userSelectedTags, user.rawTags.keys)) {
                                    return@run true
                                }
                            }

                            if (placeId != null) {
                                val place = ModelProvider.modelForId(placeId) as? SPPlace
                                if (place != null && TagFilterMatching.matchesAnySelectedTag(userSelectedTags, place.rawTags.keys)) {
                                    return@run true
                                }
                            }

                            if (locationRootId != null) {
                                // Category tags come from the location stored under the task's
                                // location root key.
                                val categoryTable = (ModelProvider.modelForId(locationRootId) as SPLocation).categories
                                if (subcategory != null) {
                                    // A task with a subcategory returns here either way, so its
                                    // category's tags are not consulted.
                                    val subcategoryRawTags = categoryTable?.getSubCategoryWithId(subcategory)?.rawTags
                                    return@run subcategoryRawTags != null &&
                                            TagFilterMatching.matchesAnySelectedTag(userSelectedTags, subcategoryRawTags.keys)
                                }

                                val categoryRawTags = categoryTable?.getCategoryWithId(category)?.rawTags
                                if (categoryRawTags != null && TagFilterMatching.matchesAnySelectedTag(userSelectedTags, categoryRawTags.keys)) {
                                    return@run true
                                }
                            }
                            false
                        } else {
                            if (TagFilterMatching.anySelectedTagMatched(userSelectedTags) ||
                                (taskTagMap != null && taskTagMap.isNotEmpty() &&
                                        TagFilterMatching.matchesAnySelectedTag(userSelectedTags, taskTagMap.keys))) {
                                return@run true
                            }

                            // completed tasks fall back to the tags of their completion
                            val completion = ModelProvider.modelForId(completionDocumentId) as? SPItemCompletion
                            completion != null && TagFilterMatching.matchesAnySelectedTag(userSelectedTags, completion.rawTags)
                        }
                    }
                    // Same source order as the ANY branch, but every source is checked with
                    // matchesAllSelectedTags, and the same mutable copy, remainingTags, is passed
                    // to each check.
                    FilterBy.ALL_OF_THESE_TAGS -> run {
                        val remainingTags = userSelectedTags.toMutableList()

                        if (!itemIsCompleted) {
                            if (TagFilterMatching.allSelectedTagsMatched(remainingTags) ||
                                (taskTagMap != null && taskTagMap.isNotEmpty() &&
                                        TagFilterMatching.matchesAllSelectedTags(remainingTags, taskTagMap.keys))) {
                                return@run true
                            }

                            // fall back to the tags of the resident reporter, the place and the category
                            if (creator == null) {
                                creator = ModelProvider.modelForId(createdBy) as? SPUser
                            }
                            creator?.let { user ->
                                if (user.resident && TagFilterMatching.matchesAllSelectedTags(remainingTags, user.rawTags.keys)) {
                                    return@run true
                                }
                            }

                            if (placeId != null) {
                                val place = ModelProvider.modelForId(placeId) as? SPPlace
                                if (place != null && TagFilterMatching.matchesAllSelectedTags(remainingTags, place.rawTags.keys)) {
                                    return@run true
                                }
                            }

                            if (locationRootId != null) {
                                val categoryTable = (ModelProvider.modelForId(locationRootId) as SPLocation).categories
                                if (subcategory != null) {
                                    val subcategoryRawTags = categoryTable?.getSubCategoryWithId(subcategory)?.rawTags
                                    return@run subcategoryRawTags != null &&
                                            TagFilterMatching.matchesAllSelectedTags(remainingTags, subcategoryRawTags.keys)
                                }

                                val categoryRawTags = categoryTable?.getCategoryWithId(category)?.rawTags
                                if (categoryRawTags != null && TagFilterMatching.matchesAllSelectedTags(remainingTags, categoryRawTags.keys)) {
                                    return@run true
                                }
                            }
                            false
                        } else {
                            if (TagFilterMatching.allSelectedTagsMatched(remainingTags) ||
                                (taskTagMap != null && taskTagMap.isNotEmpty() &&
                                        TagFilterMatching.matchesAllSelectedTags(remainingTags, taskTagMap.keys))) {
                                return@run true
                            }

                            // completed tasks fall back to the tags of their completion
                            val completion = ModelProvider.modelForId(completionDocumentId) as? SPItemCompletion
                            completion != null && TagFilterMatching.matchesAllSelectedTags(remainingTags, completion.rawTags)
                        }
                    }
                }
            } else {
                // With no selected tags the tag check passes.
                true
            }

            if (!tagsPass) {
                return false
            }
        }

        return handleSuccessfulFilterPass(row, parentIdCache)
    }


    /**
     * Argument order must match the TaskPersistentFilterSettingsModel constructor. updateFromModel
     * reads the same fields back, with the appointment flags named appointmentYes and
     * appointmentNo on the model.
     */
    override fun toPersistentModel(): TaskPersistentFilterSettingsModel {
        return TaskPersistentFilterSettingsModel(
                viewMode, sortMode, labeledGroups, groupMode, completionStatus, residentRatingGood, residentRatingBad, residentRatingNone,
                assigneesDocumentIds, assigneeTeamDocumentIds, reportersDocumentIds,
                includeResidentReported, workspaces, categories, subcategories, places, tagsFilterBy, tags, selectedStatusIds,
                entryPermissions, appointmentPreferenceYes, appointmentPreferenceNo)
    }

    /**
     * Compares against a freshly built default, so the session location at call time decides the
     * expected groupMode and default statuses. List filters count as changed whenever they are
     * non-empty. Status ids count as changed when the size differs or any id is missing from the
     * default selection. Example: defaults [o1, o2] with current [o2, o1] is default, while
     * current [o1] is not.
     */
    private fun isNotDefault(includeViewMode: Boolean): Boolean {
        val defaultSettings = unmodifiedDefaultSettings

        return (
                (includeViewMode && defaultSettings.viewMode != viewMode) ||
                        (defaultSettings.labeledGroups != labeledGroups) ||
                        (placeGroup != groupMode) ||
                        (defaultSettings.completionStatus != completionStatus ) ||
                        (defaultSettings.residentRatingNone != residentRatingNone) ||
                        (defaultSettings.residentRatingBad != residentRatingBad) ||
                        (defaultSettings.residentRatingGood != residentRatingGood) ||
                        (assigneesDocumentIds.size != 0) ||
                        (reportersDocumentIds.size != 0) ||
                        (assigneeTeamDocumentIds.size != 0) ||
                        (categories.size != 0) ||
                        (subcategories.size != 0) ||
                        (places.size != 0) ||
                        (workspaces.size != 0) ||
                        (entryPermissions.size != 0) ||
                        (defaultSettings.tagsFilterBy != tagsFilterBy && tags.size != 0) ||
                        (tags.size != 0) ||
                        (defaultSettings.selectedStatusIds.size != selectedStatusIds.size || !defaultSettings.selectedStatusIds.containsAll(selectedStatusIds)) ||
                        (defaultSettings.appointmentPreferenceYes != appointmentPreferenceYes) ||
                        (defaultSettings.appointmentPreferenceNo != appointmentPreferenceNo)
                )
    }

    /**
     * True when nothing but the view mode differs from the defaults.
     */
    fun viewModeIsOnlyChange(): Boolean {
        return !isNotDefault(false)
    }

    fun containsSubcategory(subcategoryId: String) : Boolean {
        return subcategories.contains(subcategoryId)
    }

    /**
     * The add helpers do not check for duplicates: the ArrayList accepts the same id twice, and
     * remove drops only the first occurrence.
     */
    fun addSubcategory(subcategoryId: String) : Boolean {
        return subcategories.add(subcategoryId)
    }

    fun removeSubcategory(subcategoryId: String) : Boolean {
        return subcategories.remove(subcategoryId)
    }

    fun clearSubcategories() {
        subcategories.clear()
    }

    fun subcategoriesSize(): Int {
        return subcategories.size
    }

    fun containsCategory(categoryId: String) : Boolean {
        return categories.contains(categoryId)
    }

    fun addCategory(categoryId: String) : Boolean {
        return categories.add(categoryId)
    }

    fun removeCategory(categoryId: String) : Boolean {
        return categories.remove(categoryId)
    }

    fun clearCategories() {
        categories.clear()
    }

    fun categoriesSize(): Int {
        return categories.size
    }

    fun containsWorkspace(workspaceId: String) : Boolean {
        return workspaces.contains(workspaceId)
    }

    fun addWorkspace(workspaceId: String) : Boolean {
        return workspaces.add(workspaceId)
    }

    fun removeWorkspace(workspaceId: String) : Boolean {
        return workspaces.remove(workspaceId)
    }

    fun clearWorkspaces() {
        workspaces.clear()
    }

    fun containsTag(tagId: String) : Boolean {
        return tags.contains(tagId)
    }

    fun addToTags(toAdd: List<String>) {
        tags.addAll(toAdd)
    }

    fun removeTag(tagId: String) : Boolean {
        return tags.remove(tagId)
    }

    fun clearTags() {
        tags.clear()
    }

    fun tagsCount(): Int {
        return tags.size
    }

    /**
     * Replaces every field from the model, copying lists and the map into new containers so later
     * edits here leave the model's collections untouched. A null model leaves everything
     * unchanged, and originSettings is never touched.
     */
    fun updateFromModel(persistentModel: TaskPersistentFilterSettingsModel?) {
        persistentModel?.let {
            viewMode = persistentModel.viewMode
            sortMode = persistentModel.sortMode
            labeledGroups = persistentModel.labeledGroups
            groupMode = persistentModel.groupMode
            completionStatus = persistentModel.completionStatus
            residentRatingGood = persistentModel.residentRatingGood
            residentRatingBad = persistentModel.residentRatingBad
            residentRatingNone = persistentModel.residentRatingNone
            assigneesDocumentIds = ArrayList(persistentModel.assigneesDocumentIds)

            assigneeTeamDocumentIds = persistentModel.assigneeTeamDocumentIds.toMutableMap()

            reportersDocumentIds = ArrayList(persistentModel.reportersDocumentIds)
            includeResidentReported = persistentModel.includeResidentReported
            workspaces = ArrayList(persistentModel.workspaces)
            categories = ArrayList(persistentModel.categories)
            subcategories = ArrayList(persistentModel.subcategories)
            places = ArrayList(persistentModel.places)
            tagsFilterBy = persistentModel.tagsFilterBy
            tags = ArrayList(persistentModel.tags)
            selectedStatusIds = ArrayList(persistentModel.selectedStatusIds)
            entryPermissions = ArrayList(persistentModel.entryPermissions)

            appointmentPreferenceYes = persistentModel.appointmentYes
            appointmentPreferenceNo = persistentModel.appointmentNo
        }
    }

    /**
     * Reads the parent from the row again. A top-level task passes, while a child never passes
     * itself but adds its parent id to the shared cache. That makes the parent pass when it is
     * evaluated and skips the child's later siblings. No duplicate id comes from here, because a
     * child whose parent is already cached returns false before this point.
     */
    private fun handleSuccessfulFilterPass(row: k0?, parentIdCache: MutableList<String>): Boolean {
        val dbManager = DatabaseManager.getDatabaseName()
        val dict = row?.e(dbManager)
        val taskParent = dict?.k("parent")

        val hasParent = taskParent != null

        if (!hasParent) {
            // a top-level task passes
            return true
        } else {
            // a passing child is not listed itself; its parent id is cached so the parent passes
            val hasParentVal = dict?.k("parent")
            hasParentVal?.let {
                parentIdCache.add(it)
            }
        }

        return false
    }
}
