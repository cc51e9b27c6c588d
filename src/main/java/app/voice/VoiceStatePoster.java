/*
 * Publishes the voice service's current call state to the owner's LiveData, or null when there is
 * no service.
 */
package app.voice;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

public final class VoiceStatePoster implements ObmeViaMobileApp.VoiceServiceTask {
    public final VoiceStatusUseCase owner;

    public VoiceStatePoster(VoiceStatusUseCase owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(VoiceService service) {
        WebSocketCallState state = null;
        if (service != null) {
            state = service.getCallState();
        }

        // postValue may be called off the main thread; the value is delivered later on it.
        owner.state.postValue(state);
    }
}
