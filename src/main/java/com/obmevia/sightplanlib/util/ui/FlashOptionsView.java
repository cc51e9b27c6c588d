/*
 * Builds a flash picker from three stacked image buttons. When collapsed, only the current mode's
 * button is visible; when expanded, the off and on buttons slide up by animating their bottom
 * margins. While attached, it sits in the camera dispatcher's callback list and keeps an
 * orientation handler enabled. Flash support and the starting mode are worked out on the first
 * layout that gives the auto button a height, and the current mode string lives in
 * flashModesByCamera under key 0.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.di2.CameraDispatcher;
import app.media2.OrientationHandler;

import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.util.CameraUtils.CameraChangeListener;
import com.obmevia.sightplanlib.util.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Auto/off/on flash radio groups with vertical animation when expanding/collapsing
 */
public class FlashOptionsView extends RelativeLayout implements CameraChangeListener {

    /**
     * Starts true; slideButtons sets it, expandButtons clears it, and FlashModeClickListener reads
     * it to choose between expanding and picking a mode.
     */
    public boolean collapsed = true;
    /**
     * True from the start of an animated expand or collapse until FlashAnimatorListener sees it
     * end; the instant collapse never sets it.
     */
    public boolean animating;
    /**
     * Zero doubles as not yet measured: onLayout fills it once, and collapsed buttons get a bottom
     * margin of minus this height.
     */
    public int buttonHeight = 0;

    public int currentOrientation = 0;
    public int savedOrientation = 0;
    public OrientationHandler orientationDetector;

    /**
     * Shared CameraDispatcher.instance, created on first use in initViews; this view joins its
     * callback list while attached.
     */
    public CameraDispatcher cameraController;
    public int animationDuration;
    public int marginPx;
    public ImageView autoButton;
    public ImageView onButton;
    public ImageView offButton;

    /**
     * Set by refreshFlashSupport from hasFlashMode; when false, expandButtons and slideButtons
     * return at once.
     */
    public boolean flashAvailable;
    /**
     * True only when the camera's supported modes include auto; it decides whether expanding shows
     * the auto button and moves the off button.
     */
    public boolean autoFlashSupported;
    public boolean initialized;

    public AnimatorSet pendingAnimator;

    /**
     * initViews stores OFF under the back and front camera indexes, and key 0 also serves as the
     * current-mode slot, so a camera at index 0 shares that entry.
     */
    public final HashMap<Integer, String> flashModesByCamera = new HashMap<>();

    public FlashOptionsView(final Context context) {
        super(context);
        if(!isInEditMode()) {
            initViews();
        }
    }

