package app.bottomaction

/**
 * ProjectTaskDetailFragment's bottom action button helper (`PropertyRating(this)`) is the status-tag
 * handler SourceEmitter kind 2 reads back as a CallbackAdapter (its `target` is the fragment).
 */
typealias PropertyRating = app.callbacks.CallbackAdapter
