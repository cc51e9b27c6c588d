/*
 * Inflates two audio scrubbing player views and binds both to the same recording key through
 * ScrubPresenterRegistry, then detaches the first view's presenter, as a recycled row does. A tap
 * on the second view's play button is then expected to start its audio source's player.
 */
package com.obmevia.sightplanmobile.util.ui.audioscrubbing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import com.obmevia.sightplanmobile.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrubPresenterRegistryTest {
    /**
     * The context is wrapped in the app theme so that the layout's themed attributes resolve when
     * it is inflated.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private ScrubbingAudioPlayerView player() {
        return (ScrubbingAudioPlayerView) LayoutInflater.from(context).inflate(R.layout.audio_scrubbing_epoxy_model, null);
    }

    /** A recording's player view that its list recycles (detached, another view bound in its place) leaves the recording playable. */
    @Test
    public void aRecycledPlayerViewLeavesTheRecordingPlayable() throws Exception {
        // An empty file is enough, because ShadowMediaPlayer is given the source's media info,
        // 2000 ms long with no preparation delay.
        File file = new File(context.getCacheDir(), "note.mp4");
        file.createNewFile();
        Uri uri = Uri.fromFile(file);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ScrubbingAudioPlayerView recycled = player();
        ScrubPresenterRegistry.bind(recycled, "note", uri);
        // Idling the main looper lets the first binding's queued main-thread work run before that
        // view is detached.
        shadowOf(Looper.getMainLooper()).idle();
        recycled.presenter.onViewDetached();
        ScrubbingAudioPlayerView bound = player();
        ScrubPresenterRegistry.bind(bound, "note", uri);
        bound.findViewById(R.id.scrubbing_audio_play_btn).performClick();
        assertTrue(((ScrubbingAudioPresenter) bound.presenter).getAudioSource().player.isPlaying());
    }
}
