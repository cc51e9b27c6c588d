/*
 * Abstract base model for tasks and similar progress items. parseProgressItemMap turns a stored
 * document map into typed fields; the map constructor and parseDocument both call it, and
 * updateProperties writes the fields back when the item is saved. Related models are resolved
 * lazily through ModelProvider or getById and cached: location root, assignee, team, place, tags
 * and the status helper. Setting the assignee, team or place to null raises a clear flag that the
 * next updateProperties consumes once. save() stores the item first and then saves any series
 * siblings returned by orphan().
 */
package com.obmevia.sightplanlib.model.task

import app.database2.DatabaseManager
import app.media2.AppDate
import com.couchbase.lite.z_2
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel.Block
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastDouble
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.BooleanAttributes.getBooleanAttribute
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.map.SPMarker
import com.obmevia.sightplanlib.model.misc.Reticle
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.status.helpers.StatusTagHelper
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanlib.model.tags.getAssociatedTags
import com.obmevia.sightplanlib.model.teams.SPTeam
import com.obmevia.sightplanlib.model.user.AnsweringService
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.repository.file.FileUploadTarget
import dallaRix.MultiCallbackHandler
import app.text.StringUtils as ConcatUtils
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Base class for tasks and other progress items.
 */
abstract class SPProgressItem : SavableModel, Comparable<SPProgressItem>, FileUploadTarget {
    var name: String? = null

    var groupName: String? = null

    var objectiveText: String? = null

    var friendlyId: String? = null

    /**
     * Read from "objectiveMeta" only when the stored value is a map. On write, the reticle's
     * values are merged into this map before it is stored.
     */
    private var objectiveMeta: Map<String, Any?>? = null
    private var objectiveMediaReticle: Reticle? = null

    /**
     * Stored under "apptPref". It changes only through parsing or setAppointmentPref, and
     * rawAppointPref exposes it.
     */
    private var appointmentPref: Map<String, Any?>? = null

    var createdById: String? = null

    /**
     * Kept apart from createdById: this field round-trips the "createdByUser" key, and createdById
     * round-trips "createdBy".
     */
    var createdByUserId: String? = null
    var createdAt: AppDate? = null

    /**
     * The user who created this item; answering-service creators are cached as [AnsweringService].
     */
    val createdByModel: SPUser?
        get() {
            // For an answering-service creator, every read builds a new AnsweringService and
            // caches it. Any other id is resolved through ModelProvider, and the as? cast gives
            // null when the model is missing or is not an SPUser.
            return if (SPUser.isAnsweringServiceUser(locationRoot, createdById)) {
                AnsweringService(createdById).also {
                    ModelProvider.cacheModel(it)
                }
            } else {
                ModelProvider.modelForId(createdById) as? SPUser
            }
        }

    var completedById: String? = null
    var startDate: AppDate? = null
    var dueDate: AppDate? = null
    var completedAt: AppDate? = null
    var area: String? = null
    /**
     * Cache that getPlace fills on first use. The placeId getter below prefers the live document's
     * "place" string over its backing field, so assigning placeId has no visible effect while the
     * document holds a place.
     */
    private var _place: SPPlace? = null
    // Kotlin callers read the property, Java and older Kotlin callers call getPlaceId().
    @get:JvmName("placeIdProperty") @set:JvmName("placeIdProperty")
    var placeId: String? = null
        get() = safeCastString(document?.k("place")) ?: field
    /**
     * The getter turns null into 0.0, so reads never give null. Only parsing writes the value, and
     * setTotalPriority relies on the non-null read.
     */
    var priority: Double? = null
        get() = field ?: 0.0
        private set
    /**
     * Added to priority to give the total that compareToOpen orders by. Like priority, it reads as
     * 0.0 when unset.
     */
    var priorityOffset: Double? = null
        get() = field ?: 0.0
    /**
     * Together with orphanedFromSeries, this decides needsToOrphan and therefore whether save()
     * also saves orphan().
     */
    private var taskSeriesId: String? = null
    var orphanedFromSeries: Boolean? = null
    /**
     * Replaced during parsing only when the stored document has a marker map. setTaskCoordinates
     * can also replace or remove it, and updateProperties writes it through
     * SPMarker.setOnPropertiesMap.
     */
    var taskMarker: SPMarker? = null
        private set
    /**
     * Cleared by setSubcategory, and checked by shouldUseSuggestedWorkTypeDetail.
     */
    var suggestedWorkTypeDetailName: String? = null
    //ESCALATION
    var escalationTimer: Int = 0
    /**
     * Compared against WAITING and IN_CALL in isInEscalation. The escalationTimer above starts at
     * 0, but parsing sets it to -1, the same as ESCALATION_TIME_INVALID, when the key is missing
     * or is not an integer.
     */
    private var escalationState: String? = null
    var escalationAt: AppDate? = null
    var completionPercent: Int? = null

    /**
     * Written back only when non-null, so a null value leaves the stored flag as it is.
     */
    var wasPastDue: Boolean? = null

    /**
     * Only parsing sets this. The assignedTo setter does not change it, so assigneeIsUnassigned
     * and the lazy assignedTo lookup keep using the last parsed id.
     */
    var assignedToId: String? = null
        private set
    /**
     * Cache for assignedTo, filled from assignedToId on first read.
     */
    private var _assignedTo: SPUser? = null
    /**
     * Round-trips "completedByTeam" unchanged.
     */
    private var completedByTeamId: String? = null
    var assignedToTeamId: String? = null
        private set
    private var _assignedToTeam: SPTeam? = null
    /**
     * The last element is the current step. Parsing rebuilds this list from "completionSteps"
     * every time.
     */
    var completionSteps: MutableList<ItemCompletionStep>? = null
    var pendingCompletionSteps: MutableList<ItemCompletionStep>? = null
    /**
     * Created on first read of statusTagHelper and then reused.
     */
    private var helper: StatusTagHelper? = null


    /**
     * Whether or not this task has been marked as emergency.
     */
    var isEmergency: Boolean? = null


