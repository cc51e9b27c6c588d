/*
 * Turns a boolean password-match check into a UI result, Success for true and Fail for false, with
 * a Single variant that waits until subscription to build it.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.ui.PasswordMatchUIResult
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class PasswordMatchUIResultCreator @Inject constructor() {

    fun create(isAMatch: Boolean): PasswordMatchUIResult {
        return when (isAMatch) {
            true -> PasswordMatchUIResult.Success
            false -> PasswordMatchUIResult.Fail
        }
    }

    fun createAsync(isAMatch: Boolean): Single<PasswordMatchUIResult> {
        return Single.fromCallable {
            create(isAMatch)
        }
    }

    //TODO create more specific error results for different situations
    fun forError(): PasswordMatchUIResult {
        // Errors reuse Fail, so the UI cannot tell a failed check apart from a mismatch.
        return PasswordMatchUIResult.Fail
    }
}
