/*
 * Floating action button that shows and cycles the camera flash mode and rotates itself to follow
 * the device orientation. Each constructor runs initialize, which loads the three flash icons and
 * the short animation duration and registers the view with OrientationObserver, which then drives
 * orientationUpdate. attachCamera must run before cycleFlashMode, because cycling reports the new
 * mode to the stored cameraView. Each orientation update cancels any running rotation and starts a
 * new AnimatorSet, whose listeners are removed when the view detaches.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.util.OrientationProvider.OrientationProviderListener;
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView;

import app.media2.OrientationObserver;

public class CameraFlashFloatingActionButton extends FloatingActionButton implements OrientationProviderListener {
	/**
	 * Shared listener added to every rotation AnimatorSet that orientationUpdate builds.
	 */
	public final FlashAnimationListener animatorListener = new FlashAnimationListener(this, 2);
	public int animationDuration;
	/**
	 * Starts at AUTO, matching cycleFlashMode's order AUTO, ON, OFF, AUTO.
	 */
	public FlashMode flashMode = FlashMode.AUTO;
	public BaseCameraView cameraView;
	public Drawable flashAutoIcon;
	public Drawable flashOnIcon;
	public Drawable flashOffIcon;
	/**
	 * Only the latest rotation animation is kept, and orientationUpdate replaces it.
	 */
	public AnimatorSet animatorSet;

	public CameraFlashFloatingActionButton(Context context) {
		super(context);
		initialize();
	}

	public CameraFlashFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CameraFlashFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	/**
	 * Initialize view by loading basic resources and registering for orientation updates.
	 */
	public final void initialize() {
		animationDuration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

		flashAutoIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_flash_auto);
		flashOnIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_flash_on);
		flashOffIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_flash_off);

		OrientationObserver.getInstance(getContext().getApplicationContext()).addListener
				(this, false);
	}

	public final void cycleFlashMode() {
		// The default branch covers AUTO, so the cycle runs AUTO to ON to OFF to AUTO.
		FlashMode newFlashMode;

		// Decide new mode and icon for it
		switch (flashMode) {
            case ON: {
                newFlashMode = FlashMode.OFF;
                break;
            }
            case OFF: {
                newFlashMode = FlashMode.AUTO;
                break;
            }
            default: {
                newFlashMode = FlashMode.ON;
                break;
            }
        }
		flashMode = newFlashMode;
		switch (flashMode) {
            case ON: {
                setImageDrawable(flashOnIcon);
                break;
            }
            case OFF: {
                setImageDrawable(flashOffIcon);
                break;
            }
            case AUTO: {
                setImageDrawable(flashAutoIcon);
                break;
            }
            default:
                break;
        }

		// Re-show the button with the new icon; hide() and show() are methods from FloatingActionButton.
		hide();
		show();

		// Throws a NullPointerException if attachCamera has not set cameraView yet.
		cameraView.onModeSelected(flashMode);
	}

	/**
	 * Attach listener and update initial display according to provided cameraView.
	 *
	 * @param listener   listener for flash mode changes
	 * @param cameraView camera view for checking initial display
	 */
	public final void attachCamera(BaseCameraView listener, BaseCameraView cameraView) {

		// The first argument becomes the mode receiver, while the second only decides the initial
		// icon: auto flash first, then on, else off. flashMode itself is not changed here.
		this.cameraView = listener;

		if (cameraView.autoFlashAvailable()) {
			setImageDrawable(flashAutoIcon);
		} else {
			if (cameraView.flashAvailable()) {
				setImageDrawable(flashOnIcon);
			} else {
				setImageDrawable(flashOffIcon);
			}
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the listeners stops callbacks into a detached view; the animation itself is not
		// cancelled.
		if (animatorSet != null) {
			animatorSet.removeAllListeners();
		}
	}

	@Override
	public final void orientationUpdate(int orientation, boolean clockwise) {
		if (animatorSet != null) {
			// Cancelling the previous set stops a half-finished turn before the new one starts
			// from the current rotation.
			animatorSet.cancel();
		}
		animatorSet = new AnimatorSet();

		// Rotate along the shortest way to the new orientation
		int delta = (int) Math.abs(getRotation() - orientation * 90) % 360;
		int rotationDelta = delta > 180 ? 360 - delta : delta;
		int initialRotation = (int) getRotation();

		// The animator counts from 0 to the delta; the update listener gets the start angle and
		// direction to turn that count into a rotation.
		ValueAnimator animator = ValueAnimator.ofInt(0, rotationDelta);
		animator.addUpdateListener(new RotationAnimatorListener(this, clockwise, initialRotation));
		animatorSet.play(animator);
		animatorSet.setDuration(animationDuration);
		animatorSet.addListener(animatorListener);
		animatorSet.start();
	}

	// Inner classes
	// ============================================================================================

	public interface FlashAvailabilityProvider {
		/**
		 * Availability checks matching those attachCamera makes on the camera view.
		 */
		boolean autoFlashAvailable();

		boolean flashAvailable();
	}

	public interface SelectionListener {
		/**
		 * Receives the mode chosen by cycleFlashMode.
		 */
		void onModeSelected(FlashMode flashMode);
	}

}
