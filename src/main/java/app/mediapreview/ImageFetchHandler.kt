package app.mediapreview

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailImagePagerView
import java.lang.ref.WeakReference

/**
 * The fetch listener of one image page of the task detail's image pager (ImagePagerAdapter, kind 1):
 * when the image has been fetched or the fetch failed, the page's progress bar is hidden on the
 * given looper. The page is held weakly, so a removed page is not kept alive by a late result.
 */
class ImageFetchHandler(
    private val pageRef: WeakReference<TaskDetailImagePagerView>,
    looper: Looper,
    private val kind: Int
) : FetchListener {

    private val handler = Handler(looper)

    override fun onAttachmentFetched(attachment: SPAttachment?, uri: Uri?) = hideProgress()

    override fun onAttachmentFetchFailed(attachment: SPAttachment?) = hideProgress()

    private fun hideProgress() {
        handler.post {
            pageRef.get()?.progressBar?.visibility = View.GONE
        }
    }
}
