package start;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaMetadataRetriever.BitmapParams;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Size;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The device's media metadata reader: a video file (an MP4 such as the camera stand-in records) is
 * read with the served jcodec, for its width, height and duration (ms), and its frames decoded into
 * bitmaps. A source that jcodec can't read answers as Robolectric's reader does (no metadata, no frame).
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {
    private final Map<Integer, String> metadata = new HashMap<>();
    private File video;
    private int frames;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        video = null;
        metadata.clear();
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(path))) {
            FrameGrab grab = FrameGrab.createFrameGrab(in);
            DemuxerTrackMeta track = grab.getVideoTrack().getMeta();
            Size size = track.getVideoCodecMeta().getSize(); // the picture's own, not the coded (whole macroblocks) one
            metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size.getWidth()));
            metadata.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size.getHeight()));
            metadata.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(track.getTotalDuration() * 1000)));
            frames = track.getTotalFrames();
            video = new File(path);
        } catch (IOException | JCodecException | RuntimeException unreadable) {
            // not a video that jcodec reads
        }
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        return metadata.containsKey(keyCode) ? metadata.get(keyCode) : super.extractMetadata(keyCode);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return getFrameAtTime(timeUs, option, null);
    }

    /** The frame shown at the time (any option: the frame itself), the last one past the end. */
    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option, BitmapParams params) {
        if (video == null || frames == 0) return super.getFrameAtTime(timeUs, option, params);
        long durationUs = Long.parseLong(metadata.get(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        int index = (int) Math.max(0, Math.min(frames - 1, durationUs == 0 ? 0 : timeUs * frames / durationUs));
        try {
            BufferedImage image = AWTFrameGrab.getFrame(video, index);
            int w = image.getWidth(), h = image.getHeight();
            return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        } catch (IOException | JCodecException e) {
            return null;
        }
    }

    /** The frame at the time, scaled to fit within the size, its aspect kept. */
    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight, BitmapParams params) {
        Bitmap frame = getFrameAtTime(timeUs, option, params);
        if (frame == null) return null;
        float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }
}
