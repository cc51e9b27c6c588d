package app.preview

import android.view.View
import imagepager.ImagePagerAdapterPreviewData
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailImagePagerView

// Click listener tied to a pager page and the preview data it opens.
internal abstract class PreviewClickListener
/**
 * Subclasses use pagerView for the context and starting position. A null previewData makes the tap
 * do nothing.
 */
internal constructor(internal val pagerView: TaskDetailImagePagerView, internal val previewData: ImagePagerAdapterPreviewData?) : View.OnClickListener
