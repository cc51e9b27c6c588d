/*
 * Models one step completion as a savable document. Constructors either load a stored record by id
 * or by document, build one from a raw map, or create a new record for a progress item step or a
 * completable item step. Stored values enter the plain fields through parseCompletionMap and leave
 * them through updateProperties when the model is saved. Related users, the team, the location and
 * the parent are looked up lazily from stored ids and cached in private backing fields. Recorded
 * tags are held both as parsed entities and as serialized maps, and setTagsOnCompletion keeps the
 * two in step.
 */
package com.obmevia.sightplanlib.model.task

import android.annotation.SuppressLint
import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.BooleanAttributes
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastBoolean
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.completions.SPCompletableItem
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.status.SPStatusTagTable
import com.obmevia.sightplanlib.model.status.StatusTag
import com.obmevia.sightplanlib.model.tags.TagCompletionEntity
import com.obmevia.sightplanlib.model.tags.TagCompletionFactory
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.teams.SPTeam
import com.obmevia.sightplanlib.model.user.SPUser

/**
 * Represents the results of a completion step.
 *
 * The type is [ITEM_COMPLETION_TYPE] or the completion type of the parent completable item;
 * [subType] holds the type of the step that was completed.
 */
open class SPItemCompletion : SavableModel {
    /**
     * Used by getById. After loading, the fields are filled from the stored properties, and
     * getById drops the instance when no document was found.
     */
    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    /**
     * Used by getByDoc. It parses the stored properties the same way, and getByDoc drops the
     * instance when it has no document.
     */
    private constructor(doc: z_2) : super(doc) {
        parseDocument(documentProperties)
    }

    /**
     * Builds the completion from a raw map. Calling super.parseDocument directly skips the tag
     * cache reset in the overridden parseDocument, and the completion fields are then parsed from
     * the same map.
     */
    constructor(map: Map<String, Any>) : super(map) {
        super.parseDocument(map)
        parseCompletionMap(map)
    }

    // Creates a completion record for a step/parent combination.
    constructor(parent: SPProgressItem?, step: ItemCompletionStep?) : super() {
        createdAt = AppDate()
        this.parent = parent
        // base mirrors subType, so docTypeForAttachmentUpload returns the step type. type is fixed
        // to ITEM_COMPLETION_TYPE here, while the completable item constructor takes the parent's
        // completionType instead. A null step leaves subType and base null.
        subType = step?.type
        base = subType
        type = ITEM_COMPLETION_TYPE
        rating = null
        residentComment = null
        ratedBy = null
        ratedAt = null
        // Takes the parent's own lazily resolved location root. With a null parent it stays null
        // until the getter finds a stored id.
        locationRoot = (parent)?.locationRoot
    }

    /**
     * Creates a completion for a completable item step. The parent is kept only in
     * parentCompletableItem, so the parent getter returns null unless the stored properties hold a
     * PARENT id, and locationRoot comes from the item's location.
     */
    constructor(parent: SPCompletableItem, step: ItemCompletionStep) {
        createdAt = AppDate()
        this.parentCompletableItem = parent
        subType = step.type
        base = subType
        type = parent.completionType
        rating = null
        residentComment = null
        ratedBy = null
        ratedAt = null
        locationRoot = parent.location
    }