    //Resident Pro Properties
    var entryPermission: EntryPermission = EntryPermission.NotSet
    var ivrPreferredCallbackNumber: String? = null
    var ivrCallerId: String? = null
    /**
     * True whenever the document holds any non-null "ivrSessionId". The id itself is not kept.
     */
    var hasIvrSessionId: Boolean? = null
    var ivrCallerIdResidentMatch: Boolean? = null
    /**
     * Maps a chargeback id to its charge type. Parsing always leaves it non-null, so
     * addChargebackId only does nothing before the first parse.
     */
    private var chargebackIds: MutableMap<String, String>? = null
    /**
     * Read by timeTrackingRequired. A null value is written as false.
     */
    var hasTimeEvents: Boolean? = null
    /**
     * Written back only when entryPermission is not NotSet.
     */
    private var entryInstructions: String? = null
    /**
     * Each clear flag is set when the matching setter gets null. updateProperties consumes it once
     * and writes null for that key.
     */
    private var clearAssignedTo: Boolean? = null
    private var clearAssignedToTeam: Boolean? = null
    private var clearPlace: Boolean? = null
    //Tag Properties
    private var tagList: MutableList<SPTag>? = null
    //Virtual Locations
    var categoryTableId: String? = null
    /**
     * Read from "workType" and used only as the fallback for categoryId. Only "category" is
     * written back.
     */
    private var workTypeId: String? = null
    /**
     * The getter passes the stored value through workSpaceIdOrFallback, which by default gives
     * type when none is stored. The JvmName annotations free the names getWorkSpaceId and
     * setWorkSpaceId for the explicit methods below.
     */
    @get:JvmName("workSpaceIdProperty") @set:JvmName("workSpaceIdProperty")
    var workSpaceId: String? = null
        get() = workSpaceIdOrFallback(field)
    /**
     * Read from "workTypeDetail" and used only as the fallback for subCategoryId.
     */
    private var workTypeDetailId: String? = null
    /**
     * Falls back to workTypeId. For example, with no "category" and "workType" = "wt1", categoryId
     * reads "wt1".
     */
    @get:JvmName("categoryIdProperty") @set:JvmName("categoryIdProperty")
    var categoryId: String? = null
        get() = field ?: workTypeId
    /**
     * Falls back to workTypeDetailId only when categoryId, including its own fallback, is null.
     * With workType "wt1" and workTypeDetail "d1" but no category or subCategory, this reads null;
     * without "wt1" it reads "d1".
     */
    @get:JvmName("subCategoryIdProperty") @set:JvmName("subCategoryIdProperty")
    var subCategoryId: String? = null
        get() = field ?: if (categoryId == null) workTypeDetailId else null
    /**
     * Working copy built by setAssetIdData and written under "assetData" on save. Reads go through
     * getAssetData, which uses the stored document instead.
     */
    private var assetData: HashMap<String, Any?>? = null
    //Advanced Scheduling
    var taskAdvancedSchedulingFlag: Boolean? = null
    /**
     * Never null: a missing or non-map "reminders" parses to an empty map.
     */
    private var reminders: Map<String, Any?> = LinkedHashMap()
    /**
     * Keys are tag ids. Setting a new map drops the memoized tagList.
     */
    var tags: Map<String, Any?>? = null
        set(value) {
            /* This ensures resolvedTags
        will refresh the tagList when requested */
            tagList = null
            field = value
        }
    /**
     * Parsed from the location-root key. It backs both the lazy locationRoot lookup and
     * uploadTargetLocationId.
     */
    private var locationId: String? = null
    private var _locationRoot: SPLocation? = null

    constructor() : super()
    constructor(id: String?) : super(id)
    constructor(doc: z_2?) : super(doc)
    /**
     * Only this constructor calls parseProgressItemMap itself; the other constructors do not call
     * it here.
     */
    constructor(map: Map<String, Any?>) : super(map) {
        parseProgressItemMap(map)
    }

    /**
     * The getter loads the root by id only while no root is cached. A root set through the setter
     * wins over locationId, and setting null lets the next read load by id again.
     */
    var locationRoot: SPLocation?
        get() {
            val id = safeCastString(locationId)
            if (_locationRoot == null && id != null) {
                _locationRoot = SPLocation.getById(id)
            }
            return _locationRoot
        }
        set(value) {
            _locationRoot = value
        }

    /**
     * Reads the stored documentProperties, not the assetData field, so changes from setAssetIdData
     * are not seen here until they are saved and reloaded.
     */
    fun getAssetData(): Map<String, ArrayList<String>>? {
        val props = documentProperties
        val data = props["assetData"]
        return if (data is Map<*,  *>) data as Map<String, ArrayList<String>> else null
    }

    /**
     * Gives the first entry of "assetIds". It is null when there is no asset data, no such key, or
     * the list is empty.
     */
    fun getAssetDocIds(): String? {
        val assetData = getAssetData()
        return if (assetData != null) assetData["assetIds"]?.firstOrNull() else null
    }

    fun hasAsset(): Boolean {
        return !getAssetDocIds().isNullOrEmpty()
    }

    /**
     * Starts from the stored asset data, or a new map when there is none or it is empty. It then
     * sets "assetIds" to a one-element list, or to an empty list when the id is null or empty. The
     * result is written on the next updateProperties.
     */
    fun setAssetIdData(assetId: String?) {
        assetData = getAssetData() as HashMap<String, Any?>?
        if (assetData == null || assetData?.isEmpty() == true) {
            assetData = HashMap()
        }
        var assetDocIds = ArrayList<String>()
        if (assetId != null && !assetId.isEmpty()) {
            assetDocIds = arrayListOf(assetId)
        }
        assetData?.put("assetIds", assetDocIds)
        return
    }

