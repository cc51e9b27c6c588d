package app.media2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.media.SoundLoadCompleteListener;

/**
 * The call sounds' pool: soundPool loads the sounds of SingleItemController (ringer, disconnect),
 * and SoundLoadCompleteListener (kind 1) marks each one READY or ERROR in sounds once loaded.
 */
public final class SoundPoolHolder {
    public final SoundPool soundPool;
    public final SingleItemController sounds;

    public SoundPoolHolder(Context context) {
        this.soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this, 1));
        this.sounds = new SingleItemController(this, context);
    }
}
