/*
 * Runs one of several operations on the supplied payload, chosen by the integer kind, so the work
 * can be handed to anything that accepts a Callable. The payload is cast to the type each kind
 * expects, so a mismatched payload throws ClassCastException when call runs. Kind 0 passes the
 * result of the payload's accessor as the first TaskModel argument, with the other three null.
 * Kinds 3 and 4 use static helpers, and every other kind fetches the current location.
 */
package app.assets.filter

import app.models.TaskModel
import com.couchbase.lite.k0
import com.obmevia.sightplanmobile.authentication.domain.ForgotPasswordResultCreator
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.data.TaskCreateHintApiPayloads
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.MakeTaskCreateHintApiCallUseCaseImpl
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.domain.RetrieveCurrentGeoLocationUseCaseImpl
import java.util.concurrent.Callable

class CallableDispatcher(val payload: Any, val kind: Int) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            0 -> {
                val requestValues = payload as k0
                val map = requestValues.i()
                TaskModel(map, null, null, null)
            }
            // Kinds 1 and 2 were WorkManager's and Firebase's own private callables (IdGenerator,
            // FirebaseInstallations); the served libraries keep them private and nothing here
            // builds them.
            3 -> ForgotPasswordResultCreator.forSuccessResult(payload as ForgotPasswordResultCreator)
            4 -> MakeTaskCreateHintApiCallUseCaseImpl.mapResponse(payload as TaskCreateHintApiPayloads.Response)
            else -> RetrieveCurrentGeoLocationUseCaseImpl.fetchCurrentLocation(payload as RetrieveCurrentGeoLocationUseCaseImpl)
        }
    }
}
