package start;

import android.media.MediaRecorder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's microphone, a plain stand-in under Android's MediaRecorder: what the microphone
 * hears is the sound file that the setting microphone.sound names, by default the host's own
 * short recording (start/microphone.m4a, MPEG-4/AAC as the app records it); a recording from the
 * microphone, stopped, leaves that sound in the file that the app named. Where it can't be
 * written, stop fails with a RuntimeException, as a device's does.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        boolean recording = getState() == STATE_RECORDING;
        super.stop();
        if (!recording || getAudioSource() != MediaRecorder.AudioSource.MIC || getOutputPath() == null) return;
        String sound = System.getProperty("microphone.sound");
        try (InputStream in = sound != null ? new FileInputStream(sound) : HostMediaRecorder.class.getResourceAsStream("microphone.m4a")) {
            Files.copy(in, Paths.get(getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException("stop failed", e);
        }
    }
}