    /**
     * Writes the fields back into the property map before a save. Fields guarded by let are left
     * untouched when null, while the rest are written even when they are null.
     */
    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        // type must be set before saving, because this non-null assertion throws when it is null.
        properties[TYPE] = type!!
        parent?.document?.let { properties[PARENT] = it.b }
        // When both parents are set, the completable item's reference is written second and
        // replaces the progress item's under the same PARENT key.
        parentCompletableItem?.document?.let { properties[PARENT] = it.b }
        // The base key is filled from subType, matching the constructors, which set base equal to
        // subType.
        properties[BASE_KEY] = subType
        properties[CREATED_AT] = createdAt?.formatIso()
        properties[LAST_REOPENED_AT] = lastReopenedAt?.formatIso()
        properties[LAST_REOPENED_BY] = lastReopenedBy?.document?.b
        createdBy?.document?.let { properties[CREATED_BY] = it.b }
        createdByTeam?.document?.let { properties[CREATED_BY_TEAM] = it.b }
        value?.let { properties[VALUE] = it }
        locationRoot?.document?.let { properties[LOCATION_ROOT_KEY] = it.b }
        subType?.let { properties[SUBTYPE] = it }
        properties[RESIDENT_COMMENT] = residentComment
        properties[COMMENT] = comment
        properties[COMPLETION_META] = completionMeta
        properties[RATING] = rating
        properties[RATED_AT] = ratedAt?.formatIso()
        ratedBy?.document?.let { properties[RATED_BY] = it.b }
        properties[ATTACHMENT_IDS] = attachmentIds
        formResults?.let { properties[FORM_RESULTS] = it }
        // Score keys are written only when scored is exactly true, so a null or false scored
        // leaves both keys out. The score getter turns a missing value into 0, so a scored
        // completion always saves a number.
        if (this.scored == true) {
            properties[SCORED_KEY] = scored
            properties[SCORE_KEY] = score
        }
        properties[IS_COMPLETION_EDIT_KEY] = isCompletionEdit
        properties[STATUS_TAG_KEY] = statusTagId
        properties[STATUS_TAG_TABLE_KEY] = statusTagTableId
        properties[STATUS_TAG_DOCUMENTATION_REQUIRED_KEY] = statusTagDocumentationRequired
        // pending is always written, and a null value is saved as false.
        properties[PENDING_KEY] = isPending ?: false
        costEntries?.let { properties[COST_ENTRIES_KEY] = it }
        costSheetId?.let { properties[COST_SHEET_ID_KEY] = it }
        updateHistory?.let { properties[UPDATE_HISTORY] = it }
        recordedTagMaps?.let { properties[RECORDED_TAGS] = it }
    }

    /**
     * Marked final so subclasses cannot skip the cache reset. Clearing tagEntities forces
     * recordedTags to rebuild from the newly parsed RECORDED_TAGS instead of returning entities
     * from the earlier state.
     */
    final override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        if (tagEntities != null) {
            tagEntities = null
        }
        parseCompletionMap(properties)
    }

    /**
     * Adds dependency keys of the form attachmentId, colon, variant. Only the first completion
     * audio block and the first completion image block are used. For example, an image block with
     * id a1 adds four entries: a1 followed by a colon and the modelValue of FULL, PREVIEW,
     * THUMBNAIL or OPTIMIZED.
     */
    override fun populateDependencies() {
        super.populateDependencies()
        if (hasCompletionAudio()) {
            dependencies.add("${getCompletionAudioBlock(0)?.attachmentId}:${AudioAttachmentType.ORIGINAL.modelValue}")
        }

        getCompletionImageBlock(0)?.let {
            dependencies.add("${it.attachmentId}:${ImageAttachmentType.FULL.modelValue}")
            dependencies.add("${it.attachmentId}:${ImageAttachmentType.PREVIEW.modelValue}")
            dependencies.add("${it.attachmentId}:${ImageAttachmentType.THUMBNAIL.modelValue}")
            dependencies.add("${it.attachmentId}:${ImageAttachmentType.OPTIMIZED.modelValue}")
        }
    }

    var subType: String? = null
    var createdAt: AppDate? = null
    var lastReopenedAt: AppDate? = null
    var lastReopenedBy: SPUser? = null
    var value: String? = null
    /**
     * Holds the template ids that emptyForm, completedForm and selectionTemplate read, under
     * FORM_TEMPLATE_ID and SELECTION_TEMPLATE_ID.
     */
    var completionMeta: Map<String, Any>? = null
    var ratedAt: AppDate? = null
    /**
     * On first read, the rater is looked up from the stored RATED_BY id and cached. A user set
     * explicitly takes precedence, and setting null lets the next read reload from the stored id.
     */
    var ratedBy: SPUser?
        get() {
            val ratedById = documentProperties[RATED_BY]
            if (_ratedBy == null && ratedById != null) {
                _ratedBy = SPUser.getById(safeCastString(ratedById))
            }
            return _ratedBy
        }
        set(value) {
            _ratedBy = value
        }
    var rating: Int? = null
    var residentComment: String? = null
    /**
     * Callers can read this list but not reassign it. It changes only through parsing and the add
     * and clear methods below.
     */
    var attachmentIds: ArrayList<String>? = null
        private set
    var formResults: Map<String, Any?>? = null

    // Serialized form of the recorded tag completions
    private var recordedTagMaps: ArrayList<Map<String, Any?>>? = null

    /**
     * Saved under the isEdit key.
     */
    var isCompletionEdit: Boolean = false

    val isStatusTagDocumentationRequired: Boolean
        get() = statusTagDocumentationRequired

    /**
     * Looks up the form template named in completionMeta without applying any results. It needs
     * both non-empty formResults and a formTemplateId entry, and otherwise logs and returns null.
     * A non-String id also gives null, but without logging.
     */
    val emptyForm: SPFormTemplate?
        get() {
            if (!formResults.isNullOrEmpty() && completionMeta?.containsKey(FORM_TEMPLATE_ID) == true) {
                return (completionMeta?.get(FORM_TEMPLATE_ID) as? String)?.let { templateId -> SPFormTemplate.getById(templateId) }
            } else {
                modelLogger.e("No FormTemplate found on completion [%s]", document?.let { docId() })
                return null
            }
        }

    /**
     * Uses the same lookup as emptyForm, then applies formResults to the loaded template through
     * parseFormCompletion. Any exception from the lookup or the parsing is logged and turned into
     * null, so attachmentIdsForDelete simply gets no form attachments.
     */
    val completedForm: SPFormTemplate?
        get() {
            if (!formResults.isNullOrEmpty() && completionMeta?.containsKey(FORM_TEMPLATE_ID) == true) {
                try {
                    return (completionMeta?.get(FORM_TEMPLATE_ID) as? String)?.let { id ->
                        SPFormTemplate.getById(
                            id
                        )
                            ?.apply { parseFormCompletion(this@SPItemCompletion.formResults) }
                    }
                } catch (e: Exception) {
                    modelLogger.e(e, "Unable to parse form results")
                }
            } else {
                modelLogger.e("No FormTemplate found on completion [%s]", document?.let { docId() })
            }
            return null
        }

    /**
     * Searches recordedTags, which builds the entity cache on its first use.
     */
    fun getTagCompletionForType(type: String): TagCompletionEntity? = tagFactory.getTagCompletionForType(recordedTags, type)
    /**
     * Adds baseId once, creating the list when it is absent. An id already in the list is ignored.
     */
    fun addAttachmentId(baseId: String) {
        if (attachmentIds == null) {
            attachmentIds = ArrayList<String>().apply { add(baseId) }
        } else {
            attachmentIds?.let {
                if (!it.contains(baseId)) {
                    it.add(baseId)
                }
            }
        }
    }

    /**
     * Replaces the whole list with a copy of the given ids rather than appending to it, and
     * duplicates in the input are kept.
     */
    fun addAttachmentIds(baseAttachmentIds: List<String>) {
        attachmentIds = ArrayList(baseAttachmentIds)
    }

    /**
     * Creates the history list on first use. Entries are appended in call order and written under
     * UPDATE_HISTORY on save.
     */
    fun addUpdateHistory(updateHistoryEntry: Map<String, Any?>) {
        updateHistory ?: run {
            updateHistory = ArrayList()
        }
        updateHistory?.add(updateHistoryEntry)
    }

    /**
     * True when any stored attachment id contains the image type's modelValue, so a single
     * matching id is enough. A null or empty list gives false.
     */
    fun attachmentIdsHaveMultiplePhotos() =
        attachmentIds?.takeUnless { it.isEmpty() }?.any { it.contains(AttachmentType.IMAGE.modelValue) } ?: false

    fun clearAttachmentIds() {
        attachmentIds?.clear()
    }

    /**
     * Each block list is copied before iterating, so removing blocks does not change the list
     * being walked. Only image and audio completion blocks are removed here.
     */
    fun clearAttachmentMetaModelBlock() {
        ArrayList(getAttachmentBlocks("image", "completion")).forEach { removeAttachmentMetaBlock(it) }
        ArrayList(getAttachmentBlocks("audio", "completion")).forEach { removeAttachmentMetaBlock(it) }
    }

    fun docTypeForAttachmentUpload(): String? = base ?: type

    /**
     * Gathers the ids to delete with this completion in this order: image and audio completion
     * blocks, the attachment ids of every completed form field, then the stored attachmentIds. Ids
     * are not deduplicated, and each read reloads and reparses the form through completedForm.
     */
    val attachmentIdsForDelete: List<String>
        get() = mutableListOf<String>().apply {
            getAttachmentBlocks("image", "completion").forEach { add(it.attachmentId) }
            getAttachmentBlocks("audio", "completion").forEach { add(it.attachmentId) }
            completedForm?.fields?.forEach { field -> field.attachmentIds?.forEach { id -> add(id as String) } }
            addAll(attachmentIds ?: emptyList())
        }

    /**
     * Block lookups use the completion section, and index 0 gives the first block.
     */
    fun getCompletionAudioBlock(index: Int): AttachmentMetaModel.Block? = getAttachmentBlock("audio", "completion", index)

    fun getCompletionImageBlock(index: Int): AttachmentMetaModel.Block? = getAttachmentBlock("image", "completion", index)

    fun getCompletionImageBlocks(): List<AttachmentMetaModel.Block> = getAttachmentBlocks("image", "completion")

    fun getVideoBlock(index: Int): AttachmentMetaModel.Block? = getAttachmentBlock("video", "completion", index)

    /**
     * Open so subclasses can change how presence is detected. populateDependencies relies on
     * hasCompletionAudio.
     */
    open fun hasCompletionAudio(): Boolean = getCompletionAudioBlock(0) != null
    open fun hasCompletionVideo(): Boolean = getVideoBlock(0) != null
    /**
     * A rating counts as present only when ratedAt is set, whatever the rating value is.
     */
    fun hasRating(): Boolean = ratedAt != null
    /**
     * Reopens the completion by recording who reopened it and when, then dropping formResults and
     * value. Attachments, rating, comments and the status tag are kept.
     */
    fun uncomplete(user: SPUser) {
        lastReopenedBy = user
        lastReopenedAt = AppDate()
        formResults = null
        value = null
    }

    fun updateScore(score: Int) {
        this.score = score
    }

    /**
     * Resolves the completion image attachment for the given variant.
     */
    private fun getImage(variant: String): SPAttachment? = getAttachment("image", "completion", AttachmentType.IMAGE, variant)
    val fullImage: SPAttachment? get() = getImage(ImageAttachmentType.FULL.modelValue)
    val thumbnail: SPAttachment? get() = getImage(ImageAttachmentType.THUMBNAIL.modelValue)

    private var parentCompletableItem: SPCompletableItem? = null

    /**
     * The parent is looked up lazily through ModelFactory by its stored id. A model that is not an
     * SPProgressItem, or a lookup that throws, leaves it null, and the lookup runs again on the
     * next read.
     */
    var parent: SPProgressItem?
        get() {
            val parentId = documentProperties[PARENT]
            if (_parent == null && parentId != null) {
                try {
                    _parent = ModelFactory.modelForDocumentId(safeCastString(parentId)) as? SPProgressItem
                } catch (e: Exception) {
                    modelLogger.e(e, "Failed to get task parent")
                }
            }
            return _parent
        }
        set(parent) {
            _parent = parent
        }

    private var _parent: SPProgressItem? = null

    /**
     * The getter never returns null because a missing map reads as empty, so updateProperties
     * always writes COST_ENTRIES_KEY.
     */
    var costEntries: Map<String, Any?>? = null
        get() = field ?: emptyMap()
    var costSheetId: String? = null
    var isPending: Boolean? = null

    var createdBy: SPUser?
        get() {
            val createdById = documentProperties[CREATED_BY]
            if (_createdBy == null && createdById != null) {
                _createdBy = SPUser.getById(safeCastString(createdById))
            }
            return _createdBy
        }
        set(createdBy) {
            _createdBy = createdBy
        }
    /**
     * Unlike the other lazy references, the team id is read through the document rather than
     * documentProperties, so a completion with no document resolves no team.
     */
    var createdByTeam: SPTeam?
        get() {
            val teamId = document?.k(CREATED_BY_TEAM)
            if (_createdByTeam == null && teamId != null) {
                _createdByTeam = SPTeam.getById(safeCastString(teamId))
            }
            return _createdByTeam
        }
        set(value) {
            _createdByTeam = value
        }
    var comment: String? = null
    /**
     * Reads as 0 when unset. Only updateScore, parsing and copyCompletion assign it.
     */
    var score: Int? = null
        get() = field ?: 0
        private set
    /**
     * Defaults to false, and updateProperties writes the score fields only when this is true.
     */
    var scored: Boolean? = false
    var statusTagId: String? = null
    var statusTagTableId: String? = null

    var statusTagDocumentationRequired: Boolean = false
    /**
     * Returns the first stored attachment id that contains the image type's modelValue, or null
     * when there is none.
     */
    val ratingImageForDisplay: String?
        get() {
            return attachmentIds?.firstOrNull { it.contains(AttachmentType.IMAGE.modelValue) }
        }

    /**
     * Builds the entities from the stored RECORDED_TAGS on first read and caches them. The cache
     * stays until parseDocument clears it or setTagsOnCompletion replaces it.
     */
    val recordedTags: List<TagCompletionEntity>
        get() {
            if (tagEntities == null) {
                val tagList: List<Map<String, Any>>? =
                    documentProperties[RECORDED_TAGS] as? List<Map<String, Any>>
                tagEntities = ArrayList(tagFactory.getTagCompletionList(tagList))
            }
            return tagEntities ?: emptyList()
        }

    /**
     * @return the keys of the raw tags of all recorded tag completions.
     */
    val rawTags: Set<String>
        get() = LinkedHashSet<String>().apply { recordedTags.forEach { addAll(it.rawTags.keys) } }

    /**
     * Reads SELECTION_TEMPLATE_ID from completionMeta and loads that template. A missing meta map,
     * a missing key or a non-String value gives null.
     */
    val selectionTemplate: SPSelectionTemplate?
        get() = completionMeta?.let { selectionTemplateId ->
            (selectionTemplateId[SELECTION_TEMPLATE_ID] as? String)?.let {
                SPSelectionTemplate.getById(it)
            }
        }

    @SuppressLint("BinaryOperationInTimber")
    fun getStatusTagWithDefaultFallback(): StatusTag? {
        if (statusTagTableId != null && statusTagId != null) {
            val table = ModelProvider.modelForId(statusTagTableId!!) as? SPStatusTagTable
            if (table == null) {
                modelLogger.v("Completion doc could not locate tagTable [%s]; to CURRENT LOCATION DEFAULT CLOSED TAG [location: %s]", statusTagTableId, locationRoot?.docId())
                return locationRoot?.taskStatusTagTable?.defaultClosedTag
            }
            table.getStatusTagWithId(statusTagId!!)?.let { return it }
            modelLogger.v("Completion doc could not locate tagId [%s]; to CURRENT LOCATION DEFAULT CLOSED TAG [location: %s]", statusTagId, locationRoot?.docId())
            return locationRoot?.taskStatusTagTable?.defaultClosedTag
        } else {
            modelLogger.v("Completion doc [%s] has no tagTable or tagId;falling back to CURRENT LOCATION DEFAULT CLOSED TAG [location: %s]", docId(), locationRoot?.docId())
            return locationRoot?.taskStatusTagTable?.defaultClosedTag
        }
    }

    /**
     * Lazy like createdBy, except that the stored id passes through safeCastString before the null
     * check.
     */
    var locationRoot: SPLocation?
        get() {
            val locationRootId = safeCastString(documentProperties[LOCATION_ROOT_KEY])
            if (_locationRoot == null && locationRootId != null) {
                _locationRoot = SPLocation.getById(locationRootId)
            }
            return _locationRoot
        }
        set(value) {
            _locationRoot = value
        }

    /**
     * Replaces the cached entities with a copy of the given list and regenerates recordedTagMaps
     * from them, so both forms agree at the next save.
     */
    fun setTagsOnCompletion(tagCompletionEntities: List<TagCompletionEntity>) {
        tagEntities = ArrayList()
        tagEntities?.addAll(tagCompletionEntities)
        setRecordedTags(tagEntities)
    }

    /**
     * Overwrites every field from the map, so absent keys reset fields to null, false or empty
     * lists instead of keeping earlier values. Lists are copied into new ArrayLists, so later
     * edits do not reach the source map.
     */
    private fun parseCompletionMap(map: Map<String, Any?>) {
        subType = safeCastString(map[SUBTYPE])
        type = safeCastString(map[TYPE])
        createdAt = AppDate.parseDate(safeCastString(map[CREATED_AT]))
        lastReopenedAt = AppDate.parseDate(safeCastString(map[LAST_REOPENED_AT]))
        lastReopenedBy = safeCastString(map[LAST_REOPENED_BY])?.let { SPUser.getById(it) }
        value = safeCastString(map[VALUE])
        completionMeta = map[COMPLETION_META] as? Map<String, Any>
        rating = safeCastInteger(map[RATING])
        residentComment = safeCastString(map[RESIDENT_COMMENT])
        comment = safeCastString(map[COMMENT])
        attachmentIds = ArrayList(map[ATTACHMENT_IDS] as? List<String> ?: emptyList())
        ratedAt = AppDate.parseDate(safeCastString(map[RATED_AT]))
        formResults = (map[FORM_RESULTS]) as? Map<String, Any?>
        isCompletionEdit = safeCastBoolean(map[IS_COMPLETION_EDIT_KEY])
        statusTagDocumentationRequired = safeCastBoolean(map[STATUS_TAG_DOCUMENTATION_REQUIRED_KEY])
        statusTagId = safeCastString(map[STATUS_TAG_KEY])
        statusTagTableId = safeCastString(map[STATUS_TAG_TABLE_KEY])
        costSheetId = safeCastString(map[COST_SHEET_ID_KEY])
        categoryId = safeCastString(map[CATEGORY_ID_KEY])
        score = safeCastInteger(map[SCORE_KEY])
        scored = BooleanAttributes.getBooleanAttribute(map, SCORED_KEY)
        costEntries = (map[COST_ENTRIES_KEY] as? Map<String, Any?>)
        isPending = BooleanAttributes.getBooleanAttribute(map, PENDING_KEY)
        updateHistory = ArrayList(map[UPDATE_HISTORY] as? List<Map<String, Any?>> ?: emptyList())
        recordedTagMaps = ArrayList(
            map[RECORDED_TAGS] as? List<Map<String, Any?>> ?: emptyList()
        )
    }

    /**
     * A null list leaves recordedTagMaps empty rather than null, so an empty RECORDED_TAGS list is
     * still written on save.
     */
    private fun setRecordedTags(tagCompletionEntities: List<TagCompletionEntity>?) {
        recordedTagMaps = ArrayList()
        tagCompletionEntities?.let {
            for (tagCompletionEntity in tagCompletionEntities) {
                recordedTagMaps?.add(
                    tagFactory.tagCompletionToMap(
                        tagCompletionEntity
                    )
                )
            }
        }
    }

    private var _createdBy: SPUser? = null
    private var _createdByTeam: SPTeam? = null
    private var _locationRoot: SPLocation? = null
    private var _ratedBy: SPUser? = null
    private var updateHistory: ArrayList<Map<String, Any?>>? = null
    private var tagEntities: ArrayList<TagCompletionEntity>? = null
    private val tagFactory = TagCompletionFactory()
    private var categoryId: String? = null

    companion object {

        const val ITEM_COMPLETION_TYPE = "completion"
        private const val PARENT = "parent"
        private const val UPDATE_HISTORY = "updateHistory"
        private const val FORM_RESULTS = "formResults"
        private const val SUBTYPE = "subType"
        private const val VALUE = "value"
        private const val CREATED_BY = "createdBy"
        private const val CREATED_BY_TEAM = "createdByTeam"
        private const val CREATED_AT = "createdAt"
        private const val LAST_REOPENED_AT = "lastReopenedAt"
        private const val LAST_REOPENED_BY = "lastReopenedBy"
        private const val RESIDENT_COMMENT = "residentComment"
        private const val COMMENT = "comment"
        private const val RATING = "rating"
        private const val COMPLETION_META = "completionMeta"
        private const val ATTACHMENT_IDS = "attachmentIds"
        private const val RATED_BY = "ratedBy"
        private const val RATED_AT = "ratedAt"
        private const val IS_COMPLETION_EDIT_KEY = "isEdit"
        private const val SELECTION_TEMPLATE_ID = "selectionTemplateId"
        private const val STATUS_TAG_KEY = "tagId"
        private const val STATUS_TAG_TABLE_KEY = "tableId"
        private const val STATUS_TAG_DOCUMENTATION_REQUIRED_KEY = "documentationRequired"
        private const val FORM_TEMPLATE_ID = "formTemplateId"
        private const val PENDING_KEY = "pending"
        private const val SCORED_KEY = "scored"
        private const val SCORE_KEY = "score"
        private const val COST_ENTRIES_KEY = "costEntries"
        private const val COST_SHEET_ID_KEY = "costSheetId"
        private const val CATEGORY_ID_KEY = "categoryId"
        const val RECORDED_TAGS = "recordedTags"
        /**
         * Returns null when the id has no stored document.
         */
        fun getById(id: String): SPItemCompletion? = SPItemCompletion(id).let { if (it.document != null) it else null }
        fun getByDoc(doc: z_2): SPItemCompletion? = SPItemCompletion(doc).let { if (it.document != null) it else null }
        /**
         * Makes a new, unsaved completion under the source's progress parent and copies the
         * source's fields. subType and type are taken from the source and override what the
         * constructor derived from toCopyStep. updateHistory is copied into a new list, while
         * formResults, completionMeta, costEntries and recordedTagMaps are shared references.
         */
        fun copyCompletion(createdBy: SPUser?, toCopyStep: ItemCompletionStep?, toCopyCompletion: SPItemCompletion): SPItemCompletion? {
            val itemCompletion = SPItemCompletion(toCopyCompletion.parent, toCopyStep).apply {
                this.createdBy = createdBy
                subType = toCopyCompletion.subType
                value = toCopyCompletion.value
                type = toCopyCompletion.type
                lastReopenedAt = toCopyCompletion.lastReopenedAt
                lastReopenedBy = toCopyCompletion.lastReopenedBy
                rating = toCopyCompletion.rating
                ratedBy = toCopyCompletion.ratedBy
                residentComment = toCopyCompletion.residentComment
                comment = toCopyCompletion.comment
                ratedAt = toCopyCompletion.ratedAt
                formResults = toCopyCompletion.formResults
                completionMeta = toCopyCompletion.completionMeta
                statusTagId = toCopyCompletion.statusTagId
                statusTagTableId = toCopyCompletion.statusTagTableId
                statusTagDocumentationRequired = toCopyCompletion.statusTagDocumentationRequired
                scored = toCopyCompletion.scored
                score = toCopyCompletion.score
                updateHistory = toCopyCompletion.updateHistory?.let { ArrayList(it) }
                costEntries = toCopyCompletion.costEntries
                costSheetId = toCopyCompletion.costSheetId
                isPending = toCopyCompletion.isPending
                recordedTagMaps = toCopyCompletion.recordedTagMaps
            }
            // Attachment meta is copied first. Each attachment id is then added through
            // addAttachmentId, so repeated ids in the source collapse into one entry.
            BaseModel.copyAttachmentsMeta(toCopyCompletion, itemCompletion)
            if (toCopyCompletion.attachmentIds?.isNotEmpty() == true) {
                for (i in 0 until toCopyCompletion.attachmentIds?.size!!) {
                    itemCompletion.addAttachmentId(toCopyCompletion.attachmentIds!![i])
                }
            }
            return itemCompletion
        }
    }
}
