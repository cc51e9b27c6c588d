/*
 * Registers the owner's call listener with the voice service, marks the owner as listening and
 * publishes the current call state.
 */
package app.voice;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

public final class VoiceListenerAdder implements ObmeViaMobileApp.VoiceServiceTask {
    public final VoiceStatusUseCase owner;

    public VoiceListenerAdder(VoiceStatusUseCase owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(VoiceService service) {
        if (service != null) {
            // The contains check keeps the same listener from being added twice.
            if (!service.callListeners.contains(owner.listener)) {
                service.callListeners.add(owner.listener);
            }
        }

        owner.listening = true;

        WebSocketCallState state = null;
        if (service != null) {
            state = service.getCallState();
        }

        // setValue must run on the main thread; a null service publishes null.
        owner.state.setValue(state);
    }
}
