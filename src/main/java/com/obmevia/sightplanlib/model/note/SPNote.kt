/*
 * Maps a note to and from a document's property map. parseDocument copies stored keys into fields,
 * and updateProperties writes them back, taking referenced users, locations and tasks from those
 * models' documents. createdBy, task and locationRoot are resolved lazily on first read, from
 * stored ids or from the current document. On save, a task link takes precedence; without one, the
 * info provider supplies a key and a location. That provider is held weakly or looked up by
 * packageId.
 */
package com.obmevia.sightplanlib.model.note

import app.media2.AppDate
import com.couchbase.lite.z_2
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.BooleanAttributes
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SavableModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import timber.log.Timber
import java.lang.ref.WeakReference

abstract class SPNote : SavableModel {
    // Loaded lazily from createdById on first access
    var createdBy: SPUser? = null
        get() {
            if (field == null)
                // Only a non-null result is cached, so a failed lookup is retried on every read
                // until it succeeds.
                field = SPUser.getById(createdById.safeCastString())
            return field
        }
    var createdAt: AppDate? = null
    var createdById: String? = null
    /**
     * An unset (null) flag reads as false.
     */
    var isResidentVisible: Boolean
        get() = residentVisible ?: false
        set(residentVisible) {
            this.residentVisible = residentVisible
        }
    private var residentVisible: Boolean? = null
    var text: String? = null
    var noteType: String? = null
    // Resolved lazily from the document's assignment id
    var task: SPProgressItem? = null
        get() {
            if (field == null) {
                // Reads the assignment id from the live document, not from taskId, so a note with
                // no document, or a document without that key, stays null and is retried on the
                // next read.
                val objTask = document?.o()?.get(ASSIGNMENT_ID_KEY)
                if (objTask != null) {
                    try {
                        // The cast throws if the id resolves to another model type; the catch
                        // below turns that into null and logs it.
                        field = ModelFactory.modelForDocumentId(objTask.safeCastString()) as SPProgressItem?
                    } catch (e: Exception) {
                        field = null
                        Timber.e(e, "Failed to get task note")
                    }
                }
            }
            return field
        }
        private set
    var taskId: String? = null
    var locationRoot: SPLocation? = null
        get() {
            if (field == null)
                // Like createdBy, a null result is not cached and the lookup repeats on the next
                // access.
                field = SPLocation.getById(locationRootId.safeCastString())
            return field
        }
        private set
    var locationRootId: String? = null

    val isUserNote: Boolean
        get() = UiHelpers.areEqual(noteType, USER_NOTE_TYPE)

    val isPackageNote: Boolean
        get() = UiHelpers.areEqual(noteType, PACKAGE_NOTE_TYPE)

    var packageId: String? = null

    // Falls back to the model referenced by packageId when no provider is held
    val noteInfoProvider: NoteInfoProvider?
        get() {
            val provider = infoProviderWeakReference
            // The weak reference is cleared once the provider is no longer strongly reachable, and
            // then the packageId lookup is used instead.
            if (provider != null && provider.get() != null) {
                return provider.get()
            }
            // The safe cast yields null when the model found is not a NoteInfoProvider.
            return ModelProvider.modelForId(packageId) as? NoteInfoProvider
        }

    private var infoProviderWeakReference: WeakReference<NoteInfoProvider>? = null

    val isEntryInstructions: Boolean
        get() = UiHelpers.textEquals("entry-instructions", noteType)

    companion object {
        const val USER_NOTE_TYPE = "user-note"
        const val PACKAGE_NOTE_TYPE = "package-note"

        const val TYPE_KEY = "type"
        const val RESIDENT_VISIBLE_KEY = "residentVisible"
        const val TEXT_KEY = "text"
        const val NOTE_TYPE_KEY = "noteType"
        const val CREATED_AT_KEY = "createdAt"
        const val CREATED_BY_KEY = "createdBy"
        const val ASSIGNMENT_ID_KEY = "assignmentId"
        const val PACKAGE_ID_KEY = "packageId"
        const val LOCATION_ROOT_KEY = "locationRoot"
    }

    constructor(infoProvider: NoteInfoProvider) : this() {
        locationRoot = infoProvider.locationForNoteInfo()
        // Held weakly so the note does not keep its provider reachable on its own account.
        infoProviderWeakReference = WeakReference<NoteInfoProvider>(infoProvider)
    }

    constructor(item: SPProgressItem) : this() {
        // Assigning the backing field here means the lazy document lookup is skipped for this
        // note.
        task = item
        locationRoot = item.locationRoot
    }

    /**
     * Only new notes get these defaults; the id and document constructors leave residentVisible
     * null until parseDocument runs.
     */
    constructor() {
        residentVisible = false
        createdAt = AppDate()
    }

    constructor(id: String?) : super(id)

    open fun getProperties(): Map<*, *>? {
        return document?.o()
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        // The base class parses first, then note-specific keys are read.
        super.parseDocument(properties)
        residentVisible = BooleanAttributes.getBooleanAttribute(properties, RESIDENT_VISIBLE_KEY)
        text = properties[TEXT_KEY].safeCastString()
        noteType = properties[NOTE_TYPE_KEY].safeCastString()
        createdAt = AppDate.parseDate(properties[CREATED_AT_KEY].safeCastString())
        taskId = properties[ASSIGNMENT_ID_KEY].safeCastString()
        packageId = properties[PACKAGE_ID_KEY].safeCastString()
        createdById = properties[CREATED_BY_KEY].safeCastString()
        locationRootId = properties[LOCATION_ROOT_KEY].safeCastString()
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        // The type is always written as "note", whatever noteType holds.
        properties[TYPE_KEY] = "note"
        properties[RESIDENT_VISIBLE_KEY] = residentVisible ?: false
        // text and noteType must be set before saving, or the non-null assertions throw.
        properties[TEXT_KEY] = text!!
        properties[NOTE_TYPE_KEY] = noteType!!
        properties[CREATED_AT_KEY] = createdAt?.formatIso()
        properties[LOCATION_ROOT_KEY] = locationRoot?.document?.b
        // Reading createdBy here may trigger the lazy user lookup.
        properties[CREATED_BY_KEY] = createdBy?.document?.b

        // Copied to a local because task has a custom getter that could return a different value
        // on a second read.
        val currentTask = task
        if (currentTask != null) {
            properties[ASSIGNMENT_ID_KEY] = currentTask.document?.b

        } else {
            val currentInfoProvider = noteInfoProvider
            if (currentInfoProvider != null) {
                // The provider chooses the key: a provider with commentType "x" and id "42" writes
                // properties["x"] = "42".
                properties[currentInfoProvider.commentType] = currentInfoProvider.id
                // This overwrites the location root written above, possibly with null.
                properties[LOCATION_ROOT_KEY] = currentInfoProvider.locationForNoteInfo()?.document?.b
            }
        }
    }

    /**
     * This constructor does not parse; subclasses call parseDocument themselves.
     */
    constructor(doc: z_2?) : super(doc)
}
