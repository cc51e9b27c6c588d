package start;

import android.media.MediaPlayer;

import java.io.IOException;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The media player as a device's: a source that it can't play (here every source, the host plays
 * no media) fails setDataSource with an IOException, where Robolectric's throws an
 * IllegalArgumentException for a source that it was told nothing about.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        try {
            super.setDataSource(dataSource);
        } catch (IllegalArgumentException unplayable) {
            throw new IOException("setDataSource failed", unplayable);
        }
    }
}
