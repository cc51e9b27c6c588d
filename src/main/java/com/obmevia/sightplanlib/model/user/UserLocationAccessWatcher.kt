/*
 * Turns one user id into a LocationsStatus, either as a live stream or as a single lookup. The
 * live path takes each change set emitted for the id, pulls the SPUser out of it and recomputes
 * the statuses through UserLocationValidationHelper. A missing user yields an empty
 * LocationsStatus rather than an error. The one-shot path reads the model from ModelProvider
 * instead and fails with NoUserException when it is not an SPUser.
 */
package com.obmevia.sightplanlib.model.user

import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import app.database2.DatabaseManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class UserLocationAccessWatcher(
    val userId: String?
) {
    /**
     * pushInitial is passed through to fromIds. switchMap drops the previous inner observable
     * whenever a new change set arrives, and each inner observable is a single just() value
     * computed right away.
     */
    fun getLiveStatuses(pushInitial: Boolean = true): Observable<LocationsStatus> {
        return ProvidedModelChangeObservable.fromIds(
            listOf(userId),
            pushInitial
        ).switchMap { changeSet ->
            val user = user(changeSet)
            if (user != null) {
                Timber.w("------- User revision is %s -------", user.revisionId())
                Observable.just(UserLocationValidationHelper.getAllUserLocations(user, DatabaseManager.getInstance()))
            } else {
                // An empty status keeps the live stream alive, so subscribers see "no locations"
                // instead of a terminal error.
                Timber.e("User could not be found, assuming empty locations validity")
                Observable.just(LocationsStatus())
            }
        }
    }

    fun getOneShotStatus(): Single<LocationsStatus> {
        // The lookup runs on each subscription, so every subscriber gets its own fresh read of the
        // model.
        return Single.create<LocationsStatus> { emit ->
            val model = ModelProvider.modelForId(userId)
            if (model is SPUser) {
                emit.onSuccess(
                    UserLocationValidationHelper.getAllUserLocations(model, DatabaseManager.getInstance())
                )
            } else {
                emit.onError(NoUserException("UserId $userId did not produce a model"))
            }
        }
    }

    inner class NoUserException(message: String): Throwable(message)

    /**
     * Reads the entry keyed by userId. An absent entry or a non-SPUser value both give null, and
     * the caller treats null as an empty status.
     */
    private fun user(changeSet: ChangeSet): SPUser? {
        val model = changeSet.stringModelMap[userId]
        return if (model is SPUser) {
            model
        } else {
            Timber.e("User model not in change set for access watcher = %s", userId)
            null
        }
    }
}
