// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. A recording films what the camera sees (PendingRecording).
package androidx.camera.video;

import android.net.Uri;

/** What a recording reports: that it started, how far it is, and how it ended. */
public abstract class VideoRecordEvent {

    private final RecordingStats recordingStats;

    VideoRecordEvent(RecordingStats recordingStats) {
        this.recordingStats = recordingStats;
    }

    public RecordingStats getRecordingStats() {
        return recordingStats;
    }

    public static final class Start extends VideoRecordEvent {
        Start(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Status extends VideoRecordEvent {
        Status(RecordingStats stats) {
            super(stats);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_SOURCE_INACTIVE = 4;
        public static final int ERROR_NO_VALID_DATA = 8;

        private final int error;
        private final Throwable cause;
        private final OutputResults outputResults;

        Finalize(RecordingStats stats, OutputResults outputResults, int error, Throwable cause) {
            super(stats);
            this.outputResults = outputResults;
            this.error = error;
            this.cause = cause;
        }

        public int getError() {
            return error;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public Throwable getCause() {
            return cause;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }
    }

    static Finalize failed(int error, String reason) {
        return new Finalize(new RecordingStats(0, 0), new OutputResults(Uri.EMPTY), error, new IllegalStateException(reason));
    }

    static Start started() {
        return new Start(new RecordingStats(0, 0));
    }
}
