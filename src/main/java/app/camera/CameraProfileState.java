/*
 * One class covers four camera profile states chosen by stateId: 0 is initial loading, 1 capture,
 * 2 capturing, and any other value processing. onEnter and onExit switch on stateId, so each
 * instance applies only the view changes for its own state. States 0 and 2 undo their own changes
 * on exit, while state 1 and processing only log. onVisibilityChanged toggles flash in state 1
 * only and defers to CameraState for every other stateId.
 */
package app.camera;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmevia.sightplanlib.util.ui.CameraFlashFloatingActionButton;

import app.databinding.CameraBinding;

import timber.log.Timber;

public final class CameraProfileState extends CameraState
{

    /**
     * Fixed at construction; every value other than 0, 1 and 2 takes the processing branch in
     * onEnter and onExit.
     */
    public final int stateId;

    public CameraProfileState(final CameraBinding binding, final int stateId)
    {
        super(binding);

        this.stateId = stateId;
    }

    @Override
    public void onVisibilityChanged(final boolean visible)
    {
        switch (this.stateId)
        {
            case 1:
            {
                final CameraBinding binding = this.binding;
                if (visible)
                {
                    binding.flashButton.setEnabled(true);
                    binding.flashButton.show();
                }
                else
                {
                    // Unlike the plain capture state, hiding flash here also disables it.
                    binding.flashButton.setEnabled(false);
                    binding.flashButton.hide();
                }
                break;
            }

            default:
                // Every stateId except 1 keeps the inherited visibility behaviour.
                super.onVisibilityChanged(visible);
                break;
        }
    }

    @Override
    public final void onEnter()
    {
        switch (this.stateId)
        {
            case 0:
            {
                Timber.v("Entering Camera Initial Loading State");

                final CameraBinding binding = this.binding;
                // The whole camera view stays hidden until the exit of state 0 shows it again.
                binding.cameraView.setVisibility(View.INVISIBLE);
                binding.loadingBar.setVisibility(View.VISIBLE);
                binding.galleryButton.setEnabled(false);

                // Mode, flash and capture are each disabled and set GONE, so while loading none of
                // them can be tapped or take up space.
                final FloatingActionButton modeButton = binding.modeButton;
                modeButton.setEnabled(false);
                modeButton.setVisibility(View.GONE);

                final CameraFlashFloatingActionButton flashButton = binding.flashButton;
                flashButton.setEnabled(false);
                flashButton.setVisibility(View.GONE);

                final FloatingActionButton captureButton = binding.captureButton;
                captureButton.setEnabled(false);
                captureButton.setVisibility(View.GONE);

                binding.closeButton.setVisibility(View.INVISIBLE);
                break;
            }

            case 1:
            {
                Timber.v("Entering camera view profile capture state.");

                final CameraBinding binding = this.binding;
                // The bottom panel is removed from layout while capture is available.
                binding.bottomPanel.setVisibility(View.GONE);
                binding.confirmButton.show();
                binding.captureButton.show();
                // Flash is shown only when the inherited visible flag is set, matching
                // onVisibilityChanged for state 1.
                if (this.visible)
                {
                    binding.flashButton.setEnabled(true);
                    binding.flashButton.show();
                }
                binding.videoButton.show();
                binding.previewView.setVisibility(View.VISIBLE);
                binding.zoomImage.setVisibility(View.GONE);
                break;
            }

            case 2:
            {
                Timber.v("Entering camera view profile capturing state.");

                final CameraBinding binding = this.binding;
                // The buttons are disabled but stay on screen during capture; the exit of state 2
                // is what hides them.
                binding.confirmButton.setEnabled(false);
                binding.flashButton.setEnabled(false);
                binding.captureButton.setEnabled(false);
                binding.videoButton.setEnabled(false);
                break;
            }

            // Reached for every stateId other than 0, 1 and 2.
            default:
            {
                Timber.v("Entering camera view profile processing state");

                final CameraBinding binding = this.binding;
                binding.modeButton.hide();
                binding.modeLabel.setVisibility(View.INVISIBLE);
                binding.lensButton.hide();
                // lensLabel can be null in the binding, so it is checked before use.
                final View lensLabel = binding.lensLabel;
                if (lensLabel != null)
                {
                    lensLabel.setVisibility(View.INVISIBLE);
                }
                binding.loadingBar.setVisibility(View.VISIBLE);
                binding.focusView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public final void onExit()
    {
        switch (this.stateId)
        {
            case 1:
                Timber.v("Leaving camera view profile capture state.");
                break;
            case 2:
            {
                Timber.v("Leaving camera view profile capturing state.");

                final CameraBinding binding = this.binding;
                // Buttons are re-enabled before they are hidden, so a later state that shows them
                // finds them usable.
                binding.confirmButton.setEnabled(true);
                binding.flashButton.setEnabled(true);
                // photoLayout is set GONE here even though the onEnter of state 2 never changes
                // it.
                binding.photoLayout.setVisibility(View.GONE);
                binding.captureButton.setEnabled(true);
                binding.videoButton.setEnabled(true);
                binding.confirmButton.hide();
                binding.flashButton.hide();
                binding.captureButton.hide();
                binding.videoButton.hide();
                binding.previewView.setVisibility(View.INVISIBLE);
                break;
            }
            // default comes before case 0 in the source, but Java matches case labels in any
            // order, so stateId 0 still reaches its own branch.
            default:
                Timber.v("Leaving camera view profile processing state");
                break;
            case 0:
            {
                Timber.v("Exiting Camera Initial Loading State");

                final CameraBinding binding = this.binding;
                binding.cameraView.setVisibility(View.VISIBLE);
                binding.loadingBar.setVisibility(View.GONE);
                binding.galleryButton.setEnabled(true);

                final FloatingActionButton modeButton = binding.modeButton;
                modeButton.setEnabled(true);
                modeButton.setVisibility(View.VISIBLE);

                // Flash is re-enabled but, unlike mode and capture, left GONE; the onEnter of
                // state 1 shows it when visible is set.
                binding.flashButton.setEnabled(true);

                final FloatingActionButton captureButton = binding.captureButton;
                captureButton.setEnabled(true);
                captureButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
