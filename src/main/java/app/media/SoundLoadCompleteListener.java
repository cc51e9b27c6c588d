package app.media;

import android.media.SoundPool;

import app.media2.Sound;
import app.media2.SoundState;
import app.media2.SoundType;
import app.media2.SoundPoolHolder;

import java.util.Map;

import timber.log.Timber;

/**
 * kind selects the target's type: any value but 0 needs a SoundPoolHolder. A
 * mismatch throws ClassCastException.
 */
public final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    public final int kind;
    public final Object target;

    @Override
    public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
        switch (kind) {
            // 0 was the Intercom messenger's own sound player (built only by Intercom); nothing to do here.
            case 0:
                return;
            default:
                SoundPoolHolder poolHolder = (SoundPoolHolder) target;
                // The loop does not stop at the first match, so every sound sharing sampleId is
                // updated. Sounds with other ids are left untouched.
                for (Map.Entry<SoundType, Sound> entry : poolHolder.sounds.entrySet()) {
                    Sound sound = entry.getValue();
                    if (sound.soundId == sampleId) {
                        // A SoundPool status of 0 means success. Any other value marks the sound
                        // ERROR and is logged.
                        sound.state = status == 0 ? SoundState.READY : SoundState.ERROR;
                        if (status != 0) {
                            Timber.e("Failed to load sound %s, error: %d", entry.getKey().name(), status);
                        }
                    }
                }
        }
    }

    public SoundLoadCompleteListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
