/*
 * Removes the owner's call listener from the voice service and marks the owner as not listening,
 * even when the service is null.
 */
package app.voice;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

public final class VoiceListenerRemover implements ObmeViaMobileApp.VoiceServiceTask {
    public final VoiceStatusUseCase owner;

    public VoiceListenerRemover(VoiceStatusUseCase owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(VoiceService service) {
        if (service != null) {
            service.callListeners.remove(owner.listener);
        }
        this.owner.listening = false;
    }
}
