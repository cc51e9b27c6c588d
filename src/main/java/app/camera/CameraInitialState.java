/*
 * Camera state that shows the live preview with confirm and capture buttons, and flash when the
 * inherited visible flag is set. It hides close, photo, zoom and thumbnail views. Unlike the
 * capture state, it leaves the gallery selection as it is. onExit only disables flash, and
 * onVisibilityChanged shows and enables flash or hides it.
 */
package app.camera;

import android.view.View;

import app.databinding.CameraBinding;

import timber.log.Timber;

public final class CameraInitialState extends CameraState
{

    public CameraInitialState(final CameraBinding binding)
    {
        super(binding);
    }


    @Override
    public final void onVisibilityChanged(final boolean visible)
    {
        final CameraBinding binding = this.binding;
        if (visible)
        {
            binding.flashButton.setEnabled(true);
            binding.flashButton.show();
        }
        else
        {
            binding.flashButton.hide();
        }
    }

    @Override
    public final void onEnter()
    {
        Timber.v("Entering camera view initial state.");

        final CameraBinding binding = this.binding;
        binding.previewView.setVisibility(View.VISIBLE);
        binding.closeButton.setVisibility(View.INVISIBLE);
        binding.photoView.setVisibility(View.INVISIBLE);
        binding.zoomImage.setVisibility(View.INVISIBLE);

        // thumbnailImage may be null in the binding, so it is hidden only when present.
        final View thumbnailImage = binding.thumbnailImage;
        if (thumbnailImage != null)
        {
            thumbnailImage.setVisibility(View.INVISIBLE);
        }

        binding.confirmButton.show();
        // visible is the inherited field here, not a parameter, so it reflects the last visibility
        // change.
        if (visible)
        {
            binding.flashButton.setEnabled(true);
            binding.flashButton.show();
        }
        binding.captureButton.show();
    }

    @Override
    public final void onExit()
    {
        Timber.v("Leaving camera view initial state.");

        final CameraBinding binding = this.binding;
        binding.flashButton.setEnabled(false);
    }
}
