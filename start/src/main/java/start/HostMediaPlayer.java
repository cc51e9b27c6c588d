package start;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpCookie;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The media player as a device's: a file on the device in MPEG-4 (as the app records its audio),
 * given by its path or its file: Uri, plays for the length that its movie header gives (nothing is
 * heard); a source that it can't play (any other here) fails setDataSource with an IOException,
 * where Robolectric's throws an IllegalArgumentException for a source that it was told nothing about.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        int length = length(path);
        if (length >= 0) addMediaInfo(DataSource.toDataSource(path), new MediaInfo(length, 0));
        super.setDataSource(path);
    }

    /** A file's Uri (each of the Uri forms of setDataSource comes here) plays as its path does, as on a device. */
    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) throws IOException {
        if ("file".equals(uri.getScheme())) setDataSource(uri.getPath());
        else super.setDataSource(context, uri, headers, cookies);
    }

    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        try {
            super.setDataSource(dataSource);
        } catch (IllegalArgumentException unplayable) {
            throw new IOException("setDataSource failed", unplayable);
        }
    }

    /** The length in ms of the MPEG-4 file at the path (its moov box's mvhd), or -1. */
    private static int length(String path) {
        try {
            ByteBuffer mp4 = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path)));
            int at = 0, end = mp4.limit();
            for (String box : new String[] {"moov", "mvhd"}) {
                while (at + 8 <= end && !box.equals(new String(mp4.array(), at + 4, 4, StandardCharsets.US_ASCII))) {
                    if (size(mp4, at) < 8) return -1;
                    at += size(mp4, at);
                }
                if (at + 8 > end) return -1;
                end = (int) (at + size(mp4, at));
                at += mp4.getInt(at) == 1 ? 16 : 8;
            }
            // version 0: 32-bit times, the time scale at 12 and the duration at 16; version 1: 64-bit ones, at 20 and 24
            boolean wide = mp4.get(at) == 1;
            long scale = mp4.getInt(at + (wide ? 20 : 12)) & 0xffffffffL;
            long duration = wide ? mp4.getLong(at + 24) : mp4.getInt(at + 16) & 0xffffffffL;
            return (int) (duration * 1000 / scale);
        } catch (IOException | RuntimeException notMp4) {
            return -1;
        }
    }

    /** A box's size: its 32-bit size, or where that is 1, the 64-bit size that follows its type. */
    private static long size(ByteBuffer mp4, int at) {
        long size = mp4.getInt(at) & 0xffffffffL;
        return size == 1 ? mp4.getLong(at + 8) : size;
    }
}
