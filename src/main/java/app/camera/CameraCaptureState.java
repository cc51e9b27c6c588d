/*
 * Camera state that shows the live preview with confirm and capture buttons, and flash when the
 * inherited visible flag is set, while hiding photo, zoom and close. onEnter also clears the
 * gallery thumbnail selection. onExit only disables flash and leaves the other buttons for the
 * next state to change. onVisibilityChanged shows and enables flash, or hides it.
 */
package app.camera;

import android.view.View;

import app.databinding.CameraBinding;

import timber.log.Timber;

import ui.gallery.GalleryThumbnailAdapter;

public final class CameraCaptureState extends CameraState
{

    public CameraCaptureState(final CameraBinding binding)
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
            // Hiding leaves the enabled flag as it is; onExit is what disables it.
            binding.flashButton.hide();
        }
    }

    @Override
    public final void onEnter()
    {
        Timber.v("Entering camera view capture state.");

        final CameraBinding binding = this.binding;
        final GalleryThumbnailAdapter adapter = binding.cameraView.getGalleryPreviewAdapter();
        // -1 matches no position, so after notifyDataSetChanged redraws the list, no thumbnail
        // shows as selected.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();

        binding.photoView.setVisibility(View.INVISIBLE);
        binding.previewView.setVisibility(View.VISIBLE);
        binding.zoomImage.setVisibility(View.INVISIBLE);

        binding.closeButton.setVisibility(View.INVISIBLE);

        binding.confirmButton.show();
        // This reads the inherited field, so flash appears on entry only if the last visibility
        // change made it visible.
        if (this.visible)
        {
            binding.flashButton.setEnabled(true);
            binding.flashButton.show();
        }
        binding.captureButton.show();
    }

    @Override
    public final void onExit()
    {
        Timber.v("Leaving camera view capture state.");

        final CameraBinding binding = this.binding;
        binding.flashButton.setEnabled(false);
    }
}
