// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. A recording films what the camera sees (PendingRecording).
package androidx.camera.video;

import android.content.Context;

import java.util.concurrent.Executor;

/** Records video into an output. */
public final class Recorder implements VideoOutput {

    private final QualitySelector qualitySelector;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions outputOptions) {
        return new PendingRecording(outputOptions.getFile());
    }

    public static final class Builder {
        private QualitySelector qualitySelector = QualitySelector.from(Quality.HD);

        public Builder setExecutor(Executor executor) {
            return this;
        }

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
