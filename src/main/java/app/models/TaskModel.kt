/*
 * Holds one task's fields, read once in a constructor from a HashMap, an x dictionary or a z_2
 * document. All three use the same keys and fallbacks: category falls back to workType, workspace
 * to the TYPE value, and subCategory to workTypeDetail only when no category resolved. Checks for
 * escalation, time tracking and work type detail suggestions combine these fields with the task's
 * SPLocation, which getLocation loads through ModelProvider when first needed and keeps in
 * location. Assignee and creator are looked up anew on each call.
 */
package app.models

import app.database.DatabaseBackedCache
import app.database2.DatabaseManager
import app.filtering.UserModel
import app.holder.TaggedHolder
import app.media2.AppDate
import com.couchbase.lite.m
import com.couchbase.lite.x
import com.couchbase.lite.z_2
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactoryHelperKt
import com.obmevia.sightplanlib.model.attachment.factories.safeCastBoolean
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.ItemCompletionStep

@Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")
open class TaskModel {
    /**
     * Initialized before any constructor body runs, so each constructor can append attachment
     * metadata to attachmentHelper.attachments.
     */
    val attachmentHelper = AttachmentFactoryHelperKt()

    /**
     * Resolves assignedTo through DatabaseManager on every call, with no caching; returns null
     * when no document is found.
     */
    fun getAssignee(): UserModel? {
        val d = DatabaseManager.getInstance().getDocument(assignedTo)
        return if (d != null) DatabaseBackedCache(d) else null
    }

    /**
     * Unlike getAssignee, this goes through ModelProvider and needs both a model for createdBy and
     * a document on that model; if either is missing, the result is null.
     */
    fun getCreator(): UserModel? {
        val d = ModelProvider.modelForId(createdBy)
        if (d != null) {
            val document = d.document
            if (document != null) {
                return DatabaseBackedCache(document)
            }
        }
        return null
    }

    /**
     * The constructors that take a taskId store it as given; a null taskId makes failed true.
     */
    val taskId: String?
    val documentId: String?
    val isTaskProject: Boolean
    /**
     * True when the parent key holds any non-null value, whatever its type.
     */
    val hasParent: Boolean
    val place: String?
    val startDate: AppDate?
    val dueDate: AppDate?
    val groupName: String?
    val completedAt: AppDate?
    val completionPercent: Int?
    val isEmergency: Boolean
    val name: String?
    val createdAt: AppDate?
    val assignedTo: String?
    val friendlyId: String?
    val createdBy: String?
    val completedBy: String?
    @JvmField
    var location: SPLocation? = null

    /**
     * Read from key BaseModel.LOCATION_ROOT_KEY; getLocation resolves this id while location is
     * null.
     */
    val locationId: String?
    val advancedScheduling: Boolean
    // falls back to `workType` when `category` is absent
    val category: String?
    val workspace: String?
    val subCategory: String?
    val suggestedWorkTypeDetailName: String?
    val completionStep: ItemCompletionStep?
    val objectiveText: String?
    val escalationAt: AppDate?
    val escalationState: String?
    val hasTimeEvents: Boolean
    /**
     * An empty list when the key is missing or does not hold a list.
     */
    val tagStatus: List<*>
    val stateHelper: TaggedHolder
    val softDeleted: Boolean

    // an open task whose escalation time lies ahead while it is waiting or in a call
    /** A row without a task id cannot be shown (TaskRowBuilder skips it). */
    val failed: Boolean
        get() = taskId == null

    /** Whether the task's workspace id names one of its location's workspaces. */
    val isWorkspace: Boolean
        get() = workspace != null && getLocation()?.workSpaces?.getWorkspaceForId(workspace) != null

    /** The task carries a name of its own (not only its category's). */
    fun isCustomNamed(): Boolean = !name.isNullOrEmpty()

    /** Projects and soft-deleted tasks get no swipe actions in the list. */
    fun hidesSwipeActions(): Boolean = isTaskProject || softDeleted