    /**
     * Dropping tagList first makes resolvedTags rebuild from the newly parsed tags.
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        if (tagList != null) {
            tagList = null
        }
        parseProgressItemMap(properties)
    }

    private fun parseProgressItemMap(document: Map<String, Any?>) {
        // Reuses the shared MultiCallbackHandler, creating and publishing one on first use. Each
        // date string below goes through it to become an AppDate.
        val multiCallbackHandler = MultiCallbackHandler.sharedInstance
                ?: MultiCallbackHandler(13).also {
                    MultiCallbackHandler.sharedInstance = it
                }
        isEmergency = getBooleanAttribute(document, "isEmergency")
        createdById = safeCastString(document["createdBy"])
        completedById = safeCastString(document["completedBy"])

        // Each date field is assigned only when its key holds a string. On a reparse, a missing
        // date keeps its previous value rather than becoming null.
        safeCastString(document["dueDate"])?.let {
            dueDate =
                multiCallbackHandler.getOrCreateLocation(it)
        }

        safeCastString(document["startDate"])?.let {
            startDate =
                multiCallbackHandler.getOrCreateLocation(it)
        }

        safeCastString(document["completedAt"])?.let {
            completedAt =
                multiCallbackHandler.getOrCreateLocation(it)
        }

        safeCastString(document["createdAt"])?.let {
            createdAt =
                multiCallbackHandler.getOrCreateLocation(it)
        }

        name = safeCastString(document["name"])
        type = safeCastString(document[BaseModel.TYPE])
        groupName = safeCastString(document["groupName"])
        objectiveText = safeCastString(document["objectiveText"])
        friendlyId = safeCastString(document["friendlyId"])
        val meta = document["objectiveMeta"]
        // Any non-map value makes this null.
        objectiveMeta = if (meta is Map<*, *>) meta as Map<String, Any?> else null
        taskSeriesId = safeCastString(document["taskSeriesId"])
        orphanedFromSeries = getBooleanAttribute(document, "orphanedFromSeries")
        suggestedWorkTypeDetailName = safeCastString(document["suggestedWorkTypeDetailName"])
        safeCastString(document["escalationAt"])?.let {
            escalationAt =
                multiCallbackHandler.getOrCreateLocation(it)
        }

        escalationState = safeCastString(document["escalationState"])
        // The raw values are stored here; the property getters apply the workType and
        // workTypeDetail fallbacks when they are read.
        categoryId = safeCastString(document["category"])
        subCategoryId = safeCastString(document["subCategory"])
        workTypeId = safeCastString(document["workType"])
        workTypeDetailId = safeCastString(document["workTypeDetail"])
        categoryTableId = safeCastString(document["categoryTableId"])
        workSpaceId = safeCastString(document["workspace"])
        escalationTimer = safeCastInteger(document["escalationTimer"]) ?: -1
        // Missing values become 0.0, so priority and priorityOffset are never null after parsing.
        priority = (safeCastDouble(document["priority"]) ?: 0.0).toDouble()
        priorityOffset = (safeCastDouble(document["priorityOffset"]) ?: 0.0).toDouble()
        area = safeCastString(document["area"])
        completionPercent = safeCastInteger(document["completionPercent"])

        // New lists every parse, so steps added but not saved are discarded when the document is
        // parsed again.
        completionSteps = ArrayList()
        pendingCompletionSteps = ArrayList()

        (document["completionSteps"] as List<Map<String, Any>>?)?.let { steps ->
            for (props in steps) {
                completionSteps?.add(ItemCompletionStep(props))
            }
        }

        (document["pendingCompletionSteps"] as List<Map<String, Any>>?)
                ?.let { steps ->
                    for (props in steps) {
                        pendingCompletionSteps?.add(ItemCompletionStep(props))
                    }
                }

        // A missing or non-string "entryPermission" gives NotSet, and updateProperties then skips
        // both entry keys.
        entryPermission = safeCastString(document["entryPermission"])
                ?.let { EntryPermission.forValue(it) } ?: EntryPermission.NotSet

        ivrPreferredCallbackNumber = safeCastString(document["ivrPreferredCallbackNumber"])
        ivrCallerId = safeCastString(document["ivrCallerId"])

        hasIvrSessionId = document["ivrSessionId"] != null
        ivrCallerIdResidentMatch = getBooleanAttribute(document, "ivrCallerIdResidentMatch")
        // A missing key gives a new empty LinkedHashMap, so the chargeback methods always have a
        // map to work on.
        chargebackIds = (document["chargebackIds"] as MutableMap<String, String>?) ?: LinkedHashMap()

        hasTimeEvents = getBooleanAttribute(document, "hasTimeEvents")

        // The marker is read from documentProperties, not from document. When there is no
        // marker, taskMarker keeps its current value.
        if (hasMarker()) {
            val markerMap = getMarkerMap()
            if (markerMap != null) {

                taskMarker = SPMarker(markerMap)
            }
        }

        //Tags
        tags = document["tags"] as Map<String, Any?>?
        entryInstructions = safeCastString(document["entryInstructions"])
        // The cached _assignedTo, _assignedToTeam, _place and _locationRoot are not reset in this
        // method, so objects resolved before a reparse stay cached.
        createdByUserId = safeCastString(document["createdByUser"])
        // Goes through the placeId setter, yet reads still prefer the document's "place" value.
        placeId = safeCastString(document["place"])
        assignedToId = safeCastString(document["assignedTo"])
        locationId = safeCastString(document[BaseModel.LOCATION_ROOT_KEY])
        completedById = safeCastString(document["completedBy"])
        taskAdvancedSchedulingFlag = getBooleanAttribute(document, "advancedScheduling")
        // Any non-map value gives an empty map.
        reminders = (document["reminders"] as? Map<String, Any>) ?: emptyMap<String, Any?>()
        wasPastDue = getBooleanAttribute(document, "wasPastDue")
        appointmentPref = document["apptPref"] as? Map<String, Any>
        assignedToTeamId = safeCastString(document["assignedToTeam"])
        completedByTeamId = safeCastString(document["completedByTeam"])
    }


    /**
     * Same as setCategoryId, kept under a second name.
     */
    @Suppress("unused")
    fun setCategory(categoryId: String?) {
        this.categoryId = categoryId
    }

    /**
     * Explicit accessor. It reads through the property getter, so the workType fallback applies.
     */
    fun getCategoryId(): String? = categoryId

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun getSubCategoryId(): String? = subCategoryId

    fun setSubCategoryId(subCategoryId: String?) {
        this.subCategoryId = subCategoryId
    }

    fun getWorkSpaceId(): String? = workSpaceId

    /** The workspace id as read; subclasses choose what stands in when none is stored. */
    protected open fun workSpaceIdOrFallback(stored: String?): String? = stored ?: type

    fun setWorkSpaceId(workSpaceId: String?) {
        this.workSpaceId = workSpaceId
    }

    /**
     * Gives the same value as the placeId property, including its preference for the document's
     * "place".
     */
    fun getPlaceId(): String? = placeId

    @Suppress("unused")
    fun setWorkspace(workspaceId: String) {
        this.workSpaceId = workspaceId
    }

    /**
     * Clearing the suggested name makes shouldUseSuggestedWorkTypeDetail return false from now on.
     */
    fun setSubcategory(subcategoryId: String?) {
        this.subCategoryId = subcategoryId
        suggestedWorkTypeDetailName = null
    }


    open val isProject: Boolean
        get() = false
    open val isSubtask: Boolean
        get() = false
    /**
     * save() calls this when needsToOrphan is true, and saves each returned item whose docId
     * differs from this item's.
     */
    abstract fun orphan(): List<SPProgressItem>?

    var currentCompletionStep: ItemCompletionStep?
        get() {
            // Gives the last step, or null when the list is null or empty.
            return completionSteps?.takeIf { it.isNotEmpty() }?.let {
                it[it.size - 1]
            }
        }
        set(value) {
            // A null step leaves the steps as they are.
            value?.let { setCurrentCompletionStep(it) }
        }

    var currentPendingCompletionStep: ItemCompletionStep?
        get() {
            // Gives the last pending step, or null when the list is null or empty.
            return if (pendingCompletionSteps != null && !pendingCompletionSteps!!.isEmpty()) {
                pendingCompletionSteps!![pendingCompletionSteps!!.size - 1]
            } else {
                null
            }
        }
        set(value) {
            // A null step leaves the pending steps as they are.
            value?.let { setCurrentPendingCompletionStep(it) }
        }

    /**
     * Checks the parsed id, not the assignedTo object.
     */
    fun assigneeIsUnassigned(): Boolean {
        return assignedToId == null
    }

