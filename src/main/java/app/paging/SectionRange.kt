package app.paging

/**
 * The positions of one section's rows in a paged list, first to last (both included).
 */
class SectionRange(
    @JvmField val start: Int,
    @JvmField val end: Int
)