    /**
     * Compares escalationAt with the time of the call, so the result can turn false as time passes
     * without any field changing. Example: a task that is not completed, with escalationAt one
     * hour ahead and state "incall", gives true; state "Waiting" gives false, because the match is
     * exact.
     */
    fun isEscalationPending(): Boolean {
        if (completedAt == null) {
            val escalation = escalationAt
            if (escalation != null && escalation.after(AppDate())) {
                val state = escalationState
                if (state != null && (state == "waiting" || state == "incall")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Example: a null subCategory with a detail name gives true. A subCategory of
     * "WorkTypeDetail-Suggest-2" with a detail name also gives true, because the match ignores
     * case. A subCategory of "repair", or a detail name that UiHelpers.hasText rejects, gives
     * false.
     */
    val isWorkTypeDetailSuggested: Boolean
        get() {
            val detailId = suggestedWorkTypeDetailName
            val subCategoryId = subCategory
            return when {
                // The !! below can't fail: a null subCategoryId with a true UiHelpers.hasText result returns
                // here, and with a false one the && stops before it.
                subCategoryId == null && UiHelpers.hasText(detailId) -> true
                UiHelpers.hasText(detailId) && UiHelpers.containsIgnoreCase(subCategoryId!!, "worktypedetail-suggest") -> true
                else -> false
            }
        }

    /**
     * Needs a location. If its taskTimeTrackingEnabled is "enabled", the organization check is
     * skipped; "disabled" returns false; any other value or null defers to the organization, which
     * must exist and say "enabled". After that, a matching subcategory decides, otherwise the
     * category does, and time events already recorded give false either way. Example: a null
     * location setting, organization "enabled", a subcategory requiring tracking and hasTimeEvents
     * false give true.
     */
    fun requiresTimeTracking(): Boolean {
        val l = getLocation()
        if (l == null) {
            return false
        }

        getLocation()?.let { taskLocation ->
            val enabled = "enabled"
            val disabled = "disabled"
            val default = taskLocation.taskTimeTrackingEnabled
            // unless the location says "enabled" or "disabled", the organization's setting decides
            if (default == null || !UiHelpers.areEqual(default, enabled)) {
                if (default != null && UiHelpers.areEqual(default, disabled)) return false
                val org = ModelProvider.modelForId(taskLocation.organizationId) as SPOrganizationalUnit?
                val orgSetting = org?.taskTimeTrackingEnabled ?: return false
                if (!UiHelpers.areEqual(orgSetting, enabled)) {
                    UiHelpers.areEqual(orgSetting, disabled)
                    return false
                }
            }
        } ?: return false
        val worktype = category
        val categories = getLocation()?.categories
        // A subcategory found here decides alone; the category is consulted only when subCategory
        // matches none at the location.
        val subcategoryObj = categories?.getSubCategoryWithId(subCategory)
        if (subcategoryObj != null) {
            // Example: a subcategory that requires tracking but with hasTimeEvents true gives
            // false.
            return subcategoryObj.requiresTimeTracking() && !hasTimeEvents
        }
        val workTypeObj = categories?.getCategoryWithId(worktype)
        return workTypeObj != null && workTypeObj.requiresTimeTracking() && !hasTimeEvents
    }

    /**
     * Only a non-null result is cached, so a missing model, or one that is not an SPLocation, is
     * looked up again on every call.
     */
    fun getLocation(): SPLocation? {
        if(this.location == null) {
            location = ModelProvider.modelForId(locationId) as? SPLocation
        }
        return location
    }

    /**
     * String fields read with as? become null when the key holds another type. The other fields go
     * through the safeCast helpers, and dates go through AppDate.parseDate.
     */
    constructor(map: HashMap<*, *>, location: SPLocation?, taskId: String?, documentId: String?) {
        this.taskId = taskId
        this.documentId = documentId
        // Exact match of the TYPE value against "task-project".
        isTaskProject = map[BaseModel.TYPE] == "task-project"
        hasParent = map["parent"] != null
        place = map["place"] as? String
        startDate = AppDate.parseDate(map["startDate"] as? String)
        dueDate = AppDate.parseDate(map["dueDate"] as? String)
        groupName = safeCastString(map["groupName"])
        completedAt = AppDate.parseDate(map["completedAt"] as? String)
        completionPercent = safeCastInteger(map["completionPercent"])
        isEmergency = safeCastBoolean(map["isEmergency"])
        name = safeCastString(map["name"])
        createdAt = AppDate.parseDate(map["createdAt"] as? String)
        assignedTo = safeCastString(map["assignedTo"])
        friendlyId = safeCastString(map["friendlyId"])
        createdBy = safeCastString(map["createdBy"])
        completedBy = safeCastString(map["completedBy"])
        locationId = safeCastString(map[BaseModel.LOCATION_ROOT_KEY])
        advancedScheduling = safeCastBoolean(map["advancedScheduling"])

        val workType = safeCastString(map["workType"])
        category = safeCastString(map["category"]) ?: workType

        // Falls back to the same TYPE value that sets isTaskProject, so a project without a
        // workspace key gets workspace "task-project".
        workspace = safeCastString(map["workspace"]) ?: safeCastString(map[BaseModel.TYPE])

        // category already includes the workType fallback, so either key blocks workTypeDetail.
        // Example: category null, workType "w" and workTypeDetail "d" give null; with both
        // category and workType null, the result is "d".
        subCategory = safeCastString(map["subCategory"])
            ?: if (category == null) safeCastString(map["workTypeDetail"]) else null
        suggestedWorkTypeDetailName = safeCastString(map["suggestedWorkTypeDetailName"])
        val steps = map["completionSteps"] as? List<*>
        // Only the last completion step is kept. An empty list gives no step, and a last
        // element that isn't a Map fails the cast.
        val maybeStep = steps?.lastOrNull() as Map<*, *>?
        completionStep = maybeStep?.let { ItemCompletionStep(maybeStep) }
        objectiveText = safeCastString(map["objectiveText"])
        // A missing escalationAt skips parsing and stays null.
        escalationAt = safeCastString(map["escalationAt"])?.let { AppDate.parseDate(it) }
        escalationState = safeCastString(map["escalationState"])
        hasTimeEvents = safeCastBoolean(map["hasTimeEvents"])
        tagStatus = (map["tagStatus"] as? List<*>) ?: emptyList<Nothing>()
        val attachments: AttachmentMetaModel = attachmentHelper.attachments
        attachments.addSourceList(map[BaseModel.KEY_attachmentsMeta] as? List<*> ?: emptyList<Nothing>())
        // Receives this after every field except softDeleted and location has been assigned.
        stateHelper = TaggedHolder(this)
        softDeleted = safeCastBoolean(map[BaseModel.SOFT_DELETE_KEY])
        // A null argument leaves location for getLocation to load on demand.
        this.location = location
    }

    /**
     * Mirrors the HashMap constructor key by key, with the same fallbacks for category, workspace
     * and subCategory.
     */
    constructor(dictionary: x, location: SPLocation?, taskId: String?, documentId: String?) {
        this.taskId = taskId
        this.documentId = documentId
        isTaskProject = dictionary.k(BaseModel.TYPE) == "task-project"
        hasParent = dictionary.k("parent") != null
        place = dictionary.k("place")
        startDate = AppDate.parseDate(dictionary.k("startDate"))
        dueDate = AppDate.parseDate(dictionary.k("dueDate"))
        groupName = safeCastString(dictionary.k("groupName"))
        completedAt = AppDate.parseDate(dictionary.k("completedAt"))
        completionPercent = safeCastInteger(dictionary.i("completionPercent"))
        isEmergency = safeCastBoolean(dictionary.e("isEmergency"))
        name = safeCastString(dictionary.k("name"))
        createdAt = AppDate.parseDate(dictionary.k("createdAt"))
        assignedTo = safeCastString(dictionary.k("assignedTo"))
        friendlyId = safeCastString(dictionary.k("friendlyId"))
        createdBy = safeCastString(dictionary.k("createdBy"))
        completedBy = safeCastString(dictionary.k("completedBy"))
        locationId = safeCastString(dictionary.k(BaseModel.LOCATION_ROOT_KEY))
        advancedScheduling = safeCastBoolean(dictionary.e("advancedScheduling"))

        val workType = safeCastString(dictionary.k("workType"))
        category = safeCastString(dictionary.k("category")) ?: workType

        workspace = safeCastString(dictionary.k("workspace")) ?: safeCastString(dictionary.k(BaseModel.TYPE))

        subCategory = safeCastString(dictionary.k("subCategory"))
            ?: if (category == null) safeCastString(dictionary.k("workTypeDetail")) else null
        suggestedWorkTypeDetailName = safeCastString(dictionary.k("suggestedWorkTypeDetailName"))
        val steps = dictionary.c("completionSteps") as? List<*>
        // Unlike the HashMap constructor, last() throws NoSuchElementException when
        // completionSteps is an empty list.
        val maybeStep = steps?.last() as Map<*, *>?
        completionStep = maybeStep?.let { ItemCompletionStep(maybeStep) }
        objectiveText = safeCastString(dictionary.k("objectiveText"))
        escalationAt = safeCastString(dictionary.k("escalationAt"))?.let { AppDate.parseDate(it) }
        escalationState = safeCastString(dictionary.k("escalationState"))
        hasTimeEvents = safeCastBoolean(dictionary.e("hasTimeEvents"))
        tagStatus = (dictionary.c("tagStatus") as? List<*>) ?: emptyList<Nothing>()
        val attachments: AttachmentMetaModel = attachmentHelper.attachments
        attachments.addSourceList(dictionary.c(BaseModel.KEY_attachmentsMeta) as? List<*> ?: emptyList<Nothing>())
        stateHelper = TaggedHolder(this)
        softDeleted = safeCastBoolean(dictionary.e(BaseModel.SOFT_DELETE_KEY))
        this.location = location
    }

    /**
     * Takes taskId and documentId from the document itself and has no location argument, so
     * location stays null until getLocation runs.
     */
    constructor(doc: z_2) {
        taskId = doc.b
        documentId = doc.j()
        isTaskProject = doc.k(BaseModel.TYPE) == "task-project"
        hasParent = doc.k("parent") != null
        place = doc.k("place")
        startDate = AppDate.parseDate(doc.k("startDate"))
        dueDate = AppDate.parseDate(doc.k("dueDate"))
        groupName = safeCastString(doc.k("groupName"))
        completedAt = AppDate.parseDate(doc.k("completedAt"))
        completionPercent = safeCastInteger(doc.f().l("completionPercent"))
        isEmergency = doc.d("isEmergency")
        name = doc.k("name")
        createdAt = AppDate.parseDate(doc.k("createdAt"))
        assignedTo = doc.k("assignedTo")
        friendlyId = doc.k("friendlyId")
        createdBy = doc.k("createdBy")
        completedBy = doc.k("completedBy")
        locationId = doc.k(BaseModel.LOCATION_ROOT_KEY)
        advancedScheduling = doc.d("advancedScheduling")

        val workType = doc.k("workType")
        category = doc.k("category") ?: workType

        workspace = doc.k("workspace") ?: doc.k(BaseModel.TYPE)

        subCategory = doc.k("subCategory") ?: if (category == null) doc.k("workTypeDetail") else null
        suggestedWorkTypeDetailName = doc.k("suggestedWorkTypeDetailName")
        val gg = doc.f().l("completionSteps")
        val steps = gg as? m
        // A last element that is not an x gives no completion step here, whereas the casts in the
        // other constructors would fail.
        val dd = steps?.last() as? x
        completionStep = dd?.let { ItemCompletionStep(it.m()) }
        objectiveText = doc.k("objectiveText")
        escalationAt = doc.k("escalationAt")?.let { AppDate.parseDate(it) }
        escalationState = doc.k("escalationState")
        hasTimeEvents = doc.d("hasTimeEvents")
        // An empty list when tagStatus is absent or not a List.
        tagStatus = doc.f().l("tagStatus") as? List<*> ?: emptyList<Nothing>()
        val attachments: AttachmentMetaModel = attachmentHelper.attachments
        attachments.addSourceList(doc.f().l(BaseModel.KEY_attachmentsMeta) as? List<*> ?: emptyList<Nothing>())
        stateHelper = TaggedHolder(this)
        softDeleted = doc.d(BaseModel.SOFT_DELETE_KEY)
    }
}
