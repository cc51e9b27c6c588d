/*
 * Releases an AudioPlayerView's audio controller when a DestroyAudioPlayerEvent with a matching
 * player id is posted on the default EventBus. The constructor registers the subscriber, and the
 * handler runs on the main thread. The handler checks the weakly held view and compares ids before
 * it stops and releases playback. Once the view is gone or already released, the next event this
 * subscriber receives, whatever its id, unregisters it.
 */
package app.preview;

import com.obmevia.sightplanlib.util.ui.AudioPlayerView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media2.AudioRecordingController;

import com.facebook.imageutils.UiHelpers;

import timber.log.Timber;

public final class AudioPlayerSubscriber {
    public final String playerId;
    /**
     * Weak so that the bus holding this subscriber does not keep the view alive; it is set to null
     * after a release.
     */
    public WeakReference<AudioPlayerView> viewRef;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestroyRequested(DestroyAudioPlayerEvent destroyAudioPlayerEvent) {
        Timber.v("Got destroy request = %s", destroyAudioPlayerEvent);
        WeakReference<AudioPlayerView> weakReference = this.viewRef;
        if (weakReference == null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            return;
        }
        AudioPlayerView audioPlayerView = weakReference.get();
        if (audioPlayerView == null) {
            Timber.w("Audio player already null");
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            return;
        }
        // Events for other ids are ignored while the view is alive, so one posted event reaches
        // every registered player but releases only its own.
        if (UiHelpers.areEqual(destroyAudioPlayerEvent.playerId, this.playerId)) {
            Timber.v("Killing audio player for id=%s", this.playerId);
            AudioRecordingController controller = audioPlayerView.audioController;
            if (controller != null) {
                controller.stopAll();
                audioPlayerView.audioController.releaseMedia();
                audioPlayerView.audioController = null;
            }
            this.viewRef = null;
        }
    }

    public AudioPlayerSubscriber(AudioPlayerView audioPlayerView, String playerId) {
        this.viewRef = new WeakReference<>(audioPlayerView);
        this.playerId = playerId;
        // Fields are assigned before registering, so an event delivered straight away already sees
        // them.
        EventBus.getDefault().register(this);
    }
}
