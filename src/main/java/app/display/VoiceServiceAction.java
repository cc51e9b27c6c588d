package app.display;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

/**
 * Runs one call action against the voice service, using the uuid of the held connection.
 */
public final class VoiceServiceAction implements ObmeViaMobileApp.VoiceServiceTask {
    public final ConnectionHolder connectionHolder;
    public final int action;

    public VoiceServiceAction(ConnectionHolder connectionHolder, int action) {
        this.action = action;
        this.connectionHolder = connectionHolder;
    }

    @Override
    public final void execute(VoiceService voiceService) {
        // Actions 0 and 1 hang up, while 2 and any other value answer. A null service makes every
        // action do nothing. Otherwise connectionHolder must be non-null.
        switch (action) {
            case 0:
                ConnectionHolder connectionHolder = this.connectionHolder;
                if (voiceService != null) {
                    voiceService.hangUp(connectionHolder.uuid);
                }
                return;
            case 1:
                ConnectionHolder connectionHolder2 = this.connectionHolder;
                if (voiceService != null) {
                    voiceService.hangUp(connectionHolder2.uuid);
                }
                return;
            case 2:
                ConnectionHolder connectionHolder3 = this.connectionHolder;
                if (voiceService != null) {
                    voiceService.answer(connectionHolder3.uuid);
                }
                return;
            default:
                ConnectionHolder connectionHolder4 = this.connectionHolder;
                if (voiceService != null) {
                    voiceService.answer(connectionHolder4.uuid);
                }
                return;
        }
    }
}
