package app.display;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import java.util.UUID;

/**
 * Runs one call action against the voice service for the call [callId] (the id the telecom
 * connection of the call, VoiceConnectionService.VoiceConnection, is kept under).
 */
public final class VoiceServiceAction implements ObmeViaMobileApp.VoiceServiceTask {
    public final UUID callId;
    public final int action;

    public VoiceServiceAction(UUID callId, int action) {
        this.action = action;
        this.callId = callId;
    }

    @Override
    public final void execute(VoiceService voiceService) {
        // Actions 0 and 1 hang up, while 2 and any other value answer. A null service makes every
        // action do nothing.
        if (voiceService == null) {
            return;
        }
        switch (action) {
            case 0:
            case 1:
                voiceService.hangUp(callId);
                return;
            default:
                voiceService.answer(callId);
        }
    }
}
