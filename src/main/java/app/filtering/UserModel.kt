package app.filtering

import com.couchbase.lite.x as Dictionary
import com.couchbase.lite.z_2 as Document
import com.couchbase.lite.k0 as Result
import com.obmevia.sightplanlib.model.BaseModel

/**
 * Base fields of a user, read from a document, a raw map, a query result or a temporary user's record.
 */
abstract class UserModel {
    open val userId: String

    open val firstName: String?
    open val lastName: String?
    open val displayName: String?
    open val fullName: String?
    private val unfilterable: Boolean

    open fun isUnfilterable(): Boolean {
        return unfilterable
    }

    /** The user document's phone number (SPUser.PHONE_NUMBER), e.g. an answering service caller's. */
    open val phoneNumber: String?

    open val isResident: Boolean

    private val temporaryUserName: Boolean

    // attachments
    private val thumbnailBaseAttachmentId: String?

    open fun getBaseAttachmentId(): String? {
        return thumbnailBaseAttachmentId
    }

    private var teams: Map<String, *>?

    open fun hasProfileImage(): Boolean {
        return thumbnailBaseAttachmentId != null
    }

    /**
     * True only for a non-resident whose record carries the temporary-user flag.
     */
    open val isTempUser: Boolean
        get() = !isResident && temporaryUserName

    /**
     * Team ids are the keys of the teams map, whose values are not read here. No teams gives an
     * empty list.
     */
    open fun getTeamIds(): List<String> {
        if (teams != null) {
            return teams!!.keys.toList()
        }
        return emptyList()
    }

    /**
     * From a document to the base fields
     */
    constructor(document: Document) {
        userId = document.id

        // base fields
        firstName = document.k("firstName")
        lastName = document.k("lastName")
        displayName = document.k("displayName")
        fullName = document.k("fullName")
        phoneNumber = document.k("phoneNumber")
        unfilterable = document.d("unfilterable")
        isResident = document.d("resident")
        temporaryUserName = document.d("temporaryUserName")

        // attachments; the entry count is read under the array's lock
        val attachmentMeta = document.c(BaseModel.KEY_attachmentsMeta)
        thumbnailBaseAttachmentId = if (attachmentMeta != null && synchronized(attachmentMeta.a) { attachmentMeta.b.d().toInt() } != 0) {
            attachmentMeta.c()?.k(BaseModel.ATTACHMENT_ID)
        } else {
            null
        }

        // teams
        teams = document.h("teams")?.m()
    }

    /**
     * From a raw map to the base fields
     */
    @Suppress("UNCHECKED_CAST")
    constructor(map: Map<String, Any?>) {
        // A missing or non-string id throws, while the other fields fall back to null or false.
        userId = map["id"] as String

        // base fields
        firstName = map["firstName"] as? String
        lastName = map["lastName"] as? String
        displayName = map["displayName"] as? String
        fullName = map["fullName"] as? String
        phoneNumber = map["phoneNumber"] as? String
        // A missing or non-Boolean flag counts as false.
        unfilterable = map["unfilterable"] as? Boolean ?: false
        isResident = map["resident"] as? Boolean ?: false
        temporaryUserName = map["temporaryUserName"] as? Boolean ?: false

        // attachments
        val attachmentMeta = map[BaseModel.KEY_attachmentsMeta] as? List<Any?>
        // Only the first entry is read. A null or empty list, or a first entry without a string
        // id, leaves no thumbnail, so hasProfileImage returns false.
        thumbnailBaseAttachmentId = if (attachmentMeta.isNullOrEmpty()) {
            null
        } else {
            // A first entry that is neither a map nor null throws here.
            val currentAttachmentMeta = attachmentMeta[0] as Map<String, Any?>?
            currentAttachmentMeta?.get(BaseModel.ATTACHMENT_ID) as? String
        }

        // teams
        teams = map["teams"] as? Map<String, *>
    }

    /**
     * From a raw query result to the base fields
     */
    constructor(result: Result) {
        userId = result.g("id") as String

        // base fields
        firstName = result.g("firstName")
        lastName = result.g("lastName")
        displayName = result.g("displayName")
        fullName = result.g("fullName")
        phoneNumber = result.g("phoneNumber")
        unfilterable = result.d("unfilterable")
        isResident = result.d("resident")
        temporaryUserName = result.d("temporaryUserName")

        // attachments
        val attachmentMeta = result.c(BaseModel.KEY_attachmentsMeta)?.e()
        thumbnailBaseAttachmentId = if (attachmentMeta.isNullOrEmpty()) {
            null
        } else {
            val currentAttachmentMeta = attachmentMeta[0] as Map<String, Any?>?
            currentAttachmentMeta?.get(BaseModel.ATTACHMENT_ID) as? String
        }

        // teams
        teams = result.e("teams")?.m()
    }

    /**
     * For temporary users - the names are taken from their display name.
     */
    constructor(id: String, futureRes: Dictionary) {
        userId = id

        // base fields
        firstName = futureRes.k("dsplnm")?.split(" ")?.first()
        // Splits on single spaces: "Ann Lee Ray" gives first name "Ann" and last name "Ray". A
        // one-word name fills both with that word.
        lastName = futureRes.k("dsplnm")?.split(" ")?.last()
        displayName = futureRes.k("dsplnm")
        fullName = futureRes.k("dsplnm")
        phoneNumber = null
        unfilterable = false
        // Resident only when the status equals "Current", ignoring case. A missing status gives
        // false.
        isResident = futureRes.k("sts")?.compareTo("Current", ignoreCase = true) == 0

        // attachments skipped
        thumbnailBaseAttachmentId = null
        // Always true here, so for these users isTempUser depends only on the status above.
        temporaryUserName = true

        // teams skipped
        teams = null
    }
}
