/*
 * Holds the audio player and video view of a media layout that has no bound variables. The count 0
 * passed to the superclass means no objects are observed, and getAudioPlayerView returns the same
 * audioPlayer field.
 */
package app.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obmevia.sightplanlib.util.ui.AudioPlayerView;

public abstract class AudioVideoBinding extends ViewDataBinding {
    public final AudioPlayerView audioPlayer;
    public final VideoView videoView;

   public AudioVideoBinding(DataBindingComponent bindingComponent, View root, AudioPlayerView audioPlayer, VideoView videoView) {

        super((Object) bindingComponent, root, 0);
        this.audioPlayer = audioPlayer;
        this.videoView = videoView;

    }

    public AudioPlayerView getAudioPlayerView() {
        return audioPlayer;
    }
}
