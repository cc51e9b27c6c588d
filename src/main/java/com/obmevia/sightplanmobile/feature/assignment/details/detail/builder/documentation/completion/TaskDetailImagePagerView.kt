/*
 * Compound view for one task-detail pager page: it inflates its own layout into itself and exposes
 * the image view, label, audio player and progress bar, so the code binding the page can choose
 * which of them to show. The adapter listener is not set here and must be assigned from outside
 * after construction.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.adapters.ImagePagerAdapterListener
import com.obmevia.sightplanmobile.util.ui.audioscrubbing.ScrubbingAudioPlayerView

/**
 * Pager item view for a task detail preview, showing an image, a label or an audio player.
 */
class TaskDetailImagePagerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0)
        : ConstraintLayout(context, attributeSet, defStyleInt) {

    val imageView: FetchingDraweeView
    val label: AppCompatTextView
    val audioPlayer: ScrubbingAudioPlayerView
    val progressBar: ProgressBar
    /**
     * Lateinit, so it must be assigned before it is read; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterListener: ImagePagerAdapterListener

    companion object {
        const val initialValue = 0
    }

    init {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.preview_task_detail_image_pager_item, this, true)
        imageView = findViewById(R.id.imageDetailImageView)
        label = findViewById(R.id.basicDetailLabel)
        audioPlayer = findViewById(R.id.audioDetailAudioPlayer)
        progressBar = findViewById(R.id.progressBarView)
    }
}
