/*
 * Treats two sessions as equal when their last location ids match. distinctUntilChanged uses this
 * so session streams react only to a changed location.
 */
package app.pipeline

import app.session2.AppSession
import io.reactivex.rxjava3.functions.BiPredicate

class SessionIdMatcher(
    private val kind: Int
) : BiPredicate<AppSession, AppSession> {

    override fun test(t: AppSession, u: AppSession): Boolean {
        // Every kind compares the same way, because the when has only an else branch.
        return when (kind) {
            else -> t.lastLocationId == u.lastLocationId
        }
    }

    companion object {
        val sessionIdComparator = SessionIdMatcher(0)
        val sessionIdComparatorAlt = SessionIdMatcher(1)
    }
}
