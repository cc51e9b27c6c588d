/*
 * Adds persistence to BaseModel. save first stamps bookkeeping fields into the document properties
 * through updateProperties, which subclasses can override to add keys. It then writes the
 * properties onto a document derived from the model's document, stores it with last-write-wins
 * concurrency and keeps it as the model's document.
 */
package com.obmevia.sightplanlib.model

import com.couchbase.lite.ConcurrencyControl
import com.couchbase.lite.a0
import com.couchbase.lite.b0
import com.couchbase.lite.u_2
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.misc.SPDeployment
import app.media2.AppDate

/**
 * Represents a BaseModel that can be persisted to the database
 */
abstract class SavableModel : BaseModel {

    constructor() : super()
    constructor(id: String?) : super(id)
    constructor(doc: z_2?) : super(doc)
    constructor(map: Map<String, Any?>) : super(map)
    constructor(id: String, notUsed: Boolean?) : super(id, notUsed)

    open fun save() {
        val properties = documentProperties
        updateProperties(properties)
        // A document that is already a b0 is used directly; otherwise one is derived from it, and
        // a null model document ends in the exception below.
        val doc = (document as? b0) ?: document?.p()
        if (doc == null) {
            throw IllegalStateException("Attempting to save model with null document!")
        } else {
            (doc.f() as a0).p(properties)
            try {
                database.r(doc, false, ConcurrencyControl.LAST_WRITE_WINS)
            } catch (u: u_2) {
                // Conflicts are tolerated under last write wins; any other error is rethrown.
                if (!u_2.a(u)) {
                    throw u
                }
            }
            // Keep the saved document whether or not a conflict occurred.
            document = doc
        }
    }

    open fun updateProperties(properties: MutableMap<String, Any?>) {
        // Every save refreshes these, so afterwards the committed modified deployment id always
        // equals the modified one.
        modifiedDate = AppDate()
        modifiedDeploymentId = SPDeployment.appDeploymentId
        commitedModifiedDeploymentId = modifiedDeploymentId

        // Null fields are skipped and leave any existing key untouched, while the attachment
        // metadata key is always written.
        creationDate?.let { properties[CREATION_DATE_KEY] = it }
        properties[KEY_attachmentsMeta] = serializedAttachmentMeta
        creationDeploymentId?.let { properties[CREATION_DEPLOYMENT_ID_KEY] = it }
        commitedCreationDeploymentId?.let { properties[COMMITED_CREATION_DEPLOYMENT_ID_KEY] = it }
        modifiedDate?.let { properties[MODIFIED_DATE_KEY] = it }
        modifiedDeploymentId?.let { properties[MODIFIED_DEPLOYMENT_ID_KEY] = it }
        commitedModifiedDeploymentId?.let { properties[COMMITED_MODIFIED_DEPLOYMENT_ID_KEY] = it }
        softDeleteDate?.let { properties[SOFT_DELETE_DATE_KEY] = it }
        softDelete?.let { properties[SOFT_DELETE_KEY] = it }
        base?.let { properties[BASE_KEY] = it }
    }
}
