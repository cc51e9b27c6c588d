/*
 * Reports two app sessions equal when their currentAppState values match; no other field is
 * compared.
 */
package app.auth2

import app.session2.AppSession
import io.reactivex.rxjava3.functions.BiPredicate

object SessionEqualityPredicate : BiPredicate<AppSession, AppSession> {

    override fun test(oldSession: AppSession, newSession: AppSession): Boolean {
        return oldSession.currentAppState == newSession.currentAppState
    }
}
