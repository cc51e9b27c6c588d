package tagfilter

/**
 * Tag matching for the task list's tag filter. Each selected tag is a pair of the tag and whether
 * it has matched yet.
 */
object TagFilterMatching {

    /** True when any selected tag is already marked as matched. */
    fun anySelectedTagMatched(selected: List<Pair<String, Boolean>>): Boolean = selected.any { it.second }

    /** True when any selected tag is among [tags]. */
    fun matchesAnySelectedTag(selected: List<Pair<String, Boolean>>, tags: Collection<String>): Boolean =
        selected.any { it.first in tags }

    /** True when every selected tag is marked as matched. */
    fun allSelectedTagsMatched(selected: List<Pair<String, Boolean>>): Boolean = selected.all { it.second }

    /**
     * Marks, in place, each selected tag found in [tags] as matched, so matches add up over the
     * task's, reporter's, place's and category's tags; then tells whether all are matched.
     */
    fun matchesAllSelectedTags(selected: MutableList<Pair<String, Boolean>>, tags: Collection<String>): Boolean {
        for (i in selected.indices) {
            val (tag, matched) = selected[i]
            if (!matched && tag in tags) {
                selected[i] = tag to true
            }
        }
        return allSelectedTagsMatched(selected)
    }
}
