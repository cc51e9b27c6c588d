/*
 * A click listener that opens VideoPreviewContainerActivity to play the uri's path. It passes a
 * VideoPreviewData under the key "MEDIA_PREVIEW_DATA_KEY". Both branches of the type check build
 * the same intent.
 */
package app.preview

import android.content.Intent
import android.net.Uri
import android.view.View
import app.mediapreview.VideoPreviewData
import com.obmevia.sightplanmobile.mediaPreview.VideoPreviewContainerActivity

class VideoPreviewClickListener(val uri: Uri, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val context = view.context
                // uri.path is null for opaque URIs, so the preview data can receive a null path.
                val data = VideoPreviewData(uri.path)
                val intent = Intent(context, VideoPreviewContainerActivity::class.java)
                intent.putExtra("MEDIA_PREVIEW_DATA_KEY", data)
                context.startActivity(intent)
            }

            else -> {
                val context = view.context
                val data = VideoPreviewData(uri.path)
                val intent = Intent(context, VideoPreviewContainerActivity::class.java)
                intent.putExtra("MEDIA_PREVIEW_DATA_KEY", data)
                context.startActivity(intent)
            }
        }
    }
}
