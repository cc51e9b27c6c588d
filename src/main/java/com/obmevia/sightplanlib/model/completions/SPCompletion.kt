/*
 * Model for one completion record tied to a completable item, holding form results, comment,
 * attachments, reopen stamps and resident rating fields. Existing records load through getById or
 * getByDoc, whose private constructors parse the stored properties; new records use the public
 * constructor, which stamps the creation time, links the parent and takes its sub-type from the
 * step.
 */
package com.obmevia.sightplanlib.model.completions

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.user.SPUser
import app.media2.AppDate

class SPCompletion : BaseModel {
    var formResults: Map<String, Any>? = null
    var completionMeta: Map<String, Any>? = null
    var comment: String? = null
    var attachmentIds: Array<String>? = null
    var parent: SPCompletableItem? = null
    var createdBy: SPUser? = null
    var createdAt: AppDate? = null
    var attachmentUrls: Map<String, Any>?  = null
    var lastReopenedBy: AppDate? = null
    var lastReopenedAt: AppDate? = null
    var ratedBy: SPUser? = null
    var residentComment: String? = null
    var rating: Int? = null
    var ratedAt: AppDate?   = null
    var subType: String? = null

    private constructor(id: String) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(doc: z_2?) : super(doc) {
        parseDocument(documentProperties)
    }

    /**
     * Rating fields start empty and nothing is saved here.
     */
    constructor(parent: SPCompletableItem, step: CompletionStep) : super() {
        createdAt = AppDate()
        this.parent = parent
        subType = step.type
        rating = null
        residentComment = null
        ratedBy = null
        ratedAt = null
    }

    companion object {
        /**
         * Returns null when no document was found, so callers get either a parsed model or
         * nothing.
         */
        fun getById(id: String): SPCompletion? {
            val model = SPCompletion(id)
            return if (model.document == null) null else model
        }

        fun getByDoc(doc: z_2): SPCompletion? {
            val model = SPCompletion(doc)
            return if (model.document == null) null else model
        }
    }
}
