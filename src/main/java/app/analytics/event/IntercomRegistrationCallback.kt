/*
 * Handles the result of an Intercom login: a failure becomes an Exception with Intercom's error
 * message sent to the non-fatal logger, and a success only logs the user id.
 */
package app.analytics.event

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger

import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback

import timber.log.Timber

internal class IntercomRegistrationCallback(val userId: String) : IntercomStatusCallback {
    override fun onFailure(intercomError: IntercomError) {
        SPNonFatalExceptionLogger.logException(Exception(intercomError.errorMessage))
    }

    override fun onSuccess() {
        Timber.v("Successfully registered user $userId with Intercom")
    }
}
