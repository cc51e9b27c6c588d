/*
 * Models a delivered package as a completable, note-bearing document: fields are filled from
 * stored properties by parseDocument and written back by updateProperties. New packages come
 * either from the public constructor or from createFromPendingModel, which copies a PendingPackage
 * and marks it RECEIVED. The existing ones are loaded through getByDoc or getById. Releasing a
 * package to a resident goes through complete, which builds an SPItemCompletion with image
 * attachments on the current completion step. It then passes that completion to the inherited
 * handleCompletionSave, and uncomplete reverses a release through handleUncompletionSave.
 */
package com.obmevia.sightplanlib.model

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.factories.ImageAttachmentFactoryHelper
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.completions.DocumentationType
import com.obmevia.sightplanlib.model.completions.SPCompletableItem
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionSaveResult
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.note.NoteInfoProvider
import com.obmevia.sightplanlib.model.packages.NotifiedState
import com.obmevia.sightplanlib.model.packages.PendingPackage
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.task.ItemCompletionStep
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.user.SPUser
import org.joda.time.DateTime

class SPPackage : SPCompletableItem, NoteInfoProvider {
    private var locationRoot: SPLocation? = null
    /**
     * Evaluated once while the object is built, so it holds whatever docId() returns at that
     * point.
     */
    override val id: String? = docId()

    var subType: SPPackageSubType? = null
    var trackingNumber: String? = null
    var carrier: SPPackageCarrier? = null
        get() = if (field != null) field else SPPackageCarrier.NOT_SPECIFIED
    var resident: SPUser? = null
    var place: SPPlace? = null
    var packageCondition: SPPackageCondition? = null
    var photoAttachmentIds = arrayListOf<String>()
    var locationRootId: String? = null
    var packageDescription: String? = null
    var packageWeight: Float? = null
    var packageLength: Float? = null
    var packageWidth: Float? = null
    var packageHeight: Float? = null

    var notifiedAt: DateTime? = null
    var notifiedState: NotifiedState? = null
    private val imageAttachmentFactoryHelper = ImageAttachmentFactoryHelper()

    // NoteInfoProvider
    override val commentType = DOC_ID_TYPE
    override val parent: String? = null

    var friendlyId: String? = null

    private constructor() : super()

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    /**
     * Only locationRoot is set here; locationRootId stays null until a stored document is parsed.
     */
    constructor(createdBy: SPUser, locationRoot: SPLocation) : this() {
        this.createdBy = createdBy

        this.locationRoot = locationRoot
        this.type = PACKAGE_DOC_TYPE
    }

    override val parentCommentType: String? = null
    override val parentId: String? = null
    override val noteType: String = "package-note"
    override val completionDocumentationType: DocumentationType = DocumentationType.Signature
    override fun locationForNoteInfo(): SPLocation? {
        return locationRoot
    }

    override fun targetHasParent(): Boolean {
        return false
    }

    override val location: SPLocation?
        get() = locationRoot

    fun docTypeForAttachmentUpload(): String? {
        // Prefers base and falls back to type only when base is null.
        return base ?: type
    }

    // Completion
    override val completion: SPItemCompletion?
        get() = currentCompletionStep?.forceLoadCompletion()
    override val completionType = "package-completion"
    override fun requiresReopenConfirmation(): Boolean {
        return false
    }

    /**
     * Requires completionInfo to hold an SPUser under COMPLETION_INFO_CURRENT_USER, since the cast
     * below throws otherwise. Returns an error result without saving when there is no current
     * completion step.
     */
    override fun complete(completionInfo: Map<String, Any?>): CompletionSaveResult {
        val completionStep = currentCompletionStep ?: run {
            modelLogger.e("Package Complete - Current completion step is null; quiting before save.")
            return CompletionSaveResult.forError()
        }

        completionStep.type = COMPLETION_STEP_TYPE_RESIDENT_RELEASE

        // Set the time we're completing the completion step.
        completionStep.completedAt = AppDate(AppDate.toDateTime(null).millis)

        //  Create a new SPItemCompletion.
        var attachments: List<ImageAttachmentFactory> = ArrayList()
        // Built before the attachments so that its docId() can be passed to attachImages and its
        // attachment list filled before the save.
        val completion = SPItemCompletion(this, completionStep)
        completion.createdBy = completionInfo[COMPLETION_INFO_CURRENT_USER] as SPUser
        completion.type = COMPLETION_TYPE_PACKAGE_COMPLETION

        // No rating for package completion
        completion.value = null
        // A missing or non-list value skips attachments entirely, leaving the empty list.
        val newImageAttachments = completionInfo[COMPLETION_INFO_IMAGE_ATTACHMENTS] as? List<*>?
        if (newImageAttachments != null) {
            // The completion's locationRoot must be non-null here, or the !! throws.
            val attachmentFactories = imageAttachmentFactoryHelper.attachImages(
                    newImageAttachments,
                    completion.locationRoot!!,
                    "SPItemCompletion",
                    completion.docId())
            attachmentFactories?.forEach {
                completion.addAttachmentId(it.baseId)
            }
            // Each returned factory's baseId is already on the completion; a null result is
            // treated as no attachments.
            attachments = attachmentFactories ?: emptyList()
        }

        // The inherited handleCompletionSave decides success; only then are the attachments and
        // completion handed back to the caller.
        return if (handleCompletionSave(completionInfo, completionStep, completion, attachments))
            CompletionSaveResult(true, attachments, completion)
        else
            CompletionSaveResult.forError()
    }
    override fun createUncompleteChangeLog(
        reopenInfo: Map<String, Any?>,
        completion: SPItemCompletion,
        completionStep: ItemCompletionStep
    ) {
        // Records only the package id, unlike the completion log, which also records the step type
        // and completion document.
        val changeData: MutableMap<String?, Any?> = HashMap()
        changeData[DOC_ID_TYPE] = docId()
        // The reopening user is read from reopenInfo and cast to SPUser, which throws if it is
        // absent.
        SPChangeLogEntry(
            "package-reopen",
            this,
            changeData,
            document?.o(),
            reopenInfo[COMPLETION_INFO_CURRENT_USER] as SPUser,
            locationRoot,
            false
        ).save()
    }

