/*
 * Camera state used while processing. onEnter disables the gallery, mode, shutter and filter list,
 * shows the loading bar and focus view, and hides close. onExit reverses each of these except
 * close.
 */
package app.camera;

import android.view.View;

import app.databinding.CameraBinding;

import timber.log.Timber;

public final class CameraProcessingState extends CameraState
{

    public CameraProcessingState(final CameraBinding binding)
    {
        super(binding);
    }

    @Override
    public final void onEnter()
    {
        Timber.v("Entering camera view Processing State");

        final CameraBinding binding = this.binding;
        binding.galleryButton.setEnabled(false);
        binding.modeButton.setEnabled(false);
        binding.shutterButton.setEnabled(false);
        binding.filterList.setEnabled(false);
        binding.loadingBar.setVisibility(View.VISIBLE);
        binding.focusView.setVisibility(View.VISIBLE);

        binding.closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onExit()
    {
        Timber.v("Exiting camera view Processing State");

        final CameraBinding binding = this.binding;
        // GONE rather than INVISIBLE also removes both views from layout, whatever their
        // visibility was before onEnter.
        binding.loadingBar.setVisibility(View.GONE);
        binding.focusView.setVisibility(View.GONE);
        binding.galleryButton.setEnabled(true);
        binding.modeButton.setEnabled(true);
        binding.shutterButton.setEnabled(true);
        binding.filterList.setEnabled(true);
    }
}