    /**
     * Projects only need to be unassigned. Other items must also not be urgent: an unassigned
     * emergency task with escalation state "waiting" and escalationAt in the future cannot be
     * claimed, while a project in the same state can.
     */
    fun canBeClaimed(): Boolean {
        val isUrgent = (isEmergency ?: false) && isInEscalation
        return if (isProject) {
            assigneeIsUnassigned()
        } else {
            assigneeIsUnassigned() && !isUrgent
        }
    }

    /**
     * All of these must hold: completedAt is null, escalationAt is strictly after now, and the
     * state is "waiting" or "incall". An escalationAt that has already passed gives false whatever
     * the state.
     */
    val isInEscalation: Boolean
        get() {
            if (completedAt == null) {
                val escalationAt = escalationAt
                if (escalationAt != null && escalationAt.after(AppDate())) {
                    val state = escalationState
                    if (state != null && (state == WAITING || escalationState == IN_CALL)) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Reads the persisted documentProperties, so a taskMarker set in memory does not change this.
     */
    private fun getMarkerMap(): Map<String, Any?>? {
        return documentProperties["marker"] as? Map<String, Any?>
    }

    fun hasMarker(): Boolean {
        return getMarkerMap() != null
    }

    /**
     * Serializes whatever is stored under "marker". A missing marker is logged and gives null.
     */
    fun getMarkerGeoJson(): String? {
        val marker = documentProperties["marker"]
        if (marker == null) {
            modelLogger.e("No marker geoJson found for task [%s]", docId())
            return null
        }
        return DatabaseManager.toJsonString(marker)
    }

    /**
     * Gives the objective image attachment of the given kind, such as the full image or the
     * thumbnail.
     */
    private fun getImage(modelString: String): SPAttachment? {
        return getAttachment("image", "objective", AttachmentType.IMAGE, modelString)
    }

    val objectiveFullImage: SPAttachment?
        get() {
            return getImage(ImageAttachmentType.FULL.modelValue)
        }

    private val objectiveThumbnail: SPAttachment?
        get() {
            return getImage(ImageAttachmentType.THUMBNAIL.modelValue)
        }

    fun hasThumbnail(): Boolean {
        return objectiveThumbnail != null
    }

    /**
     * Image blocks come first, then audio blocks.
     */
    val allObjectiveBlocks: List<Block>
        get() = (objectiveImageBlocks + objectiveAudioBlocks)

    private val objectiveAudioBlocks: List<Block>
        get() = getAttachmentBlocks("audio", "objective")

    val objectiveImageBlocks: List<Block>
        get() = getAttachmentBlocks("image", "objective")

    private fun getObjectiveAudio(index: Int): Block? {
        return getAttachmentBlock("audio", "objective", index)
    }

    fun getObjectiveAudioBlock(index: Int): Block? {
        return getAttachmentBlock("audio", "objective", index)
    }

    fun getObjectiveImageBlock(index: Int): Block? {
        return getAttachmentBlock("image", "objective", index)
    }

    /**
     * Only the first audio block, at index 0, is checked.
     */
    fun hasObjectiveAudio(): Boolean {
        return getObjectiveAudio(0) != null
    }

    /**
     * Reads the stored document, so setPlace takes effect here only after the item is saved.
     */
    fun hasPlace(): Boolean {
        return document?.k("place") != null
    }

    /**
     * Loads the place by placeId only while nothing is cached. After setPlace(null), the next call
     * loads it again from the still-set placeId.
     */
    fun getPlace(): SPPlace? {
        if (_place == null) {
            val placeId = placeId
            if (placeId != null) {
                _place = ModelProvider.modelForId(placeId) as? SPPlace?
            }
        }
        return _place
    }

    /**
     * Sets the place; null marks it to be cleared on the next save.
     */
    fun setPlace(place: SPPlace?) {
        _place = place
        clearPlace = place == null
    }

    /**
     * All or nothing: 1.0 once completedAt is set, otherwise 0.0. completionPercent is not used.
     */
    fun getPercentComplete(): Float {
        return when {
            completedAt != null -> 1.0f
            else -> 0.0f
        }
    }

    fun hasObjectiveImages(): Boolean {
        return objectiveImageBlocks.isNotEmpty()
    }

    fun setIsNewlyCreatedTask() {
        setTransientProperty(TASK_CREATED_ON_DEVICE, true)
    }

    /**
     * False unless the transient flag holds a Boolean, so items not created through
     * setIsNewlyCreatedTask read false.
     */
    val isNewlyCreated: Boolean
        get() {
            if (hasTransientProperty(TASK_CREATED_ON_DEVICE)) {
                val isNew = getTransientProperty(TASK_CREATED_ON_DEVICE)
                if (isNew != null && isNew is Boolean) {
                    return isNew
                }
            }
            return false
        }

    val isComplete: Boolean
        get() = completedAt != null

    fun hasTeamAssigned(): Boolean {
        return assignedToTeamId != null
    }

    /**
     * Needs a non-empty series id and orphanedFromSeries exactly false. A null flag gives false.
     */
    fun needsToOrphan(): Boolean {
        return (taskSeriesId != null
                && !taskSeriesId!!.isEmpty()
                && orphanedFromSeries == false)
    }

    /**
     * Subtasks always compare by priority. When both items are complete, they compare by
     * completion time; a mixed pair falls back to the open ordering.
     */
    override fun compareTo(other: SPProgressItem): Int {
        return if (isSubtask) {
            compareToOpen(other)
        } else if (isComplete && other.isComplete) {
            compareToComplete(other)
        } else {
            compareToOpen(other)
        }
    }

    /**
     * Ascending by completedAt. It is only reached when both items are complete, so the !! holds.
     */
    private fun compareToComplete(other: SPProgressItem): Int {
        return completedAt!!.compareTo(other.completedAt)
    }

    /**
     * Ascending by priority plus offset: 2.0+0.5 = 2.5 against 3.0+0.0 gives -1. On a tie, a later
     * due date sorts first, then a later createdAt, and finally the doc ids decide. A due or
     * created date missing on either side skips that step.
     */
    fun compareToOpen(other: SPProgressItem): Int {
        val mPriority = priority ?: 0.0
        val mPriorityOffset = priorityOffset ?: 0.0
        val oPriority = other.priority ?: 0.0
        val oPriorityOffset = other.priorityOffset ?: 0.0
        val thisPriority = mPriority + mPriorityOffset
        val otherPriority = oPriority + oPriorityOffset
        if (thisPriority > otherPriority) {
            return 1
        }
        if (thisPriority < otherPriority) {
            return -1
        }

        // if priorities are equal, then compare due date
        // we assume that if a due date exists and another doesn't, there's no point to deciding which
        // one comes first, so we only care to do this analysis if both exist
        if (dueDate != null && other.dueDate != null && dueDate!!.compareTo(other.dueDate) != 0) {
            return -dueDate!!.compareTo(other.dueDate)
        }

        // if due date is equal, then compare created date
        // we assume that if a created date exists and another doesn't, there's no point to deciding which
        // one comes first, so we only care to do this analysis if both exist
        if (createdAt != null && other.createdAt != null && createdAt!!.compareTo(other.createdAt) != 0) {
            return -createdAt!!.compareTo(other.createdAt)
        }

        // if everything else equal, then compare docid
        return UiHelpers.compareIds(docId(), other.docId())
    }

    /**
     * Gives null when the id does not resolve, or when it resolves to something other than an
     * SPUser.
     */
    fun getCompletedByModel(): SPUser? {
        val o = ModelProvider.modelForId(completedById)
        return o as? SPUser?
    }

    override val previewNote: CharSequence? get() {
        return objectiveText
    }

    /**
     * Only incomplete items are editable in preview.
     */
    override val isEditablePreview: Boolean get() {
        return !isComplete
    }

    /** The current step, for callers that ask for it as a function. */
    @JvmName("currentCompletionStepOrNull")
    fun getCurrentCompletionStep(): ItemCompletionStep? = currentCompletionStep

    /**
     * Replaces the last step rather than appending, and adds only when the list is empty. It also
     * copies completedAt and the completer's id from the step, so a step with no completedAt makes
     * the item incomplete. The JvmName keeps it from clashing with the property setter.
     */
    @JvmName("replaceCurrentCompletionStep")
    fun setCurrentCompletionStep(step: ItemCompletionStep) {
        if (completionSteps == null) {
            completionSteps = ArrayList()
        }
        if (completionSteps!!.isNotEmpty()) {
            completionSteps!![completionSteps!!.size - 1] = step
        } else {
            completionSteps!!.add(step)
        }
        completedAt = step.completedAt
        completedById = step.completion?.createdBy?.docId()
    }

    /**
     * Leaves a non-null, empty list either way.
     */
    fun clearPendingCompletionSteps() {
        if (pendingCompletionSteps == null) {
            pendingCompletionSteps = ArrayList()
        } else {
            pendingCompletionSteps!!.clear()
        }
    }

    /**
     * Same replace-last rule as setCurrentCompletionStep, but it leaves completedAt and
     * completedById untouched.
     */
    @Suppress("unused")
    @JvmName("replaceCurrentPendingCompletionStep")
    fun setCurrentPendingCompletionStep(step: ItemCompletionStep) {
        if (pendingCompletionSteps == null) pendingCompletionSteps = ArrayList()
        if (pendingCompletionSteps!!.isNotEmpty()) {
            pendingCompletionSteps!![pendingCompletionSteps!!.size - 1] = step
        } else {
            pendingCompletionSteps!!.add(step)
        }
    }

    /**
     * Requires an incomplete item, a pending step that has a pendingCompletion with a createdAt,
     * and a current step. With no reopen time it gives true. If reopened at 10:00, a pending
     * completion made at 10:05 or at 10:00 counts, and one made at 09:55 does not.
     */
    fun hasPendingCompletion(): Boolean {
        val pendingStep = currentPendingCompletionStep
        val completionStep = currentCompletionStep
        val pendingCreatedAt = pendingStep?.pendingCompletion?.createdAt
        if (!isComplete && pendingStep != null && pendingStep.pendingCompletion != null
                && completionStep != null && pendingCreatedAt != null) {
            val lastReopenedAt = completionStep.lastReopenedAt ?: return true
            // pending completion counts only if it was created after the last reopen
            return lastReopenedAt.before(pendingCreatedAt) || lastReopenedAt == pendingCreatedAt
        }
        return false
    }

    /**
     * Replaces the current step with a "checkmark" step, which also updates completedAt and
     * completedById from that step.
     */
    fun createDefaultCompletionStep() {
        val step =
                ItemCompletionStep("checkmark")
        setCurrentCompletionStep(step)
    }

    val statusTagHelper: StatusTagHelper
        get() {
            if (helper != null) {
                return helper!!
            }
            helper = StatusTagHelper(this)
            return helper!!
        }

    /**
     * The item is saved before its series siblings. The docId check keeps this item from being
     * saved a second time when orphan() includes it.
     */
    override fun save() {
        super.save()
        if (needsToOrphan()) {
            val orphans = orphan()
            if (orphans != null) {
                for (orphan in orphans) {
                    // don't save main item twice
                    if (orphan.docId() != docId()) {
                        orphan.save()
                    }
                }
            }
        }
    }

    /**
     * Each dependency has the form attachmentId:kind. Only the first audio block adds two entries,
     * the original and the IVR kinds. Every image block adds one entry per type in
     * TASK_DEPS_IMAGE_DOC_SET; two images and three types give six.
     */
    override fun populateDependencies() {
        super.populateDependencies()

        val objectiveAudio = getObjectiveAudio(0)
        if (objectiveAudio != null) {
            dependencies.add("${objectiveAudio.attachmentId}:${AudioAttachmentType.ORIGINAL.modelValue}")
            dependencies.add("${objectiveAudio.attachmentId}:${AudioAttachmentType.IVR.modelValue}")
        }

        val imageBlocks = objectiveImageBlocks
        if (imageBlocks.isNotEmpty()) {
            for (block in imageBlocks) {
                for (imageType in ImageAttachmentType.TASK_DEPS_IMAGE_DOC_SET) {
                    dependencies.add("${block.attachmentId}:$imageType")
                }
            }
        }
    }

    /**
     * Needs a location root and shouldShowTimeTracking. Then the subcategory's rule decides if
     * that subcategory is found, otherwise the category's rule. Either rule is satisfied only
     * while hasTimeEvents is not true, and nothing found gives false.
     */
    fun timeTrackingRequired(): Boolean {
        if (locationRoot == null) {
            return false
        }
        if (!shouldShowTimeTracking()) {
            return false
        } else {
            return locationRoot?.let { locationRoot ->
                locationRoot.categories?.let { spCategory ->
                    spCategory.getSubCategoryWithId(subCategoryId)?.let {
                        it.requiresTimeTracking() && hasTimeEvents != true
                    } ?: spCategory.getCategoryWithId(categoryId)?.let {
                        it.requiresTimeTracking() && hasTimeEvents != true
                    }
                }
            } ?: false
        }
    }

    /**
     * True only when the category still exists, a categoryId is set, no subcategory is set, and
     * the category requires one.
     */
    fun fullClassificationRequired(): Boolean {
        if (locationRoot == null) {
            return false
        }
        locationRoot?.categories?.let { spCategory ->
            val category = spCategory.getCategoryWithId(categoryId)
                    ?: // Category no longer exists
                    return false
            if (categoryId != null && subCategoryId == null && category.isSubcategoryRequired) {
                return true
            }
            return false
        }
        return false
    }

    /**
     * @return The display string for the task classifications.
     */
    fun getSimpleClassificationDisplay(): String {
        // Display names are always looked up for "en". The subcategory part is added through
        // concat2 only when it has text, and the result is empty when there is no location root or
        // no categories.
        locationRoot?.let { locationRoot ->
            locationRoot.categories?.let { spCategory ->
                val category = spCategory.getCategoryWithId(categoryId)
                val subcategory = spCategory.getSubCategoryWithId(subCategoryId)

                val cat = category?.getDisplayNameForCategoryType("en") ?: ""
                val sub = subcategory?.getDisplayNameForCategoryType("en") ?: ""

                return "%s%s".format(cat, if (UiHelpers.hasText(sub)) ConcatUtils.concat2(" / ", sub) else "")
            }
        }
        return ""
    }

    /**
     * Number of tags associated with this item.
     */
    val numberOfAssociatedEntitiesTags: Int
        get() {
            // Counts what getAssociatedTags returns for this item; each read calls it again.
            val associatedTags = getAssociatedTags(this)
            return associatedTags.size
        }

    val entryPermissionTypeResourceID: Int
        get() = entryPermission.entryPermissionTypeResourceID

    /**
     * An existing id gets its type overwritten.
     */
    fun addChargebackId(id: String, type: String) {
        chargebackIds?.let {
            it[id] = type
        }
    }

    /**
     * True only when the id was present, since the map's values are non-null strings.
     */
    fun removeChargebackId(id: String): Boolean {
        return (chargebackIds?.remove(id))?.let { true } ?: false
    }

    /**
     * Gives the first id, in the map's iteration order, whose type equals
     * RESIDENT_CHARGES_FLAG_VALUE, or null when none does.
     */
    @Suppress("IfThenToElvis")
    val residentChargebackId: String?
        get() {
            chargebackIds?.let { chargebackIds ->
                for ((id, chargeType) in chargebackIds) {
                    if (UiHelpers.areEqual(chargeType, SPProgressItem.RESIDENT_CHARGES_FLAG_VALUE)) {
                        return id
                    }
                }
            }
            return null
        }

    fun hasResidentChargeback(): Boolean {
        chargebackIds?.let { chargebackIds ->
            for (chargeType in chargebackIds.values) {
                if (UiHelpers.areEqual(chargeType, SPProgressItem.RESIDENT_CHARGES_FLAG_VALUE)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * The location's setting decides when it is "enabled" or "disabled". Any other value, or none,
     * falls through to the organizational unit's setting. When that is also missing, undecided or
     * unresolvable, the result is false.
     */
    fun shouldShowTimeTracking(): Boolean {
        if (locationRoot == null) {
            return false
        }
        val setting = locationRoot?.taskTimeTrackingEnabled
        if (setting != null) {
            if (UiHelpers.areEqual(setting, "enabled")) {
                return true
            } else if (UiHelpers.areEqual(setting, "disabled")) {
                return false
            }
        }
        //check organizational unit if work location has no setting
        val org = ModelProvider.modelForId(locationRoot?.organizationId) as SPOrganizationalUnit?
        if (org == null) {
            return false
        } else {
            val orgSetting = org.taskTimeTrackingEnabled
            if (orgSetting != null) {
                if (UiHelpers.areEqual(orgSetting, "enabled")) {
                    return true
                } else if (UiHelpers.areEqual(orgSetting, "disabled")) {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Built from the keys of tags, and ids without a matching tag are skipped. The list is kept
     * until tags is set again or the document is reparsed.
     */
    val resolvedTags: List<SPTag>
        get() {
            if (tagList == null) {
                /*
                 * There was no memoized tags list, which means we
                 * either just started or one of the attributes is dirty and
                 * needs updating.
                 */
                tagList = ArrayList()
                if (tags != null) {
                    val keys: Set<String> = tags!!.keys
                    for (key in keys) {
                        val tag = SPTag.getById(key)
                        if (tag != null) {
                            tagList?.add(tag)
                        }
                    }
                }
            }
            return tagList ?: emptyList()
        }

    val rawTags: Map<String, Any?>
        get() = tags ?: emptyMap()

    /**
     * Replaces the whole map; updateProperties writes it under "reminders".
     */
    fun setReminders(reminders: Map<String, Any?>) {
        this.reminders = reminders
    }

    /**
     * Marks that the current user has responded to this urgent task during this session.
     */
    fun setRespondedToUrgentTask() {
        setTransientProperty(SPProgressItem.RESPONDED_TO_URGENT_TASK, true)
    }

    /**
     * True once setRespondedToUrgentTask has stored its Boolean flag for this item.
     */
    fun hasRespondedToUrgentTask(): Boolean {
        val hasResponded = if (hasTransientProperty(SPProgressItem.RESPONDED_TO_URGENT_TASK)) {
            getTransientProperty(SPProgressItem.RESPONDED_TO_URGENT_TASK) as? Boolean
        } else {
            null
        }
        return hasResponded != null
    }

    /**
     * Stored only when entryPermission is not NotSet on save.
     */
    fun updateEntryInstructions(entryInstructions: String?) {
        this.entryInstructions = entryInstructions
    }

    fun setWasPastDue(wasPastDue: Boolean) {
        this.wasPastDue = wasPastDue
    }

    /**
     * Keeps the base priority and moves the difference into the offset. With priority 3.0 and
     * total 5.5, the offset becomes 2.5.
     */
    fun setTotalPriority(totalPriority: Double) {
        val basePriority = priority!!
        priorityOffset = totalPriority - basePriority
    }

    fun setAppointmentPref(appointmentPref: Map<String, Any?>?) {
        this.appointmentPref = appointmentPref
    }

    /**
     * Prefers base and falls back to type.
     */
    fun docTypeForAttachmentUpload(): String? {
        return base ?: type
    }

    /**
     * Each upload getter asserts its value is non-null, so it throws for an item without a doc id,
     * location id, revision or type.
     */
    override val uploadTargetId: String get() {
        return docId()!!
    }

    override val uploadTargetLocationId: String get() {
        return locationId!!
    }

    override val uploadTargetRevisionId: String get() {
        return revisionId()!!
    }

    override val uploadTargetType: String get() {
        return docTypeForAttachmentUpload()!!
    }

    /**
     * Dates, createdBy, createdByUser, the location root, asset data and chargeback ids are
     * written only when set, so null leaves the stored value as it is. Most other keys are always
     * written, even as null: a null completedAt, for example, stores null.
     */
    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        properties["isEmergency"] = isEmergency
        dueDate?.let {
            properties["dueDate"] = it.formatIso()
        }

        startDate?.let {
            properties["startDate"] = it.formatIso()
        }

        properties["completedAt"] = completedAt?.formatIso()

        this.locationRoot?.let {
            properties[BaseModel.LOCATION_ROOT_KEY] = it.docId()
        }

        createdAt?.let {
            properties["createdAt"] = it.formatIso()
        }

        createdById?.let {
            properties["createdBy"] = it
        }

        createdByUserId?.let {
            properties["createdByUser"] = it
        }
        properties["completedBy"] = completedById
        assetData?.let { it ->
            properties["assetData"] = it
        }


        // After assignedTo = null, the getter reloads the user from the unchanged assignedToId.
        // That makes it non-null, so the clear flag is what writes null here, and the flag is then
        // reset. With no id and no user, null is written directly.
        if (assignedTo != null) {
            if (clearAssignedTo == true) {
                clearAssignedTo = false
                properties["assignedTo"] = null
            } else {
                properties["assignedTo"] = _assignedTo?.docId()
            }
        } else {
            properties["assignedTo"] = null
        }

        // Both entry keys are written only for a set permission; NotSet leaves the stored values
        // alone.
        if (entryPermission != EntryPermission.NotSet) {
            properties["entryPermission"] = entryPermission.usableName()
            properties["entryInstructions"] = entryInstructions
        }
        properties["name"] = name
        properties[BaseModel.TYPE] = type
        properties["groupName"] = groupName
        properties["objectiveText"] = objectiveText
        properties["friendlyId"] = friendlyId
        properties["taskSeriesId"] = taskSeriesId
        properties["orphanedFromSeries"] = orphanedFromSeries
        properties["escalationAt"] = escalationAt?.formatIso()
        properties["escalationState"] = escalationState
        // Reticle values are merged into objectiveMeta, creating the map if needed, before it is
        // stored.
        if (objectiveMediaReticle != null) {
            if (objectiveMeta == null) {
                objectiveMeta = HashMap()
            }
            objectiveMediaReticle?.updateProperties(objectiveMeta as MutableMap<String, Any?>)
        }
        properties["objectiveMeta"] = objectiveMeta
        properties["suggestedWorkTypeDetailName"] = suggestedWorkTypeDetailName
        properties["priority"] = priority
        properties["priorityOffset"] = priorityOffset
        properties["area"] = area
        properties["workspace"] = workSpaceId
        properties["categoryTableId"] = categoryTableId
        properties["category"] = categoryId
        properties["subCategory"] = subCategoryId
        properties["hasTimeEvents"] = hasTimeEvents ?: false
        properties["completionPercent"] = completionPercent
        properties["tags"] = tags
        properties["advancedScheduling"] = taskAdvancedSchedulingFlag

        // Writes the marker from taskMarker, which parsing only replaces when the stored document
        // has one.
        SPMarker.setOnPropertiesMap(properties, taskMarker)

        chargebackIds?.let { chargebackIds ->
            properties["chargebackIds"] = chargebackIds
        }

        // Same clear-flag pattern as assignedTo: getPlace reloads from placeId after
        // setPlace(null), and the consumed flag writes null instead.
        getPlace()?.let {
            if (clearPlace == true) {
                clearPlace = false
                properties["place"] = null
            } else {
                properties["place"] = getPlace()?.docId()
            }
        } ?: run {
            properties["place"] = null
        }

        // Each step is stored as its properties map, in list order, so the last stored entry is
        // the current step.
        completionSteps?.let { steps ->
            val serializedSteps = ArrayList<Any?>(steps.size)
            for (step in steps) {
                serializedSteps.add(step.properties)
            }
            properties["completionSteps"] = serializedSteps
        }

        pendingCompletionSteps?.let { steps ->
            val serializedSteps = ArrayList<Any?>(steps.size)
            for (step in steps) {
                serializedSteps.add(step.properties)
            }
            properties["pendingCompletionSteps"] = serializedSteps
        }

        // "tagStatus" is written only when the helper's serialized map is not empty; otherwise the
        // stored value stays.
        var statusMap = statusTagHelper.serializeStatusTagHistory()
        if (statusMap.isNotEmpty()) {
            properties["tagStatus"] = statusMap["tagStatus"]
        }

        wasPastDue?.let {
            properties["wasPastDue"] = it
        }

        properties["reminders"] = reminders

        properties["apptPref"] = appointmentPref

        // Same clear-flag pattern as assignedTo, applied to the team.
        if (assignedToTeam != null) {
            if (clearAssignedToTeam == true) {
                clearAssignedToTeam = false
                properties["assignedToTeam"] = null
            } else {
                properties["assignedToTeam"] = _assignedToTeam?.docId()
            }
        } else {
            properties["assignedToTeam"] = null
        }
        properties["completedByTeam"] = completedByTeamId
    }

    /**
     * False for both null and false.
     */
    fun usesAdvancedScheduling(): Boolean {
        val flag = taskAdvancedSchedulingFlag
        return flag != null && flag == true
    }

    val rawReminders: Map<String, Any?>
        get() = reminders

    val rawAppointPref: Map<String, Any?>?
        get() = appointmentPref

    /**
     * The setter changes only the cached user and the clear flag; assignedToId keeps its parsed
     * value.
     */
    var assignedTo: SPUser?
        get() {
            val id = safeCastString(assignedToId)
            if (_assignedTo == null && id != null) {
                _assignedTo = ModelProvider.modelForId(id) as? SPUser?
            }
            return _assignedTo
        }
        set(user) {
            _assignedTo = user
            clearAssignedTo = _assignedTo == null
        }

    /**
     * Lazy like assignedTo: the team is loaded from assignedToTeamId only while nothing is cached.
     */
    var assignedToTeam: SPTeam?
        get() {
            val id = safeCastString(assignedToTeamId)
            if (_assignedToTeam == null && id != null) {
                _assignedToTeam = ModelProvider.modelForId(id) as? SPTeam?
            }
            return _assignedToTeam
        }
        set(team) {
            _assignedToTeam = team
            clearAssignedToTeam = _assignedToTeam == null
        }

    /**
     * Null removes the marker. Otherwise a new marker is built from the given coordinates.
     */
    fun setTaskCoordinates(taskCoordinates: DoubleArray?) {
        modelLogger.d("setTaskCoordinates() called with: taskCoordinates = [" + taskCoordinates + "]")
        if (taskCoordinates == null) {
            Timber.v("Removing task marker for [%s]", docId())
            taskMarker = null
        } else {
            Timber.v("Setting task marker for [%s]", docId())
            taskMarker = SPMarker().setNewCoordinates(taskCoordinates)
        }
    }

    /**
     * True when there is no subcategory and a suggested name has text. It is also true when the
     * subcategory contains SUGGESTED_SUBCATEGORY_VALUE, ignoring case, and a suggested name has
     * text. Any other case gives false.
     */
    fun shouldUseSuggestedWorkTypeDetail(): Boolean {
        val subcategory = subCategoryId
        // Either there's no subcategory set yet
        if (subcategory == null) {
            // And a suggested subcategory name is set
            if (UiHelpers.hasText(suggestedWorkTypeDetailName)) {
                // and we should use the suggested one
                return true
            }
            // Or there's a non-empty suggested WTD name
        } else if (UiHelpers.hasText(suggestedWorkTypeDetailName)) {
            // And the current WTD is the generic "needs subcategory" placeholder
            if (UiHelpers.containsIgnoreCase(subcategory, SUGGESTED_SUBCATEGORY_VALUE)) {
                // Replace the generic placeholder
                return true
            }
        }
        return false
    }

    /**
     * Flips isEmergency without saving and returns an entry matching the new state. Saving the
     * item and the entry is left to the caller.
     */
    fun changeLogForUrgencyToggle(currentUser: SPUser?, location: SPLocation?): SPChangeLogEntry {
        isEmergency = !(isEmergency ?: false)
        return if (isEmergency == true) {
            SPChangeLogEntry("task-urgent", this, currentUser, location, null, null, false)
        } else {
            SPChangeLogEntry("task-non-urgent", this, currentUser, location, null, null, false)
        }
    }

    /**
     * Runs the flip, the save and the change-log save inside one DatabaseManager batch, and
     * returns the batch's result.
     */
    fun toggleTaskUrgency(currentUser: SPUser?, location: SPLocation?): Boolean {
        return DatabaseManager.getInstance().inBatch {
            applyTaskUrgencyToggle(this, currentUser, location)
        }
    }

    companion object {
        /** The urgency toggle batch: flip the flag, save the item, then the urgent/non-urgent change log. */
        @JvmStatic
        fun applyTaskUrgencyToggle(item: SPProgressItem?, currentUser: SPUser?, location: SPLocation?) {
            // A null item throws here, before anything is changed.
            val progressItem = item!!
            progressItem.isEmergency = !(progressItem.isEmergency ?: false)
            progressItem.save()
            if (progressItem.isEmergency == true) {
                val t = SPChangeLogEntry("task-urgent", progressItem.docId(), currentUser, location, false)
                t.save()
            } else {
                val t = SPChangeLogEntry("task-non-urgent", progressItem.docId(), currentUser, location, false)
                t.save()
            }
        }

        // MARK: Properties
        const val ESCALATION_TIME_INVALID = -1
        /**
         * The charge type that residentChargebackId and hasResidentChargeback look for.
         */
        private const val RESIDENT_CHARGES_FLAG_VALUE = "resident-flag"
        private const val IVR_RESIDENT_CALLER_ID_MATCH = "ivrCallerIdResidentMatch"
        private const val CHARGEBACK_IDS_KEY = "chargebackIds"
        /**
         * Matched as a substring, ignoring case, in shouldUseSuggestedWorkTypeDetail.
         */
        const val SUGGESTED_SUBCATEGORY_VALUE = "worktypedetail-suggest"
        const val COMPLETED_AT = "completedAt"
        const val COMPLETED_BY = "completedBy"
        const val COMPLETED_BY_TEAM = "completedByTeam"
        const val PAST_DUE = "past-due"
        const val COMPLETION_STEPS = "completionSteps"
        private const val PENDING_COMPLETION_STEPS_KEY = "pendingCompletionSteps"
        const val FRIENDLY_ID = "friendlyId"
        const val TASK_STARTED = "task-started"
        const val START_DATE = "startDate"
        const val COMPLETION_PERCENT = "completionPercent"
        const val IS_EMERGENCY = "isEmergency"
        const val ENTRY_PERMISSION = "entryPermission"
        const val WORK_TYPE_DETAIL = "workTypeDetail"
        const val ASSIGNED_TO = "assignedTo"
        const val ASSIGNED_TO_TEAM = "assignedToTeam"
        const val CREATED_BY = "createdBy"
        const val APPOINTMENT_PREF = "apptPref"
        const val GROUP_NAME = "groupName"
        const val NAME = "name"
        const val PLACE = "place"
        const val HAS_TIME_EVENTS_KEY = "hasTimeEvents"
        const val MARKER = "marker"
        private const val OBJECTIVE_META = "objectiveMeta"
        const val OBJECTIVE_TEXT = "objectiveText"
        const val IVR_SESSION_ID = "ivrSessionId"
        const val ANSWERING_SERVICE_CALLER_ID = "ivrCallerId"
        const val PREFERRED_CALLBACK_NUMBER = "ivrPreferredCallbackNumber"
        const val ESCALATION_STATE = "escalationState"
        /**
         * The two escalation states that isInEscalation treats as active.
         */
        const val IN_CALL = "incall"
        const val WAITING = "waiting"
        const val ESCALATION_AT = "escalationAt"
        const val SUB_TYPE = "subType"
        const val SUGGESTED_WORK_TYPE_DETAIL_NAME = "suggestedWorkTypeDetailName"
        const val CREATED_AT = "createdAt"
        const val PRIORITY = "priority"
        const val PRIORITY_OFFSET = "priorityOffset"
        private const val AREA = "area"
        const val DUE_DATE = "dueDate"
        const val TAGS = "tags"
        private const val WAS_PAST_DUE = "wasPastDue"
        const val ADVANCED_SCHEDULING_FLAG = "advancedScheduling"
        private const val REMINDERS = "reminders"
        const val TAG_STATUS = "tagStatus"
        /**
         * Dotted path to the "assetIds" list inside "assetData".
         */
        const val ASSET_IDS = "assetData.assetIds"
        const val ASSET_DATA = "assetData"
        const val ASSET_DOC_IDS = "assetIds"

        const val WORKTYPE_ID_KEY = "workType"
        const val WORKSPACE_ID_KEY = "workspace"

        const val CATEGORY_ID_KEY = "category"

        const val WORKTYPEDETAIL_ID_KEY = "workTypeDetail"

        const val SUBCATEGORY_ID_KEY = "subCategory"

        private const val CATEGORY_TABLE_ID_KEY = "categoryTableId"

        private const val REMINDER_TYPE = "for"
        private const val REMINDER_TAG = "tag"
        private const val REMINDER_ID = "id"
        private const val ENTRY_INSTRUCTIONS_KEY = "entryInstructions"
        private const val CREATED_BY_USER = "createdByUser"
        private const val ESCALATION_TIMER = "escalationTimer"
        private const val ORPHANED_FROM_SERIES = "orphanedFromSeries"
        private const val TASK_SERIES_ID = "taskSeriesId"
        /**
         * Transient property key read by isNewlyCreated.
         */
        const val TASK_CREATED_ON_DEVICE = "taskCreatedOnDevice"
        private const val RESPONDED_TO_URGENT_TASK = "respondedToUrgentTask"
        const val TAG_STATUS_DETAILS = "details"
        const val TAG_STATUS_DETAILS_DATE = "date"
    }

}