    override fun createCompletionChangeLog(
        completionInfo: Map<String, Any?>,
        completion: SPItemCompletion,
        completionStep: ItemCompletionStep
    ) {
        val changeData: MutableMap<String?, Any?> = HashMap()
        changeData[DOC_ID_TYPE] = docId()
        changeData[COMPLETION_INFO_TYPE] = completionStep.type
        changeData[COMPLETION_INFO_DOC_ID] = completion.document?.b

        SPChangeLogEntry(
            "package-complete",
            this,
            changeData,
            document?.o(),
            completionInfo[COMPLETION_INFO_CURRENT_USER] as SPUser,
            locationRoot,
            false
        ).save()
    }

    /**
     * A fresh step at index 0 with an empty configurationInfo map and every other key null,
     * including type, which complete later sets to the resident-release type.
     */
    override fun defaultCompletionStep(): ItemCompletionStep {
        val stepData: MutableMap<String?, Any?> = HashMap()
        stepData["completedAt"] = null
        stepData["completion"] = null
        stepData["configurationInfo"] = HashMap<Any, Any>()
        stepData["index"] = 0
        stepData["lastReopenedAt"] = null
        stepData["lastReopenedBy"] = null
        stepData["rating"] = null
        stepData["type"] = null
        return ItemCompletionStep(stepData)
    }

    override fun parseDocument(props: Map<String, Any?>) {
        super.parseDocument(props)

        // Each string field goes through safeCastString, so values of the wrong type arrive at the
        // lookups as whatever that helper returns instead of throwing here.
        subType = SPPackageSubType.subTypeForString(safeCastString(props["subType"]))
        trackingNumber = safeCastString(props["trackingNumber"])
        carrier = SPPackageCarrier.carrierForString(safeCastString(props["carrier"]))
        resident = safeCastString(props["resident"])?.let { SPUser.getById(it) }
        place = safeCastString(props["place"])?.let { SPPlace.getById(it) }
        packageCondition = SPPackageCondition.conditionForValue(safeCastString(props["packageCondition"]))
        val attachIds = props["photoAttachmentIds"]
        // Only String entries are kept; for example [a, 5, null, b] adds a and b. Entries are
        // appended to the existing list.
        if (attachIds is List<*>) {
            for (attachId in attachIds) {
                if (attachId is String) photoAttachmentIds.add(attachId)
            }
        }
        // The raw id is kept in locationRootId next to the resolved SPLocation.
        locationRoot = safeCastString(props[LOCATION_ROOT_KEY])?.let { SPLocation.getById(it) }
        locationRootId = safeCastString(props[LOCATION_ROOT_KEY])
        packageDescription = safeCastString(props["packageDescription"])
        // Any Number is accepted and converted, so a stored 3 becomes 3.0f; a string such as "3"
        // is not a Number and gives null.
        packageWeight = (props["packageWeight"] as? Number)?.toFloat()
        packageLength = (props["packageLength"] as? Number)?.toFloat()
        packageWidth = (props["packageWidth"] as? Number)?.toFloat()
        packageHeight = (props["packageHeight"] as? Number)?.toFloat()
        friendlyId = safeCastString(props["friendlyId"])
        val notifiedState = props["notifiedState"]
        this.notifiedState = NotifiedState.notifiedStateForString(safeCastString(notifiedState))
        val stringNotifiedAt = props[NOTIFIED_AT]
        // Non-string values reach parseDate as null; when parseDate yields null, notifiedAt is set
        // to null.
        val notifiedAt = AppDate.parseDate(stringNotifiedAt as? String)
        this.notifiedAt = if (notifiedAt != null) {
            AppDate.toDateTime(notifiedAt)
        } else null
    }

