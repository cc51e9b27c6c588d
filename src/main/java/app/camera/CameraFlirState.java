/*
 * Camera state for FLIR. On entry it clears the gallery selection, hides photo, zoom, preview,
 * close and flash, and shows confirm and capture. It also makes the thumbnail, bottom bar and
 * retry views visible. onExit hides only those three views again and leaves the buttons for the
 * next state. Unlike the capture state, it does not override onVisibilityChanged, so flash stays
 * hidden here whatever the visibility.
 */
package app.camera;

import android.view.View;

import app.databinding.CameraBinding;

import timber.log.Timber;

import ui.gallery.GalleryThumbnailAdapter;

public final class CameraFlirState extends CameraState
{

    public CameraFlirState(final CameraBinding binding)
    {
        super(binding);
    }

    @Override
    public final void onEnter()
    {
        Timber.v("Entering camera view FLIR state.");

        final CameraBinding binding = this.binding;
        final GalleryThumbnailAdapter adapter = binding.cameraView.getGalleryPreviewAdapter();
        // -1 deselects every thumbnail before the adapter redraws.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();

        binding.photoView.setVisibility(View.INVISIBLE);
        binding.zoomImage.setVisibility(View.INVISIBLE);
        binding.previewView.setVisibility(View.INVISIBLE);

        binding.closeButton.setVisibility(View.INVISIBLE);

        binding.flashButton.hide();
        binding.confirmButton.show();
        binding.captureButton.show();

        final View thumbnailImage = binding.thumbnailImage;
        // Unlike the other binding views, thumbnailImage, bottomBar and retryButton can be null
        // here, so each is touched only when present.
        if (thumbnailImage != null)
        {
            thumbnailImage.setVisibility(View.VISIBLE);
        }

        final View bottomBar = binding.bottomBar;
        if (bottomBar != null)
        {
            bottomBar.setVisibility(View.VISIBLE);
        }

        final View retryButton = binding.retryButton;
        if (retryButton != null)
        {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onExit()
    {
        // onExit writes no log line, unlike the other states, and only reverses the three optional
        // views set in onEnter.
        final CameraBinding binding = this.binding;

        final View thumbnailImage = binding.thumbnailImage;
        if (thumbnailImage != null)
        {
            thumbnailImage.setVisibility(View.INVISIBLE);
        }

        final View bottomBar = binding.bottomBar;
        if (bottomBar != null)
        {
            bottomBar.setVisibility(View.INVISIBLE);
        }

        final View retryButton = binding.retryButton;
        if (retryButton != null)
        {
            retryButton.setVisibility(View.INVISIBLE);
        }
    }
}
