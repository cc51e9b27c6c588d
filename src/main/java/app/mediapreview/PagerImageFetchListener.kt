package app.mediapreview

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener
import com.obmevia.sightplanmobile.mediaPreview.ImagePreviewPagerView
import java.lang.ref.WeakReference

/**
 * The fetch listener of one image preview page (ImagePreviewPagerAdapter, kind 0): when the image
 * has been fetched or the fetch failed, the page's progress bar is hidden on the given looper. The
 * page is held weakly, so a page the pager dropped is not kept alive by a late result.
 */
class PagerImageFetchListener(
    private val pageRef: WeakReference<ImagePreviewPagerView>,
    looper: Looper,
    private val kind: Int
) : FetchListener {

    private val handler = Handler(looper)

    override fun onAttachmentFetched(attachment: SPAttachment?, uri: Uri?) = hideProgress()

    override fun onAttachmentFetchFailed(attachment: SPAttachment?) = hideProgress()

    private fun hideProgress() {
        handler.post {
            pageRef.get()?.binding?.progressBar?.visibility = View.GONE
        }
    }
}
