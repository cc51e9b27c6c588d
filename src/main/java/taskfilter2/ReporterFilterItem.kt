package taskfilter2

import app.filtering.MapState
import app.files2.ObmeViaUtils as UserDisplayHelper
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType

/**
 * A row of the reporter filter: a user who can be picked as reporter, or the resident-reported
 * row. Rows sort with the signed-in user first, then by label.
 */
class ReporterFilterItem : Comparable<ReporterFilterItem> {
    var selectable: Boolean = true
    var iconRequest: ImageRequestBuilder = ImageRequestBuilder()
    var isResidentReported: Boolean = false
    var label: String = ""
    var documentId: String? = null
    var isCurrentUser: Boolean = false

    constructor()

    constructor(section: TaskFilterReporterSection, user: MapState, isCurrentUser: Boolean) {
        this.isCurrentUser = isCurrentUser
        documentId = user.userId
        label = UserDisplayHelper.resolveDisplayName(user, section.context) ?: ""
        if (user.hasProfileImage()) {
            iconRequest.setAttachment(user.getBaseAttachmentId(), ImageAttachmentType.THUMBNAIL)
            iconRequest.loadsAttachment = true
        }
    }

    override fun compareTo(other: ReporterFilterItem): Int {
        if (isCurrentUser != other.isCurrentUser) {
            return if (isCurrentUser) -1 else 1
        }
        return label.compareTo(other.label, ignoreCase = true)
    }
}
