package app.completion2

import android.view.View
import app.files2.ListenerRegistry
import app.mediapreview.MediaPreviewType
import app.mediapreview.NotePreviewData

/**
 * A rating completion's click (CompletionModelVendor): opens the rating's comment in the full-screen
 * note preview. [kind] 0 is the task's own rating, 1 a form field's rating; both open the same
 * preview (the note data already names the template and choice).
 */
class CommentPreviewClickListener(
    @JvmField val previewData: NotePreviewData,
    @JvmField val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        ListenerRegistry.startPreview(view.context, MediaPreviewType.NOTE, previewData)
    }
}
