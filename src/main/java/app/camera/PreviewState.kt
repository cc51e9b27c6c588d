/*
 * Shows a captured image in the camera view. On entry it hides the capture controls, sets each
 * panel from PreviewStateData and the gallery's attachment count, and binds the image request to
 * photoView. On exit it hides the mode, shutter and container panels.
 * CameraStateMachine.showPreview builds a new instance each time, and PreviewState does not
 * override equals, so that call always passes transitionTo's same-state check.
 */
package app.camera

import com.obmevia.sightplanmobile.R
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import app.databinding.CameraBinding
import timber.log.Timber

/**
 * Camera state that shows the preview of a captured image, configured by [PreviewStateData].
 *
 * When leaving this state, the mode panel, shutter panel and container layout are hidden.
 */
class PreviewState(binding: CameraBinding, val stateData: PreviewStateData) : CameraState(binding) {
    /**
     * The theme's backgroundImage attribute is looked up once, while the state is being built, and
     * the same drawable is reused on every entry.
     */
    private val backgroundDrawable: Drawable? = run {
        val context = binding.root.context
        val themeContext = binding.root.context
        val value = TypedValue()
        themeContext.theme.resolveAttribute(R.attr.backgroundImage, value, true)
        ContextCompat.getDrawable(context, value.resourceId)
    }

    override fun getLayoutId(): Int {
        return R.string.camera_preview_title
    }

    override fun onEnter() {
        Timber.v("Entering camera view preview state.")
        binding.confirmButton.hide()
        binding.captureButton.hide()
        binding.flashButton.hide()

        binding.thumbnailImage?.visibility = INVISIBLE
        binding.itemList?.visibility = INVISIBLE
        // The title is hidden first so that only the asset-photo branch below shows it again.
        binding.titleView.visibility = GONE

        // The close button stays in the layout but is invisible once the gallery is full: with a
        // maximum of 5, 4 items show it and 5 hide it.
        if (binding.cameraView.galleryPreviewAdapter.items.size < binding.cameraView.getMaxAttachments()) {
            binding.closeButton.visibility = VISIBLE
        } else {
            binding.closeButton.visibility = INVISIBLE
        }
        binding.modePanel.visibility = VISIBLE
        // When editing is not allowed, the shutter panel is left as it was; onExit sets it to
        // GONE.
        if (stateData.isEditPhotoAllowed) {
            binding.shutterPanel.visibility = VISIBLE
        }
        if (stateData.isAssetPhotoCreation) {
            binding.bottomPanel.visibility = GONE
            binding.titleView.visibility = VISIBLE
        }
        binding.photoView.visibility = VISIBLE
        binding.photoLayout?.visibility = GONE
        binding.previewView.visibility = VISIBLE
        if (stateData.audioRecordingEnabled) {
            binding.containerLayout.visibility = VISIBLE
        } else {
            binding.containerLayout.visibility = GONE
        }
        binding.photoView.bind(stateData.params)
        binding.photoView.background = backgroundDrawable
    }

    /**
     * Only these three panels are reset here; the buttons, bottomPanel and preview views changed
     * in onEnter are left for the next state's onEnter.
     */
    override fun onExit() {
        Timber.v("Leaving camera view preview state.")
        binding.modePanel.visibility = GONE
        binding.shutterPanel.visibility = GONE
        binding.containerLayout.visibility = GONE
    }
}