    public FlashOptionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            initViews();
        }
    }

    public FlashOptionsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()) {
            initViews();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(isInEditMode()) {
            return;
        }

        // The contains check stops a repeat attach from registering this view twice; detach
        // removes it again.
        final ArrayList callbacks = (ArrayList) cameraController.getCallbacks();
        if (!callbacks.contains(this)) {
            callbacks.add(this);
        }

        if (orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(isInEditMode()) {
            return;
        }

        ((ArrayList) cameraController.getCallbacks()).remove(this);

        if(orientationDetector.canDetectOrientation()) {
            orientationDetector.disable();
        }

    }


    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(isInEditMode()) {
            return;
        }

        // Only the first layout with a measured auto button gets here, because the first
        // refreshFlashSupport pass collapses buttons to -buttonHeight and needs a real height. If
        // the height is still 0, the next layout tries again.
        if(buttonHeight == 0) {
            buttonHeight = autoButton.getHeight();
            refreshFlashSupport();
        }
    }

    @Override
    public final void onCameraIdChanged(final String id) {
        // Stores the given string in the current-mode slot, rechecks support, then collapses,
        // animated only when the column was expanded (collapsed false leads to
        // slideButtons(true)).
        this.flashModesByCamera.put(0, id);
        refreshFlashSupport();
        slideButtons(!collapsed);
    }

    @Override
    public final void onCameraChanged() {
        // Reapplies the stored mode to the new camera and snaps the column shut without animation;
        // an empty slot passes null.
        cameraController.setFlashMode(flashModesByCamera.get(0));
        slideButtons(false);
    }

    /**
     * Applies selection to buttons, reselecting already selected button
     */
    public final void refreshSelection() {

        // Key 0 must hold a mode, or equals throws NullPointerException; a string matching none of
        // the three leaves every button unselected.
        final String currentFlashMode = flashModesByCamera.get(0);
        autoButton.setSelected(currentFlashMode.equals(Camera.Parameters.FLASH_MODE_AUTO));
        offButton.setSelected(currentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF));
        onButton.setSelected(currentFlashMode.equals(Camera.Parameters.FLASH_MODE_ON));
    }

    public final void refreshFlashSupport() {

        if(this.cameraController.hasFlashMode()) {

            flashAvailable = true;
            // Auto is assumed unsupported on each pass until the camera's own list shows it; a
            // null camera or a null list keeps it false.
            autoFlashSupported = false;
            final Camera camera = (Camera) this.cameraController.getCamera();
            if(camera != null) {
                final List<String> modes = camera.getParameters().getSupportedFlashModes();
                if(modes != null) {

                    //auto is supported only if the camera lists it
                    for(final String mode : modes) {
                        if(mode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
                            autoFlashSupported = true;
                            break;
                        }
                    }
                }
            }

            // All three become visible here, even auto when unsupported; the collapse that follows
            // narrows this to the current mode.
            autoButton.setVisibility(VISIBLE);
            offButton.setVisibility(VISIBLE);
            onButton.setVisibility(VISIBLE);
        } else {
            flashAvailable = false;
            autoFlashSupported = false;
            autoButton.setVisibility(GONE);
            offButton.setVisibility(GONE);
            onButton.setVisibility(GONE);
        }

        // First pass only: picks auto when the camera lists it and on otherwise, then collapses
        // instantly.
        if(!initialized) {
            initialized = true;

            if(flashAvailable) {
                if (autoFlashSupported) {
                    this.cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else {
                    this.cameraController.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
            }else{
                autoButton.setVisibility(GONE);
                offButton.setVisibility(GONE);
                onButton.setVisibility(GONE);
            }

            slideButtons(false);
        }
    }

    public final void expandButtons() {

        if(!flashAvailable) {
            return;
        }

        collapsed = false;
        animating = true;
        refreshSelection();

        if (autoFlashSupported) {
            autoButton.setVisibility(VISIBLE);
        }
        offButton.setVisibility(VISIBLE);
        onButton.setVisibility(VISIBLE);

        ValueAnimator offAnim = null;
        // The off button is animated only with auto support; otherwise just the on button slides,
        // and the off button keeps its current margin.
        if(autoFlashSupported) {
            offAnim = ValueAnimator.ofInt(((LayoutParams) offButton.getLayoutParams()).bottomMargin, marginPx);
            offAnim.addUpdateListener(new FlashMarginAnimatorListener(this, 2));
        }

        ValueAnimator onAnim = ValueAnimator.ofInt(((LayoutParams) onButton.getLayoutParams()).bottomMargin, marginPx);
        onAnim.addUpdateListener(new FlashMarginAnimatorListener(this, 3));

        AnimatorSet animationSet = new AnimatorSet();

        final AnimatorSet.Builder animationSetBuilder = animationSet.play(onAnim);

        if(autoFlashSupported) {
            animationSetBuilder.with(offAnim);
        }

        animationSet.setDuration(animationDuration);
        animationSet.addListener(new FlashAnimatorListener(this, 1));
        animationSet.start();
    }

    /**
     * Collapses the column by moving the off and on buttons to a bottom margin of -buttonHeight;
     * animated chooses between an instant snap and a timed slide.
     */
    public final void slideButtons(final boolean animated) {
        if(!flashAvailable) {
            return;
        }

        collapsed = true;
        if(!animated) {

            LayoutParams params = (LayoutParams) offButton.getLayoutParams();
            params.bottomMargin = -buttonHeight;
            offButton.setLayoutParams(params);

            params = (LayoutParams) onButton.getLayoutParams();
            params.bottomMargin = -buttonHeight;
            onButton.setLayoutParams(params);

            applyVisibility();
        } else {

            animating = true;
            // Starts from the current margin, so from an expanded marginPx the buttons slide down
            // to -buttonHeight; visibility waits until FlashAnimatorListener mode 0 calls
            // applyVisibility at the end.
            ValueAnimator offAnim = ValueAnimator.ofInt(((LayoutParams) offButton.getLayoutParams()).bottomMargin, -buttonHeight);
            offAnim.addUpdateListener(new FlashMarginAnimatorListener(this, 0));

            ValueAnimator onAnim = ValueAnimator.ofInt(((LayoutParams) onButton.getLayoutParams()).bottomMargin, -buttonHeight);
            onAnim.addUpdateListener(new FlashMarginAnimatorListener(this, 1));

            AnimatorSet animationSet = new AnimatorSet();
            animationSet.play(offAnim).with(onAnim);
            animationSet.setDuration(animationDuration);
            animationSet.addListener(new FlashAnimatorListener(this, 0));
            animationSet.start();
        }
    }

    /**
     * only applied to collapsed mode
     */
    public final void applyVisibility() {

        // Without flash all three leave the layout; with flash the hidden ones become INVISIBLE,
        // which keeps their space.
        if(!flashAvailable) {
            autoButton.setVisibility(GONE);
            offButton.setVisibility(GONE);
            onButton.setVisibility(GONE);
            return;
        }

        // Needs key 0 to hold a mode; a string matching none of the three leaves all buttons
        // invisible.
        final String currentFlashMode = flashModesByCamera.get(0);
        autoButton.setVisibility(INVISIBLE);
        offButton.setVisibility(INVISIBLE);
        onButton.setVisibility(INVISIBLE);

        if (currentFlashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            autoButton.setVisibility(VISIBLE);
        } else if (currentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            offButton.setVisibility(VISIBLE);
        } else if (currentFlashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            onButton.setVisibility(VISIBLE);
        }

        //remove selection styling
        autoButton.setSelected(false);
        // The collapsed button drops its selected look; refreshSelection restores it on the next
        // expand.
        offButton.setSelected(false);
        onButton.setSelected(false);
    }

    public final void initViews() {

        if(isInEditMode()) {
           return;
        }

        // Inflating with this view as root adds the layout's children to it and returns this view,
        // so the lookups search its own children.
        final ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_flash, this);
        autoButton = (ImageView) v.findViewById(R.id.flash_auto_btn);
        onButton = (ImageView) v.findViewById(R.id.flash_on_btn);
        offButton = (ImageView) v.findViewById(R.id.flash_off_btn);
        if (CameraDispatcher.instance == null) {
            CameraDispatcher.instance = new CameraDispatcher(16);
        }
        cameraController = CameraDispatcher.instance;
        marginPx = Device.dpToPx(15);

        animationDuration =  getResources().getInteger(android.R.integer.config_shortAnimTime);
        orientationDetector = new OrientationHandler(this, getContext(), 2);
        // These mode numbers match FlashModeClickListener: 0 on, 1 auto, 2 off.
        autoButton.setOnClickListener(new FlashModeClickListener(this, 1));
        offButton.setOnClickListener(new FlashModeClickListener(this, 2));
        onButton.setOnClickListener(new FlashModeClickListener(this, 0));
        // One CameraInfo is reused across both scans; each scan stops at the first matching camera
        // and leaves -1 when none faces that way.
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int rearCameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rearCameraId = i;
                break;
            }
        }

        //flash starts off for the rear camera
        if (rearCameraId != -1) {
            flashModesByCamera.put(rearCameraId, Camera.Parameters.FLASH_MODE_OFF);
        }

        int frontCameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
                break;
            }
        }

        if (frontCameraId != -1) {
            flashModesByCamera.put(frontCameraId, Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public int getCurrentOrientation() {
        return this.currentOrientation;
    }

}
