// Stand-in for CameraX (androidx.camera, no version served by the registry). A camera is a device
// that this build does not have: a plain stand-in with the members this project calls, which lets
// the code run. It binds use cases; a bound analysis gets the frames of the scene (ImageAnalysis).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraProvider;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/** Binds use cases to a lifecycle. The camera it hands back has no flash and zoom 1. */
public final class ProcessCameraProvider implements CameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** Its initialisation step: there is no camera system to start, so it completes at once. */
    public static Object a(ProcessCameraProvider provider, androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> completer,
            androidx.camera.core.CameraX cameraX) {
        completer.set(null);
        return "ProcessCameraProvider-initializeCameraX";
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Already complete; the real future completes only after the camera system has
        // initialised.
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * Ignores the lifecycle owner and selector and hands back a new camera on each call; the real
     * provider ties use cases to the lifecycle's state and throws when no camera matches the
     * selector.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase != null && !bound.contains(useCase)) {
                bound.add(useCase);
                if (useCase instanceof ImageAnalysis) ((ImageAnalysis) useCase).onBound();
            }
        }
        return new DeviceLessCamera();
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (bound.remove(useCase) && useCase instanceof ImageAnalysis) ((ImageAnalysis) useCase).onUnbound();
        }
    }

    public void unbindAll() {
        unbind(bound.toArray(new UseCase[0]));
    }

    @Override
    public boolean hasCamera(CameraSelector cameraSelector) {
        // Always false, where the real provider checks the device's cameras.
        return false;
    }

    private static final class DeviceLessCamera implements Camera, CameraControl, CameraInfo, ZoomState {
        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(this);
        private final MutableLiveData<Integer> torch = new MutableLiveData<>(0);

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean on) {
            return Futures.immediateFailedFuture(new IllegalStateException("No flash unit"));
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            // Any ratio is accepted and ignored; the real control fails the future for a ratio
            // outside the zoom range.
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
            return Futures.immediateFuture(new FocusMeteringResult(false));
        }

        @Override
        public ListenableFuture<Void> cancelFocusAndMetering() {
            return Futures.immediateFuture(null);
        }

        @Override
        public boolean hasFlashUnit() {
            return false;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override
        public int getSensorRotationDegrees() {
            return 0;
        }

        @Override
        public float getZoomRatio() {
            return 1f;
        }

        @Override
        public float getMaxZoomRatio() {
            return 1f;
        }

        @Override
        public float getMinZoomRatio() {
            return 1f;
        }

        @Override
        public float getLinearZoom() {
            return 0f;
        }
    }
}
