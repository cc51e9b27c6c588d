/*
 * Provides an abstract base for models backed by a database document. Constructors bind the
 * document field and stamp creation data, and parseDocument reads the shared metadata from a
 * property map: type, base, the dates, the deployment ids and soft delete. parseDocument then
 * rebuilds dependencies. Attachment-meta queries go to one helper per model, and that helper
 * starts empty until parseDocument or parseAttachmentMeta feeds it. A companion-level map holds
 * unsaved values keyed by document id, so every model bound to the same id sees the same entries.
 */
package com.obmevia.sightplanlib.model

import app.database2.DatabaseManager
import app.media2.AppDate
import com.couchbase.lite.b0
import com.couchbase.lite.p
import com.couchbase.lite.v_2
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel.Block
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactoryCreationParams
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactoryHelperKt
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.misc.SPDeployment
import dallaRix.MultiCallbackHandler

abstract class BaseModel {

    /**
     * Each model owns its own helper. Meta lists passed in by parseDocument or parseAttachmentMeta
     * go to its attachments, which every Block and attachment query below reads.
     */
    private val attachmentsFactoryHelperKt: AttachmentFactoryHelperKt = AttachmentFactoryHelperKt()

    /**
     * Null means the model has no usable document. In that case docId and revisionId return null,
     * the transient-property reads return null or false, and setTransientProperty does nothing.
     */
    var document: z_2? = null

    var creationDate: AppDate? = null
    var creationDeploymentId: String? = null
    /**
     * New models start with this equal to creationDeploymentId, while parseDocument reads it
     * separately from the stored "ccdId" key.
     */
    var commitedCreationDeploymentId: String? = null

    var base: String? = null
    var type: String? = null

    var modifiedDeploymentId: String? = null
    var commitedModifiedDeploymentId: String? = null
    var modifiedDate: AppDate? = null

    var softDelete: Boolean? = null
    var softDeleteDate: AppDate? = null

    /**
     * Holds ids of documents this model refers to. populateDependencies rebuilds it, and
     * parseDocument calls that as its last step.
     */
    val dependencies: ArrayList<String> = ArrayList()

    val modelLogger = ModelLogger()

    open val previewNote: CharSequence?
        get() = null

    open val isEditablePreview: Boolean
        get() = false

    open val cblAttachment: p?
        get() = null

    /**
     * Never null: when there is no document, or its property call gives null, a new empty HashMap
     * is returned on each such access.
     */
    val documentProperties: MutableMap<String, Any?>
        get() {
            val props = document?.o()
            return props ?: HashMap()
        }

    /**
     * Builds a model around a freshly constructed document with no id given. It stamps the current
     * date and this app's deployment id, and counts the creation as committed by that same id.
     */
    constructor() {
        document = b0(null, null, null)
        creationDate = AppDate()
        creationDeploymentId = SPDeployment.appDeploymentId
        commitedCreationDeploymentId = creationDeploymentId
    }

    /**
     * Looks the id up in the database and passes the result to the doc constructor, so a null
     * lookup or a removed document leaves document null. A null id skips the lookup entirely.
     */
    constructor(id: String?) : this(if (id != null) database.i(id) else null)

    /**
     * Unlike the single-argument id constructor, this one never leaves document null. It stamps
     * the creation fields even when an existing document is found, and the Boolean argument is not
     * read.
     */
    constructor(id: String, notUsed: Boolean?) {
        val dbDoc: z_2? = database.i(id)

        // Fall back to a new, unsaved document when none exists with this id
        document = if (dbDoc === null) {
            b0(null, id, null)
        } else dbDoc

        creationDate = AppDate()
        creationDeploymentId = SPDeployment.appDeploymentId
        commitedCreationDeploymentId = creationDeploymentId
    }

    constructor(doc: z_2?) {
        // A document whose _removed property is non-null is treated as absent. Creation fields are
        // not stamped on this path.
        if (doc != null && doc.k(REMOVED_KEY) == null) {
            document = doc
        } else {
            document = null
        }
    }

    /**
     * Only the _removed key is checked; document is null after this constructor whether or not
     * that key is present.
     */
    constructor(map: Map<String, Any?>?) {
        if (map != null && map.containsKey(REMOVED_KEY)) {
            document = null
        }
    }

    open fun modelIsValid(): Boolean {
        return true
    }

    /**
     * Overrides should keep the clear-then-add order. The base adds the locationRoot value only
     * when safeCastString yields non-null.
     */
    open fun populateDependencies() {
        dependencies.clear()

        safeCastString(document?.k(LOCATION_ROOT_KEY))?.let {
            dependencies.add(it)
        }
    }

    val serializedAttachmentMeta
        get() = attachmentsFactoryHelperKt.getSerializedAttachmentMeta()

