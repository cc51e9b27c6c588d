/*
 * Handles one call by its id on a VoiceService and reports the outcome to a Completable emitter.
 */
package app.voice;

import com.obmevia.sightplanlib.util.VoiceService;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import io.reactivex.rxjava3.core.CompletableEmitter;

public final class VoiceCompletableTask implements ObmeViaMobileApp.VoiceServiceTask {
    public final RequestValues2 request;
    public final CompletableEmitter emitter;

    public VoiceCompletableTask(RequestValues2 request, CompletableEmitter emitter) {
        this.request = request;
        this.emitter = emitter;
    }

    @Override
    public final void execute(VoiceService service) {
        try {
            if (service != null) {
                service.handleCall(request.getCallId());
            }

            // Completes even when the service is null, without handling the call.
            emitter.onComplete();
        } catch (Exception ex) {
            // Any exception from handling becomes the emitter's error.
            emitter.onError(ex);
        }
    }
}
