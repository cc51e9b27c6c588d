package app.audio2;

import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView;

/**
 * Applies one UI change to the player view. It touches views, so it must run on the main thread.
 */
public final class AudioPlayerViewUpdater implements Runnable {
    /**
     * 0 shows play, 1 shows pause, 2 disables the controls, any other value enables them.
     */
    public final int actionCode;
    public final ScrubbingAudioPlayerView view;

    public AudioPlayerViewUpdater(ScrubbingAudioPlayerView view, int actionCode) {
        this.actionCode = actionCode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (actionCode) {
            case 0:
                this.view.playButton.setImageDrawable(this.view.playDrawable);
                return;
            case 1:
                this.view.playButton.setImageDrawable(this.view.pauseDrawable);
                return;
            case 2:
                this.view.playButton.setEnabled(false);
                this.view.seekBar.setEnabled(false);
                return;
            // Any unknown code re-enables both controls, matching case 2 in reverse.
            default:
                this.view.playButton.setEnabled(true);
                this.view.seekBar.setEnabled(true);
                return;
        }
    }
}
