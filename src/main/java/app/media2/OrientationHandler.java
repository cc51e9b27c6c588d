/*
 * Listens to device orientation and, when the angle settles into a new quarter turn, passes it to
 * one of three targets chosen by mode. Mode 0 forwards the quarter and direction to an
 * OrientationObserver's weakly held listeners, 1 animates an OrientationRotatingImageView, and any
 * other value animates the three flash buttons of a FlashOptionsView together. Each branch ignores
 * negative angles and moves under 10 degrees, snaps the rest to 0–3, and stops when the quarter is
 * unchanged. The target stores the accepted angle and quarter, and the next callback compares
 * against them.
 */
package app.media2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import com.obmevia.sightplanlib.util.OrientationProvider.OrientationProviderListener;
import com.obmevia.sightplanlib.util.ui.FlashAnimationListener;
import com.obmevia.sightplanlib.util.ui.FlashOptionsView;
import com.obmevia.sightplanlib.util.ui.OrientationRotatingImageView;
import com.obmevia.sightplanlib.util.ui.RotationUpdateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class OrientationHandler extends OrientationEventListener {
	public final int mode;
	public final Object target;
	
	public OrientationHandler(Object target, Context context, int mode) {
		super(context, 3);
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		boolean forward;
		switch (mode) {
			case 0:
				OrientationObserver observer = (OrientationObserver) target;
				if (orientation < 0) {
					observer.getClass();
					break;
				}
				// The stored angle changes only when the quarter changes, so this compares against
				// the angle that caused the last switch, not against the previous callback.
				if (Math.abs(orientation - observer.rotation) < 10) {
					break;
				}
				// Snap the reversed angle to one of four quarter turns
				int reversed = 360 - orientation;
				// A reversed value in (45,135] gives 1, in (135,225] gives 2, in (225,316) gives
				// 3, and anything else gives 0; e.g. orientation 90 gives reversed 270 and quarter
				// 3, and orientation 0 gives 360 and quarter 0.
				int snappedRotation =
					reversed < 316 && reversed > 45 ?
						reversed > 45 && reversed <= 135 ?
							1 :
							reversed > 135 && reversed <= 225 ?
								2 :
								3
					:
						0
				;
				if (snappedRotation == observer.snappedRotation) {
					break;
				}
				observer.rotation = orientation;
				// forward is false only for a step back of one quarter, counting 0 to 3 as a step
				// back: 1 to 0 and 0 to 3 give false, while 0 to 1 and 3 to 0 give true.
				forward = !(observer.snappedRotation == 0 && snappedRotation == 3 || observer.snappedRotation - 1 == snappedRotation);
				observer.snappedRotation = snappedRotation;
				
				observer.pruneListeners();
				ArrayList listeners = (ArrayList) observer.listeners;
				int count = listeners.size();
				for (int index = 0; index < count; index++) {
					// Listeners are held by WeakReference, so a referent that has already been
					// cleared comes back null and is skipped.
					OrientationProviderListener listener = (OrientationProviderListener) ((WeakReference) listeners.get(index)).get();
					if (listener != null) {
						listener.orientationUpdate(snappedRotation, forward);
					}
				}
				break;
			case 1:
				if (orientation < 0) {
					break;
				}
				OrientationRotatingImageView imageView = (OrientationRotatingImageView) target;
				if (Math.abs(orientation - imageView.targetRotation) < 10) {
					break;
				}
				reversed = 360 - orientation;
				snappedRotation =
					reversed < 316 && reversed > 45 ?
						reversed > 45 && reversed <= 135 ?
							1 :
							reversed > 135 && reversed <= 225 ?
								2 :
								3
					:
						0
				;
				if (snappedRotation == imageView.currentRotation) {
					break;
				}
				imageView.targetRotation = orientation;
				forward = !(imageView.currentRotation == 0 && snappedRotation == 3 || imageView.currentRotation - 1 == snappedRotation);
				// The running animation is cancelled before it is replaced, so two animators never
				// drive the view's rotation at once.
				if (imageView.rotationAnimator != null) {
					imageView.rotationAnimator.cancel();
				}
				imageView.rotationAnimator = new AnimatorSet();
				int pieceStart = (int) imageView.getRotation();
				// The distance is folded to at most 180 degrees, e.g. rotation 0 toward quarter 3
				// gives 270, which folds to 90; forward is passed along separately.
				int degrees = (int) Math.abs(imageView.getRotation() - snappedRotation * 90) % 360;
				if (degrees > 180) {
					degrees = 360 - degrees;
				}
				ValueAnimator animator = ValueAnimator.ofInt(0, degrees);
				animator.addUpdateListener(new RotationUpdateListener(imageView, pieceStart, 0, forward));
				// The quarter is stored before the animation runs, so a callback during the
				// animation compares against the new quarter and cancels this animator if the
				// quarter differs.
				imageView.currentRotation = snappedRotation;
				imageView.rotationAnimator.play(animator);
				imageView.rotationAnimator.setDuration(imageView.animationDuration);
				imageView.rotationAnimator.addListener(new FlashAnimationListener(this, 0));
				imageView.rotationAnimator.start();
				break;
			default:
				if (orientation < 0) {
					break;
				}
				FlashOptionsView optionsView = (FlashOptionsView) target;
				if (Math.abs(orientation - optionsView.savedOrientation) < 10) {
					break;
				}
				reversed = 360 - orientation;
				snappedRotation =
					reversed < 316 && reversed > 45 ?
						reversed > 45 && reversed <= 135 ?
							1 :
							reversed > 135 && reversed <= 225 ?
								2 :
								3
					:
						0
				;
				if (snappedRotation == optionsView.currentOrientation) {
					break;
				}
				optionsView.savedOrientation = orientation;
				forward = !(optionsView.currentOrientation == 0 && snappedRotation == 3 || optionsView.currentOrientation - 1 == snappedRotation);
				if (optionsView.pendingAnimator != null) {
					optionsView.pendingAnimator.cancel();
				}
				optionsView.pendingAnimator = new AnimatorSet();
				// All three buttons turn by the distance computed from autoButton's rotation, and
				// each animator starts from that button's own current rotation.
				degrees = (int) Math.abs(optionsView.autoButton.getRotation() - snappedRotation * 90) % 360;
				if (degrees > 180) {
					degrees = 360 - degrees;
				}
				View view = optionsView.autoButton;
				int newDegrees = (int) view.getRotation();
				ValueAnimator animator1 = ValueAnimator.ofInt(0, degrees);
				animator1.addUpdateListener(new RotationUpdateListener(view, newDegrees, 2, forward));
				view = optionsView.offButton;
				newDegrees = (int) view.getRotation();
				ValueAnimator animator2 = ValueAnimator.ofInt(0, degrees);
				animator2.addUpdateListener(new RotationUpdateListener(view, newDegrees, 2, forward));
				view = optionsView.onButton;
				newDegrees = (int) view.getRotation();
				ValueAnimator animator3 = ValueAnimator.ofInt(0, degrees);
				animator3.addUpdateListener(new RotationUpdateListener(view, newDegrees, 2, forward));
				optionsView.currentOrientation = snappedRotation;
				optionsView.cameraController.getClass();
				// The three animators start together and share one duration and listener.
				optionsView.pendingAnimator.play(animator1).with(animator2).with(animator3);
				optionsView.pendingAnimator.setDuration(optionsView.animationDuration);
				optionsView.pendingAnimator.addListener(new FlashAnimationListener(this, 3));
				optionsView.pendingAnimator.start();
		}
	}
}
