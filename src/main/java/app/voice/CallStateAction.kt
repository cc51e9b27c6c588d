package app.voice

import com.obmevia.sightplanmobile.AppAccess

/**
 * Runnable that hands one of three tasks for [owner] to AppAccess,
 * selected by [actionId]: 0, 1, or any other value.
 */
class CallStateAction(
    val owner: VoiceStatusUseCase,
    val actionId: Int
) : Runnable {

    override fun run() {
        // Any id other than 0 or 1, including the 2 posted by VoiceCallObserver, dispatches a
        // VoiceStatePoster.
        when (actionId) {
            0 -> {
                AppAccess.dispatchVoiceTask(VoiceListenerRemover(owner))
            }

            1 -> {
                AppAccess.dispatchVoiceTask(VoiceListenerAdder(owner))
            }

            else -> {
                AppAccess.dispatchVoiceTask(VoiceStatePoster(owner))
            }
        }
    }
}
