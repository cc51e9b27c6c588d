/*
 * Applies one update to a ScrubbingAudioPlayerView's play button and seek bar, picked by the
 * action code fixed at construction, when run() is called.
 */
package app.audio2;

import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView;

public final class AudioPlayerViewUpdater implements Runnable {
    public final int actionCode;
    public final ScrubbingAudioPlayerView view;

    public AudioPlayerViewUpdater(ScrubbingAudioPlayerView view, int actionCode) {
        this.actionCode = actionCode;
        this.view = view;
    }

    @Override
    public final void run() {
        // 0 and 1 swap the play button icon between play and pause; 2 disables both controls; any
        // other code, such as 3 or -1, enables both.
        switch (actionCode) {
            case 0:
                this.view.getPlayButton().setImageDrawable(this.view.playDrawable);
                return;
            case 1:
                this.view.getPlayButton().setImageDrawable(this.view.pauseDrawable);
                return;
            case 2:
                this.view.getPlayButton().setEnabled(false);
                this.view.getSeekBar().setEnabled(false);
                return;
            default:
                this.view.getPlayButton().setEnabled(true);
                this.view.getSeekBar().setEnabled(true);
                return;
        }
    }
}
