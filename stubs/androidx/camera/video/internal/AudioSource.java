// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases, but no frame, picture or video ever arrives.
package androidx.camera.video.internal;

import androidx.camera.video.internal.encoder.InputBuffer;

import java.util.concurrent.Executor;

/** The microphone source of a recording; there is no audio device here. */
public final class AudioSource {

    public interface AudioSourceCallback {
        void onError(Throwable throwable);
    }

    /** Sets the callback; it is told at once that no audio source is there. */
    public static void b(AudioSource source, Executor executor, AudioSourceCallback callback) {
        if (executor != null && callback != null) {
            executor.execute(() -> callback.onError(new IllegalStateException("No audio device in this build")));
        }
    }

    public static void c(AudioSource source, Throwable throwable) {
    }

    public static void d(AudioSource source, BufferProvider<InputBuffer> provider) {
    }
}
