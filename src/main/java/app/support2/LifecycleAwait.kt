/*
 * Suspends until a Lifecycle is at least STARTED, returning at once if it already is. A
 * LifecycleResumeObserver resumes the continuation from onStart, and the finally block removes
 * that observer whether the wait ended by resumption or by cancellation.
 */
package app.support2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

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

/** Resumes the waiting coroutine once the lifecycle reaches STARTED. */
private class LifecycleResumeObserver(
    private val continuation: kotlinx.coroutines.CancellableContinuation<Unit>
) : androidx.lifecycle.DefaultLifecycleObserver {
    override fun onStart(owner: androidx.lifecycle.LifecycleOwner) {
        continuation.resume(Unit)
    }
}
