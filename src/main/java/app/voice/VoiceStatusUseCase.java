/*
 * Holds the voice call state as LiveData and starts or stops listening by posting a
 * CallStateAction to the main thread, guarded by the listening flag.
 */
package app.voice;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.obmevia.sightplanmobile.assets.usecase.BaseUseCase;

public final class VoiceStatusUseCase implements BaseUseCase<MutableLiveData<WebSocketCallState>> {
    public final MutableLiveData<WebSocketCallState> state = new MutableLiveData<>();
    /**
     * Set true by the listener adder task and false by the remover task.
     */
    public boolean listening;
    public final VoiceCallObserver listener = new VoiceCallObserver(this);

    /**
     * The voice call state, posted while listening.
     */
    @Override
    public MutableLiveData<WebSocketCallState> invoke() {
        return state;
    }

    public void startListening() {
        // The flag is read now, but the posted action runs later, so calls made before it runs can
        // post again.
        if (!listening) {
            new Handler(Looper.getMainLooper()).post(new CallStateAction(this, 1));
        }
    }

    public void stopListening() {
        if (listening) {
            new Handler(Looper.getMainLooper()).post(new CallStateAction(this, 0));
        }
    }
}
