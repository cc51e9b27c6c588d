package ly.img.android.pesdk.backend.model.state;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.LevelProgress;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * State container for all needed progress informations.
 * Progress of export. Progress of loading.
 */
public class ProgressState extends ImglyState {
    /**
     * compareAndSet makes each start and finish dispatch only on a real state change, so repeated
     * calls fire once.
     */
    private AtomicBoolean exportRunning = new AtomicBoolean(false);
    private AtomicBoolean loadingDataRunning = new AtomicBoolean(false);
    private AtomicBoolean previewBusy = new AtomicBoolean(false);
    private LevelProgress levelProgress = new LevelProgress();
    private OnResultSaveProgress onResultSaveProgressCallback = null;
    private ThreadUtils.MainThreadRunnable updateProgressCallback = new ThreadUtils.MainThreadRunnable() {
        @Override
        public void run() {
            // The callback is copied into a local so that a concurrent setter cannot make it null
            // between the check and the call.
            OnResultSaveProgress callback = onResultSaveProgressCallback;
            if (callback != null) {
                callback.onResultSaveProgress(getExportProgress());
            }
        }
    };

    /**
     * Returns the current progress [0,1].
     *
     * @return the current progress
     */
    public float getExportProgress() {
        return levelProgress.getProgressF();
    }

    /**
     * This will return true if {@link #notifyExportFinish()} has not been called and
     * at least once {@link #notifyExportStart()} was called.
     *
     * @return is an export in progress
     */
    public boolean isExportRunning() {
        return exportRunning.get();
    }

    /**
     * This will return true if {@link #notifyLoadingFinish()} has not been called and
     * at least once {@link #notifyLoadingStart()} was called.
     *
     * @return is in the loading step
     */
    public boolean isLoadingDataRunning() {
        return loadingDataRunning.get();
    }

    /**
     * Notify this state that an export just finished.
     * This will dispatch the
     * {@link ly.img.android.pesdk.backend.model.state.ProgressState.Event#EXPORT_FINISH} event.
     */
    public synchronized void notifyExportFinish() {
        // Only a running export can finish. The event is dispatched before the reset, so
        // EXPORT_FINISH listeners still read the final progress.
        if (exportRunning.compareAndSet(true, false)) {
            dispatchEvent(Event.EXPORT_FINISH);
            levelProgress.reset();
        }
    }

    /**
     * Notify this state that an export just started.
     * This will dispatch the
     * {@link ly.img.android.pesdk.backend.model.state.ProgressState.Event#EXPORT_START} event.
     */
    public void notifyExportStart() {
        // A start while already running is ignored and dispatches nothing.
        if (exportRunning.compareAndSet(false, true)) {
            dispatchEvent(Event.EXPORT_START);
        }
    }

    /**
     * Notify this state that a loading just finished.
     * This will dispatch the
     * {@link ly.img.android.pesdk.backend.model.state.ProgressState.Event#LOADING_FINISH} event.
     */
    public void notifyLoadingFinish() {
        if (loadingDataRunning.compareAndSet(true, false)) {
            dispatchEvent(Event.LOADING_FINISH);
            // Loading and export share one LevelProgress, so finishing a load also clears export
            // progress.
            levelProgress.reset();
        }
    }

    /**
     * Notify this state that a loading just started.
     * This will dispatch the
     * {@link ly.img.android.pesdk.backend.model.state.ProgressState.Event#LOADING_START} event.
     */
    public void notifyLoadingStart() {
        if (loadingDataRunning.compareAndSet(false, true)) {
            dispatchEvent(Event.LOADING_START);
        }
    }

    /**
     * @param subprogressId unique int id for a subprogress step.
     * @param progress      numeric progress value of a step.
     * @param maxProgress   numeric max progress value of a step.
     */
    public void setExportProgress(int subprogressId, long progress, long maxProgress) {
        // Progress is stored before the event and the callback so both read the new value. The
        // posted runnable reads progress when it runs, which may be a later value.
        levelProgress.setLevelProgress(subprogressId, progress, maxProgress);

        dispatchEvent(Event.EXPORT_PROGRESS);

        if (onResultSaveProgressCallback != null) {
            ThreadUtils.runOnMainThread(updateProgressCallback);
        }
    }

    /**
     * Set a callback to be notified about progress changes.
     *
     * @param callback that gets called with a progress [0-1]
     */
    public void setOnResultSaveProgressCallback(OnResultSaveProgress callback) {
        this.onResultSaveProgressCallback = callback;
    }

    /**
     * Set a callback to be notified about progress changes.
     *
     * @param callback that gets called on the main thread with a progress [0-100]
     */
    public void setOnImageSaveProgressCallback(final OnResultSaveProgress callback) {
        Objects.requireNonNull(callback);
        // This replaces any callback set by setOnResultSaveProgressCallback. The cast truncates,
        // e.g. 0.456 gives 45, which arrives as 45.0.
        onResultSaveProgressCallback = (floatProgress) -> callback.onResultSaveProgress((int) (floatProgress * 100));
    }

    /**
     * Set if the preview is busy or not.
     */
    public void setPreviewBusy(boolean busy) {
        // This succeeds only when the value changes, so calling it twice with true dispatches
        // PREVIEW_BUSY once.
        if (previewBusy.compareAndSet(!busy, busy)) {
            dispatchEvent(busy ? Event.PREVIEW_BUSY : Event.PREVIEW_IDLE);
        }
    }

    /**
     * @param subprogressId unique int id for a subprogress step.
     * @param progress      numeric progress value of a step.
     * @param maxProgress   numeric max progress value of a step.
     * @see #setExportProgress(int, long, long)
     */
    public void setExportProgress(int subprogressId, int progress, int maxProgress) {
        // Both values are widened to long, so the result matches the long overload.
        setExportProgress(subprogressId, (long) progress, (long) maxProgress);
    }

    /**
     * ExportListener interface.
     */
    public interface OnResultSaveProgress {
        /**
         * Provides the overall export progress for the active export.
         *
         * @param progress
         *         of the export [0-1].
         */
        void onResultSaveProgress(float progress);
    }

    /**
     * Selected events of this state that it can dispatch.
     */
    @ImglyEvents
    public final static class Event {
        /**
         * static part of the Event-Name
         */
        private static final String CLASS = "ProgressState" + ".";

        /**
         * Called when a export has started.
         */
        public static final String EXPORT_START = CLASS + "EXPORT_START";

        /**
         * Called when a export has finished.
         */
        public static final String EXPORT_FINISH = CLASS + "EXPORT_FINISH";

        /**
         * Called when the export progress has changed.
         */
        public static final String EXPORT_PROGRESS = CLASS + "EXPORT_PROGRESS";

        /**
         * Called when a loading has started.
         */
        public static final String LOADING_START = CLASS + "LOADING_START";

        /**
         * Called when a loading has finished.
         */
        public static final String LOADING_FINISH = CLASS + "LOADING_FINISH";

        /**
         * Called when the preview becomes busy.
         */
        public static final String PREVIEW_BUSY = CLASS + "PREVIEW_BUSY";

        /**
         * Called when the preview becomes idle.
         */
        public static final String PREVIEW_IDLE = CLASS + "PREVIEW_IDLE";

    }
}
