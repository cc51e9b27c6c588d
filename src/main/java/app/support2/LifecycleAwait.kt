package app.support2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Returns at once if already started. Otherwise it suspends until the observer resumes it, and
 * finally removes the observer even on cancellation.
 */
internal suspend fun Lifecycle.awaitAtLeastStarted() {
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return

    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val it = LifecycleResumeObserver(cont)
            observer = it
            addObserver(it)
        }
    } finally {
        observer?.let(::removeObserver)
    }
}
