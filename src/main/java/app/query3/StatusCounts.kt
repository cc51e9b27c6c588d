package app.query3

/**
 * Counts of open items: [standard] and [emergency] ones and their [total]; for a site, the count
 * of one kind ([per]) and the [overall] count with emergencies.
 */
class StatusCounts {
    @JvmField var standard: Int = 0
    @JvmField var emergency: Int = 0
    @JvmField var total: Int = 0
    @JvmField var per: Int = 0
    @JvmField var overall: Int = 0

    val count: Int
        get() = per
}
