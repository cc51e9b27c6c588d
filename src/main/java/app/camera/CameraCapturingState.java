/*
 * Camera state held while a capture runs. onEnter disables confirm, flash and capture so they
 * can't be pressed again. onExit re-enables them, then hides them along with the preview.
 */
package app.camera;

import android.view.View;

import app.databinding.CameraBinding;

import timber.log.Timber;

public final class CameraCapturingState extends CameraState
{

    public CameraCapturingState(final CameraBinding binding)
    {
        super(binding);
    }

    @Override
    public final void onEnter()
    {
        Timber.v("Entering camera view capturing state.");

        final CameraBinding binding = this.binding;
        binding.confirmButton.setEnabled(false);
        binding.flashButton.setEnabled(false);
        binding.captureButton.setEnabled(false);
    }

    @Override
    public final void onExit()
    {
        Timber.v("Leaving camera view capturing state.");

        final CameraBinding binding = this.binding;
        // Buttons are re-enabled before they are hidden, so a later show() from another state
        // finds each one usable.
        binding.confirmButton.setEnabled(true);
        binding.flashButton.setEnabled(true);
        binding.captureButton.setEnabled(true);
        binding.confirmButton.hide();
        binding.flashButton.hide();
        binding.captureButton.hide();
        binding.previewView.setVisibility(View.INVISIBLE);
    }
}
