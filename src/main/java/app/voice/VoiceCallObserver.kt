/*
 * Turns each VoiceService call callback into one main-thread CallStateAction with actionId 2,
 * which CallStateAction's else branch dispatches as a VoiceStatePoster. The call id, options,
 * exceptions and warning sets are ignored, so every event triggers the same dispatch.
 */
package app.voice

import android.os.Handler
import android.os.Looper
import com.obmevia.sightplanlib.util.VoiceService
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import java.util.UUID

/**
 * [VoiceService.Observer] that reacts to every call event the same way: it calls
 * [postStateChange], which posts a [CallStateAction] with actionId 2 to the main thread.
 */
class VoiceCallObserver(val owner: VoiceStatusUseCase) : VoiceService.Observer {

    override fun onCallAnswered(callId: UUID) {
        postStateChange()
    }

    override fun onCallConnecting(callId: UUID, options: ConnectOptions) {
        postStateChange()
    }

    // Schedule a CallStateAction on the main thread.
    fun postStateChange() {
        // A new Handler on the main Looper is created for each event; post only queues the action,
        // so the callback returns before the action runs.
        Handler(Looper.getMainLooper()).post(CallStateAction(owner, 2))
    }

    override fun onCallDisconnected(callId: UUID, e: CallException?) {
        postStateChange()
    }

    override fun onCallQualityWarningsChanged(callId: UUID, currentWarnings: Set<*>, previousWarnings: Set<*>) {
        postStateChange()
    }

    override fun onCallConnected(callId: UUID) {
        postStateChange()
    }

    override fun onCallCancelled(callId: UUID) {
        postStateChange()
    }

    override fun onCallReconnected(callId: UUID) {
        postStateChange()
    }

    override fun onCallReconnecting(callId: UUID, callException: CallException) {
        postStateChange()
    }

    override fun onCallFailed(callId: UUID, callException: CallException) {
        postStateChange()
    }

    override fun onCallRejected(callId: UUID) {
        postStateChange()
    }

    override fun onCallRinging(callId: UUID) {
        postStateChange()
    }
}
