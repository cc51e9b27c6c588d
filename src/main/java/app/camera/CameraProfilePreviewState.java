/*
 * Camera profile preview state. onEnter hides confirm, flash, capture, video and the preview, sets
 * the mode label to Retake, and shows the mode panel, lens panel and zoom image.
 */
package app.camera;

import android.view.View;

import app.databinding.CameraBinding;

import timber.log.Timber;

public final class CameraProfilePreviewState extends CameraState
{

    public CameraProfilePreviewState(final CameraBinding binding)
    {
        super(binding);
    }

    @Override
    public final void onEnter()
    {
        Timber.v("Entering camera view profile preview state");

        final CameraBinding binding = this.binding;
        binding.confirmButton.hide();
        binding.flashButton.hide();
        binding.captureButton.hide();
        binding.videoButton.hide();
        binding.previewView.setVisibility(View.INVISIBLE);
        // The label text is a literal string set in code, not a resource.
        binding.modeLabel.setText("Retake");
        binding.modeLabel.setVisibility(View.VISIBLE);
        binding.modePanel.setVisibility(View.VISIBLE);
        binding.lensPanel.setVisibility(View.VISIBLE);
        binding.zoomImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onExit()
    {
        Timber.v("Leaving camera view profile preview state");

        final CameraBinding binding = this.binding;
        // Only the two panels are removed; the label, zoom image and hidden buttons stay as set
        // until another state changes them.
        binding.modePanel.setVisibility(View.GONE);
        binding.lensPanel.setVisibility(View.GONE);
    }
}
