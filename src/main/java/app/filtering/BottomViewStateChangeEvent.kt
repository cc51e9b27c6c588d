package app.filtering

/**
 * Posted on the EventBus when a filter screen's bottom (filter) button changes state; the filter
 * tabs subscribe to it.
 */
class BottomViewStateChangeEvent
