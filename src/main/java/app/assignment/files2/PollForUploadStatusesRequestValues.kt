/*
 * Carries the document id whose upload statuses are polled, plus a fixed polling interval that the
 * hand-written equals, hashCode and toString also cover.
 */
package app.assignment.files2

data class PollForUploadStatusesRequestValues(
    val targetDocId: String
) {
    /**
     * Read by UploadStatusPoller as seconds to wait before each status fetch.
     */
    val pollingTime = 10L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PollForUploadStatusesRequestValues) return false
        return targetDocId == other.targetDocId && pollingTime == other.pollingTime
    }

    override fun hashCode(): Int {
        return targetDocId.hashCode() * 31 + pollingTime.hashCode()
    }

    override fun toString(): String {
        return "PollForUploadStatusesRequestValues(targetDocId=$targetDocId, pollingTime=$pollingTime)"
    }


}