    /**
     * Reads the common fields from the given map rather than from document. Absent or non-string
     * date values pass null to getOrCreateLocation. Attachment meta is added only when the value
     * is a List. The final populateDependencies call reads from document, not from properties.
     */
    open fun parseDocument(properties: Map<String, Any?>) {
        // Shared date parser, created on first use
        val safe__utils = MultiCallbackHandler.sharedInstance
            ?: MultiCallbackHandler(13).also { MultiCallbackHandler.sharedInstance = it }

        this.type = safeCastString(properties[TYPE])
        this.base = safeCastString(properties[BASE_KEY])

        this.creationDate = safe__utils.getOrCreateLocation(properties[CREATION_DATE_KEY] as? String)
        this.creationDeploymentId = safeCastString(properties[CREATION_DEPLOYMENT_ID_KEY])
        this.commitedCreationDeploymentId = safeCastString(properties[COMMITED_CREATION_DEPLOYMENT_ID_KEY])

        this.modifiedDate = safe__utils.getOrCreateLocation(properties[MODIFIED_DATE_KEY] as? String)
        this.modifiedDeploymentId = safeCastString(properties[MODIFIED_DEPLOYMENT_ID_KEY])
        this.commitedModifiedDeploymentId = safeCastString(properties[COMMITED_MODIFIED_DEPLOYMENT_ID_KEY])

        this.softDeleteDate = safe__utils.getOrCreateLocation(properties[SOFT_DELETE_DATE_KEY] as? String)
        this.softDelete = BooleanAttributes.getBooleanAttribute(properties, SOFT_DELETE_KEY)

        // parse attachmentMeta
        properties[KEY_attachmentsMeta]
                ?.takeIf { it is List<*> }
                ?.also { attachmentsFactoryHelperKt.attachments.addSourceList(it as List<*>) }

        populateDependencies()
    }

    override fun toString(): String {
        // Example: a model bound to id "abc" prints the default Object text followed by "
        // -doc-id={abc}"; with no document the text ends in "{null}".
        return super.toString() + " -doc-id={" + docId() + '}'.toString()
    }

    open fun docId(): String? {
        return document?.b
    }

    fun revisionId(): String? {
        return document?.j()
    }

    fun parseAttachmentMeta() {
        // A missing attachmentsMeta entry becomes an empty list, so addSourceList is called in
        // every case.
        val attachmentMetaList = (document?.c(KEY_attachmentsMeta)?.e() ?: listOf<Any>())
        attachmentsFactoryHelperKt.attachments.addSourceList(attachmentMetaList)
    }

    fun objectiveAttachmentBlocksGroupedByUuid(): kotlin.collections.Map<kotlin.String,kotlin.collections.List<Block>>{
        return attachmentsFactoryHelperKt.objectiveAttachmentBlocksGroupedByUuid()
    }

    fun completionAttachmentBlocksGroupedByUuid(): kotlin.collections.Map<kotlin.String,kotlin.collections.List<Block>>
     {
        return attachmentsFactoryHelperKt.completionAttachmentBlocksGroupedByUuid()
    }

    /**
     * Appends without clearing and skips duplicates; a missing or non-string value adds nothing.
     * Call it after populateDependencies, since a later populateDependencies clears the list.
     */
    fun addModelDependency(keyName: String) {
        val idStr: String? = safeCastString(document?.k(keyName))
        if (idStr != null && !dependencies.contains(idStr)) {
            dependencies.add(idStr)
        }
    }

    fun addAttachmentBlock(block: Block) {
        attachmentsFactoryHelperKt.addAttachmentBlock(block)
    }

    fun removeAttachmentMetaBlock(block: Block): Boolean {
        return attachmentsFactoryHelperKt.removeAttachmentMetaBlock(block)
    }

    fun removeAttachment(type: String, purpose: String, displayIndex: Int) {
        return attachmentsFactoryHelperKt.removeAttachment(type, purpose, displayIndex)
    }

    fun createNewAttachmentFactories(model: BaseModel?, location: SPLocation?, imageParams:AttachmentFactoryCreationParams?, audioParams:AttachmentFactoryCreationParams?): List<AttachmentFactory>  {
        return attachmentsFactoryHelperKt.createNewAttachmentFactories(model, location, imageParams, audioParams)
    }

    fun getAttachment(type: String, purpose: String, attachmentType: AttachmentType, variant: String): SPAttachment?  {
       return  attachmentsFactoryHelperKt.getAttachment(type, purpose, attachmentType, variant)
    }

    fun getAttachmentIdsForType(type: String, purpose: String): List<String> {
       return  attachmentsFactoryHelperKt.getAttachmentIdsForType(type, purpose)
    }

