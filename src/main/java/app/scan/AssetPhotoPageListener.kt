/*
 * Reacts to page changes in an AssetPhotoScanFragment's ViewPager and does work only when a page
 * is selected; scroll events are ignored. The selected page's fragment comes from the fragment's
 * pagerAdapter. A photo page starts its camera preview, and a scan page stops the camera on page 0
 * and detaches that camera's listener.
 */
package app.scan

import androidx.viewpager.widget.ViewPager
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoScanFragment
import com.obmevia.sightplanmobile.assets.creation.photo_scan.CreateEditAssetScanFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment

class AssetPhotoPageListener(private val fragment: AssetPhotoScanFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val frag = fragment.pagerAdapter.getFragment(position)
        if (frag != null) {
            when (frag) {
                is TaskCompletionPhotoFragment -> frag.startCameraPreview()
                is CreateEditAssetScanFragment -> {
                    // The camera lives on the first page; release it while the scan page is shown
                    val tabTwo = fragment.pagerAdapter.getFragment(0)
                    // Page 0 must hold a non-null TaskCompletionPhotoFragment here, or this cast
                    // throws.
                    val scanTakePane = tabTwo as TaskCompletionPhotoFragment
                    scanTakePane.cameraViewBinding.cameraView.stop()
                    scanTakePane.cameraViewBinding.cameraView.setCameraListener(null)
                }
            }

            // Runs for any non-null page, whatever its type; a null lookup skips hiding the
            // keyboard too.
            SoftKeyboardHelper.hideKeyboard(fragment.requireActivity())
        }
    }
}
