package start;

import android.media.MediaPlayer;
import android.widget.VideoView;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video view as a device's, without its picture: a video file that it is given plays through
 * the media player (HostMediaPlayer), as a device's video view plays through one: its length, its
 * position while it plays, and its end told to the view's completion listener. A file that the
 * player can't play leaves the view as Robolectric's.
 */
@Implements(VideoView.class)
public class HostVideoView extends ShadowVideoView {
    private MediaPlayer player;

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(ended -> {
                if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(ended);
            });
        } catch (IOException | RuntimeException unplayable) {
            stop();
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        if (player != null) player.start();
    }

    @Implementation
    @Override
    protected void pause() {
        super.pause();
        if (player != null && player.isPlaying()) player.pause();
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        stop();
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        super.seekTo(msec);
        if (player != null) player.seekTo(msec);
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return player != null ? player.isPlaying() : super.isPlaying();
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : super.getCurrentPosition();
    }

    @Implementation
    @Override
    protected int getDuration() {
        return player != null ? player.getDuration() : super.getDuration();
    }

    private void stop() {
        if (player != null) player.release();
        player = null;
    }
}