    fun getAttachmentBlocks(type: String, purpose: String): List<Block> {
        return  attachmentsFactoryHelperKt.getAttachmentBlocks(type, purpose)
    }

    fun getAttachmentBlock(type: String, purpose: String, index: Int): Block? {
        return  attachmentsFactoryHelperKt.getAttachmentBlock(type, purpose, index)
    }

    val allFileAttachmentBlocks: List<Block>
        get() {
            return  attachmentsFactoryHelperKt.getAllFileAttachmentBlocks()
        }

    val allTaskResourceAttachmentBlocks: List<Block>
        get() = attachmentsFactoryHelperKt.getAllTaskResourceAttachmentBlocks()


    /**
     * Returns null when there is no document. The lookup order matches hasCblAttachmentWithName,
     * so the two methods agree on whether a name exists.
     */
    fun getCblAttachmentWithName(name: String): p? {
        return document?.let {
            // Falls back to the "_attachments" dictionary when not found directly
            val cblAttachment= document?.f()?.d(name) ?: document?.h("_attachments")?.d(name)
           return cblAttachment
       }
    }

    fun hasCblAttachmentWithName(name: String): Boolean {
        return (document?.f()?.d(name) ?: document?.h("_attachments")?.d(name)) != null
    }

    /**
     * Entries last as long as the companion map and are shared with every model of the same
     * document id, as well as with the static getTransientProperty. Setting null still stores the
     * key, so hasTransientProperty then reports true while getTransientProperty returns null.
     */
    fun setTransientProperty(property: String, value: Any?) {
        document?.let {
            if (!transientProperties.containsKey(it.b))
                transientProperties[it.b] = HashMap()

            transientProperties[it.b]?.set(property, value)
        }
    }

    fun getTransientProperty(property: String): Any? {
        if (!hasTransientProperty(property)) return null
        return transientProperties[document?.b]?.get(property)
    }

    fun hasTransientProperty(property: String): Boolean {
        // Example: after setTransientProperty("x", 1) on document "abc", any model bound to "abc"
        // reports true for "x" and false for "y".
        return document != null && !transientProperties.isEmpty() && transientProperties[document?.b] != null &&
                transientProperties[document?.b]?.containsKey(property) ?: false
    }

    companion object {
        @JvmStatic
        val KEY_attachmentsMeta: String = "attachmentsMeta"
        @JvmStatic
        val ATTACHMENT_ID: String = "attachmentId"
        @JvmStatic
        val BASE_KEY: String = "base"
        @JvmStatic
        val TYPE: String = "type"
        @JvmStatic
        val CREATION_DATE_KEY: String = "creationDate"
        @JvmStatic
        val CREATION_DEPLOYMENT_ID_KEY: String = "creationDeploymentId"
        @JvmStatic
        val COMMITED_CREATION_DEPLOYMENT_ID_KEY: String = "ccdId"
        @JvmStatic
        val MODIFIED_DATE_KEY: String = "modifiedDate"
        @JvmStatic
        val MODIFIED_DEPLOYMENT_ID_KEY: String = "modifiedDeploymentId"
        @JvmStatic
        val COMMITED_MODIFIED_DEPLOYMENT_ID_KEY: String = "mcdId"
        @JvmStatic
        val SOFT_DELETE_DATE_KEY: String = "softDeleteDate"
        @JvmStatic
        val SOFT_DELETE_KEY: String = "softDelete"
        @JvmStatic
        val REMOVED_KEY: String = "_removed"
        @JvmStatic
        val LOCATION_ROOT_KEY: String = "locationRoot"

        // Unsaved properties keyed by document id, shared by all models of the same document
        private val transientProperties = HashMap<String?, HashMap<String?, Any?>?>()

        @JvmStatic
        val database: v_2
            get() = DatabaseManager.getInstance().database

        /**
         * Passes the source helper's attachments to the destination helper; a null destination
         * makes the call do nothing.
         */
        fun copyAttachmentsMeta(source: BaseModel?, destination: BaseModel?) {
            source.let {
                destination?.attachmentsFactoryHelperKt?.copyAttachmentsMeta(it?.attachmentsFactoryHelperKt?.attachments)
            }
        }

        /**
         * Reads the shared map by id without needing a model instance. A null documentId is an
         * ordinary key of this HashMap.
         */
        fun getTransientProperty(property: String, documentId: String?): Any? {
            return if (!hasTransientProperty(property, documentId)) null else transientProperties[documentId]?.get(property)
        }

        private fun hasTransientProperty(property: String, documentId: String?): Boolean {
            return (!transientProperties.isEmpty() &&
                    transientProperties[documentId] != null) &&
                    transientProperties[documentId]?.containsKey(property) ?: false
        }
    }
}