    override fun updateProperties(props: MutableMap<String, Any?>) {
        // The enum-like fields and references below are written only when set, so a null leaves
        // any existing stored value in props untouched.
        super.updateProperties(props)

        if (subType != null) props["subType"] = subType.toString()
        if (carrier != null) props["carrier"] = carrier.toString()
        if (packageCondition != null) props["packageCondition"] = packageCondition.toString()
        if (notifiedState != null) props["notifiedState"] = notifiedState.toString()

        // References are stored as each referenced model's document value, matching the string ids
        // that parseDocument resolves through getById.
        if (locationRoot != null) props[LOCATION_ROOT_KEY] = locationRoot?.document?.b
        if (resident != null) props["resident"] = resident?.document?.b
        if (place != null) props["place"] = place?.document?.b

        // Written as ISO text via formatIso, the string form that parseDocument hands to
        // AppDate.parseDate.
        if (notifiedAt != null) props[NOTIFIED_AT] = AppDate(notifiedAt!!.millis).formatIso()
        // From here on every key is written unconditionally, so a null field overwrites the stored
        // value with null, and the type is always forced to package.
        props[BaseModel.TYPE] = PACKAGE_DOC_TYPE
        props["friendlyId"] = friendlyId
        props["trackingNumber"] = trackingNumber
        props["photoAttachmentIds"] = photoAttachmentIds
        props["packageWeight"] = packageWeight
        props["packageLength"] = packageLength
        props["packageWidth"] = packageWidth
        props["packageHeight"] = packageHeight

        props["packageDescription"] = packageDescription
    }

    // uncomplete
    override fun uncomplete(props: Map<String, Any?>) {
        // Get current step.
        val completionStep = currentCompletionStep
        // The step's existing completion is used as is, unlike the completion getter, which calls
        // forceLoadCompletion.
        val completion = completionStep?.completion
        // Reopening happens only when both the step and its completion exist; otherwise it logs
        // with the package id and does nothing.
        if (completionStep != null && completion != null) handleUncompletionSave(props, completionStep, completion) else modelLogger.e("-- Can not undo package release; NULL completion step! [%s]", docId())
    }

    companion object {
        private const val NOTIFIED_AT = "notifiedAt"
        private const val PHOTO_ATTACHMENT_IDS = "photoAttachmentIds"
        private const val PLACE = "place"
        private const val PACKAGE_WIDTH = "packageWidth"
        private const val PACKAGE_HEIGHT = "packageHeight"
        private const val PACKAGE_LENGTH = "packageLength"
        /**
         * Shares its text with completionType but is a separate constant, used as the type given
         * to the new SPItemCompletion in complete.
         */
        private const val COMPLETION_TYPE_PACKAGE_COMPLETION = "package-completion"
        private const val COMPLETION_STEP_TYPE_RESIDENT_RELEASE = "package-resident-release"
        /**
         * Also used as the key under which the package id is stored in change-log data.
         */
        const val DOC_ID_TYPE = "packageId"

        const val PACKAGE_DOC_TYPE = "package"

        /**
         * Returns null when the wrapped object ends up with no document, so callers never get a
         * package without one.
         */
        fun getByDoc(doc: z_2?): SPPackage? {
            val packageInfo = SPPackage(doc)
            return if (packageInfo.document == null) null else packageInfo
        }

        fun getById(id: String?): SPPackage? {
            val packageInfo = SPPackage(id)
            return if (packageInfo.document == null) null else packageInfo
        }

        /**
         * The new package is not saved here. friendlyId and notifiedAt are not copied and stay
         * null, while notifiedState always starts as RECEIVED.
         */
        fun createFromPendingModel(newModel: PendingPackage): SPPackage {
            val createdBy = newModel.createdBy
            val currentLocation = newModel.locationRoot
            val newPackage = SPPackage(createdBy, currentLocation)
            newPackage.trackingNumber = newModel.trackingNumber
            newPackage.carrier = newModel.carrier
            newPackage.resident = newModel.resident
            newPackage.place = newModel.place
            newPackage.packageCondition = newModel.packageCondition
            newPackage.photoAttachmentIds.addAll(newModel.photoAttachmentIds)
            newPackage.packageWeight = newModel.packageWeight
            newPackage.packageLength = newModel.packageLength
            newPackage.packageWidth = newModel.packageWidth
            newPackage.packageHeight = newModel.packageHeight
            newPackage.packageDescription = newModel.packageDescription
            newPackage.subType = newModel.subType
            newPackage.notifiedState = NotifiedState.RECEIVED
            return newPackage
        }
    }
}
