/*
 * A SurfaceView that shows the back camera preview once camera permission is granted. At
 * construction it asks the hosting PermissionsActivity for permission, and the answer arrives in
 * onPermissionResult. A grant opens camera 0 into the shared CameraDispatcher, picks a focus mode,
 * tells that dispatcher's CameraChangeListeners, and registers this view for surface callbacks.
 * Surface creation and change post runnables to the UI queue. updatePreviewSize matches the
 * camera's preview size to the root layout or to this view. surfaceDestroyed detaches everything,
 * releases the camera and notifies the listeners again. permissionState records where the request
 * stands and is read by onDraw and getPermissionState.
 */
package com.obmevia.sightplanlib.util.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity;
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver;
import com.obmevia.sightplanlib.util.CameraUtils.CameraChangeListener;

import app.di2.CameraDispatcher;
import app.dispatch.LayoutDispatchListener;
import app.query.DeferredActionRunnable;
import app.status.ActionRunnable;

import java.io.IOException;
import java.util.ArrayList;

import timber.log.Timber;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback, PermissionsReceiver {
    /**
     * Taken from getHolder(); this view is added to it as a callback only on a permission grant
     * and removed on denial or surface destruction.
     */
    public SurfaceHolder surfaceHolder;
    /**
     * The process-wide CameraDispatcher.instance; the open Camera and the change listeners live
     * there, so every preview view shares one camera.
     */
    public CameraDispatcher cameraHolder;
    public Context context;
    /**
     * When set, its size drives updatePreviewSize and it carries layoutListener. The listener is
     * attached only inside onPermissionResult, so a root set after the result gets no listener
     * from this class.
     */
    public View rootLayout = null;
    public LayoutDispatchListener layoutListener;
    /**
     * Layout size the preview was last fitted to (not the camera size); updatePreviewSize returns
     * early while the layout still has this size.
     */
    public int previewHeight;
    public int previewWidth;
    public int lastOrientation = -1;
    /** The root layout height the preview was last sized for (-1: not yet); read and written by its layout listener. */
    public int lastPreviewHeight = -1;


    /**
     * The surface from the latest surfaceChanged, kept after the callback returns; null again
     * after surfaceDestroyed.
     */
    public SurfaceHolder holder;


    /**
     * Built once in initialize and re-posted on every surfaceChanged, so each change queues the
     * same instance.
     */
    public DeferredActionRunnable previewRunnable;

    // 0: not requested, 1: requested, 2: granted, 3: denied
    public int permissionState = 0;

    /**
     * Runs from every constructor. It creates the shared dispatcher on first use and starts the
     * permission flow. If the context is not a PermissionsActivity, permissionState stays 0 and no
     * surface callback is ever registered.
     */
    public final void initialize(Context context) {
        this.context = context;
        previewRunnable = new DeferredActionRunnable(this, 9);
        surfaceHolder = getHolder();
        // The first view to initialize creates the singleton, and later views reuse it along with
        // any camera it already holds.
        if (CameraDispatcher.instance == null) {
            CameraDispatcher.instance = new CameraDispatcher(16);
        }
        cameraHolder = CameraDispatcher.instance;
        layoutListener = new LayoutDispatchListener(this, 3);

        if (context instanceof PermissionsActivity) {
            final PermissionsActivity permissionsActivity = (PermissionsActivity) context;
            if (permissionsActivity.hasCameraPermission()) {
                //already granted
                onPermissionResult(Manifest.permission.CAMERA, true);
            } else {
                //waiting for the permission request
                permissionState = 1;

                // Passes this view as the receiver, so the answer comes back through
                // onPermissionResult.
                permissionsActivity.requestCameraPermission(this);
            }
        }


    }

    @Override

    public final void surfaceCreated(SurfaceHolder holder) {

        // The created surface is handed to a runnable posted to the view's queue instead of being
        // handled inside the callback.
        post(new ActionRunnable(8, this, holder));

    }

    /**
     * Always 0, matching the fixed Camera.open(0) in onPermissionResult. It is the index
     * setPreviewOrientation reads sensor info for.
     */
    public int getCameraIndex() {
        return 0;
    }

    /**
     * Static entry point so code holding a view can reach the private orientation logic.
     */
    public static void applyPreviewOrientation(CameraPreviewView view, int orientation) {
        view.setPreviewOrientation(orientation);
    }

    /**
     * Converts a Surface rotation constant to degrees and then to a display orientation for the
     * open camera. An unknown constant counts as 0 degrees. Back camera with sensor 90 at
     * ROTATION_90: (90 - 90 + 360) % 360 = 0. Front camera with sensor 270 at ROTATION_0: (270 +
     * 0) % 360 = 270, and the mirror step gives (360 - 270) % 360 = 90.
     */
    private void setPreviewOrientation(int orientation) {
        int degrees = 0;
        switch (orientation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraIndex(), info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        // With no camera open, the computed value is discarded.
        Camera camera = (Camera) cameraHolder.getCamera();
        if (camera != null) {
            camera.setDisplayOrientation(result);

        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Timber.v("-- CAMERA PREVIEW VIEW -- Surface Changed called!");

        this.holder = holder;


        post(previewRunnable);


    }

    /**
     * Reads the size from rootLayout if set, else from this view. For example, a 1080x1920 layout
     * with previewWidth/Height at 1080x1920 returns at once. Otherwise
     * CameraDispatcher.chooseCameraSize picks from the supported sizes (a null list when no camera
     * is open). The camera is only reconfigured when its current preview size differs from that
     * choice.
     */
    public final void updatePreviewSize() {
        int width = 0;
        int height = 0;
        if (rootLayout != null) {
            width = rootLayout.getWidth();
        } else {
            width = getWidth();
        }

        if (rootLayout != null) {
            height = rootLayout.getHeight();
        } else {
            height = getHeight();
        }

        if (width == previewWidth && height == previewHeight) {
            return;
        }

        Camera.Size bestSize = null;

        //get a size that won't be too big
        try {
            Camera camera = (Camera) cameraHolder.getCamera();
            // Arguments go height then width. Any exception here, such as from getParameters, is
            // logged and leaves bestSize null.
            bestSize = CameraDispatcher.chooseCameraSize(camera == null ? null : camera.getParameters().getSupportedPreviewSizes(), height, width);
        } catch (Exception e) {
            Timber.e(e, "Couldn't get preview size");
        }


        //set width and height
        if (bestSize != null) {
            // Stored only when a size was chosen, so a failed choice lets the next call retry with
            // the same layout size.
            previewWidth = width;
            previewHeight = height;
            //set camera parameters
            Camera openCamera = (Camera) cameraHolder.getCamera();
            if (openCamera != null) {
                Camera.Parameters parameters = openCamera.getParameters();
                Camera.Size previewSize = parameters.getPreviewSize();
                if (previewSize.width != bestSize.width || previewSize.height != bestSize.height) {
                    parameters.setPreviewSize(bestSize.width, bestSize.height);
                    // The layout size is already recorded above, so a rejected setParameters is
                    // not retried until the layout size changes.
                    try {
                        ((Camera) cameraHolder.getCamera()).setParameters(parameters);
                    } catch (RuntimeException e) {
                        Timber.e(e, "Unable to set camera parameters");
                    }
                }
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Timber.v("-- CAMERA PREVIEW VIEW -- Surface Destroyed called!");
        //stop preview, cleanup camera
        holder.removeCallback(this);
        this.holder = null;

        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootLayout = null;


        Camera camera = (Camera) cameraHolder.getCamera();
        if (camera != null) {
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                Timber.e(e, "Failed to set preview display surface");
            }
        }

        //release the camera and notify the listeners
        Camera openCamera = (Camera) cameraHolder.getCamera();
        if (openCamera != null) {
            try {
                openCamera.setPreviewDisplay(null);
            } catch (IOException e) {
                Timber.e(e, "Could not set camera preview display.");
            }
            ((Camera) cameraHolder.getCamera()).release();
            cameraHolder.setCamera(null);
            // Every registered CameraChangeListener is called in list order.
            ArrayList listeners = (ArrayList) cameraHolder.getListeners();
            for (int i = 0; i < listeners.size(); i++) {
                ((CameraChangeListener) listeners.get(i)).onCameraChanged();
            }
        }


    }

    public CameraPreviewView(Context context) {
        super(context);
        new Paint();
        initialize(context);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint();
        initialize(context);
    }

    public CameraPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Paint();
        initialize(context);
    }

    /**
     * Returns 0 if not requested, 1 if requested, 2 if granted, 3 if denied.
     */
    public int getPermissionState() {
        return permissionState;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //clear
        if (permissionState != 2) {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only stores the view; the layout listener is attached to it in onPermissionResult.
     */
    public void setRootLayout(View rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    public final void onPermissionResult(String permission, boolean granted) {
        // Results for any other permission are ignored, so the same receiver can be shared.
        if (!permission.equals(Manifest.permission.CAMERA)) {
            return;
        }
        if (granted) {
            permissionState = 2;
            //permission granted, open the camera

            if (rootLayout != null) {
                rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            }

            // Surface callbacks are registered only after a grant, so surfaceCreated/Changed never
            // run without permission.
            surfaceHolder.addCallback(this);
            // When another view already opened the shared camera, it is reused as is: no focus
            // setup and no listener notification happen here.
            if ((Camera) cameraHolder.getCamera() == null) {
                Camera camera;
                try {
                    camera = Camera.open(0);
                    cameraHolder.setCamera(camera);
                } catch (Exception e) {
                    // On failure the dispatcher holds no camera and listeners are not notified. A
                    // dialog is shown only for an Activity context. permissionState stays 2.
                    cameraHolder.setCamera(null);
                    Timber.e(e, "Failed to open camera");
                    if (context instanceof Activity) {
                        Context dialogContext = getContext();
                        // The dialog is built on a themed wrapper of the view's own context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(dialogContext,
                                "context", dialogContext, R.style.RapidCaptureClickListenerContextThemeWrapper));
                        builder.setTitle(R.string.camera_preview_view_set_title).setMessage(R.string.camera_preview_view_set_message).setPositiveButton(R.string.multi_callback_handler_positive_res_id, null);
                        builder.show();
                    }
                    return;
                }

                //pick the best supported focus mode
                Camera.Parameters parameters = camera.getParameters();
                // Focus modes are preferred in a fixed order: continuous picture, then auto,
                // fixed, infinity, macro, edof. A camera listing auto and macro gets auto. If none
                // is listed, the camera's current mode is kept.
                boolean continuousPicture = false;
                boolean auto = false;
                boolean fixed = false;
                boolean infinity = false;
                boolean macro = false;
                boolean edof = false;
                for (String focusMode : parameters.getSupportedFocusModes()) {
                    if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        continuousPicture = true;
                    } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        auto = true;
                    } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)) {
                        fixed = true;
                    } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                        infinity = true;
                    } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        macro = true;
                    } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)) {
                        edof = true;
                    }
                }
                if (continuousPicture) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (auto) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (fixed) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                } else if (infinity) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                } else if (macro) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                } else if (edof) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
                }
                ((Camera) cameraHolder.getCamera()).setParameters(parameters);

                // Listeners are told only after the new camera is stored and configured.
                ArrayList listeners = (ArrayList) cameraHolder.getListeners();
                for (int i = 0; i < listeners.size(); i++) {
                    ((CameraChangeListener) listeners.get(i)).onCameraChanged();
                }
            }
        } else {
            // Denial shows a toast, marks state 3, and undoes both registrations a grant would
            // make.
            Toast.makeText(getContext(), R.string.error_camera_denied_permissions, Toast.LENGTH_SHORT).show();
            permissionState = 3;
            surfaceHolder.removeCallback(this);

            if (rootLayout != null) {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }

        }
    }
}
