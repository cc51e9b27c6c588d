package app.observable

/**
 * A one-off event posted to a LiveData: the value itself carries no data.
 */
enum class EventState {
    INSTANCE,
    ACTIVE,
    SUCCESS
}
