package app.voice

import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.core.Completable

/**
 * Ends the voice call [RequestValues2.callId] through the voice service; completes once the
 * service has handled it (or at once when no service is bound).
 */
class DisconnectVoiceServiceCallUseCase {

    fun execute(request: RequestValues2): Completable =
        Completable.create { emitter -> AppAccess.dispatchVoiceTask(VoiceCompletableTask(request, emitter)) }
}
