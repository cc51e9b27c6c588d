package mediaedit

/**
 * Tallies of one media type's additions, changes and deletions while a task's description media
 * is edited, reported in the "task-description-media-changed" change-log entry.
 */
class ChangeCounts {
    var addCount = 0
    var changeCount = 0
    var deleteCount = 0

    fun toChangelogMap(mediaType: String): Map<String, Any> = mapOf(
        "type" to mediaType,
        "added" to addCount,
        "changed" to changeCount,
        "deleted" to deleteCount
    )
}
