package app.analytics.event

abstract class AppEvent : AppEventBase {

    // 0 for events that carry a package id, 1 for events that carry task details
    private val kind: Int
    private val eventId: String

    constructor(eventId: String, siteId: String, siteName: String, packageId: String) : super(eventId) {
        kind = 0
        this.eventId = eventId
    }

    /**
     * The base receives eventId here, as it does in the package constructor.
     */
    constructor(eventId: String, siteId: String, siteName: String, taskId: String, taskWorkspace: String, taskCategory: String) : super(eventId) {
        kind = 1
        this.eventId = eventId
    }

    final override fun getName(): String {
        return eventId
    }

    // Task events supply the task members, package events the package ones; addParams reads
    // only those of the event's kind.
    open fun putTaskProperties(mapTarget: LinkedHashMap<String, Any>) {
        throw UnsupportedOperationException()
    }

    open fun putExtraProperties(mapTarget: LinkedHashMap<String, Any>) {
        throw UnsupportedOperationException()
    }

    open val packageId: String
        get() = throw UnsupportedOperationException()

    open val taskId: String
        get() = throw UnsupportedOperationException()
    open val taskCategory: String
        get() = throw UnsupportedOperationException()
    open val taskWorkspace: String
        get() = throw UnsupportedOperationException()

    /**
     * kind decides which abstract members are read. Subclasses may throw from the members they
     * never use.
     */
    final override fun addParams(mapTarget: LinkedHashMap<String, Any>) {
        if (kind == 0) {
            mapTarget["package_id"] = packageId
            putExtraProperties(mapTarget)
        } else {
            mapTarget["task_id"] = taskId
            mapTarget["task_category"] = taskWorkspace
            mapTarget["task_classification"] = taskCategory
            // Subclass properties follow the base keys. LinkedHashMap keeps that insertion order.
            putTaskProperties(mapTarget)
        }
    }
}
