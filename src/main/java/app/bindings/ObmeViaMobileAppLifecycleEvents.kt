package app.bindings

import androidx.lifecycle.Lifecycle

/**
 * A model to notify interested entities which lifecycle event is occurring either at the activity level or the overall
 * lifecycle of the application.
 */
data class ObmeViaMobileAppLifecycleEvents(
        @JvmField val lifecycleEvent: Lifecycle.Event
)
