/*
 * Builds one TaskDetailImagePagerView per ViewPager page from items. Each page binds its image
 * through a cloned params object that carries an image fetch listener. A page also starts an audio
 * fetch when its item has audio metadata, and the first page of an editable adapter shows the
 * item's note. Click listeners on the image and the note open the matching preview screen, either
 * by an intent to MediaPreviewContainerActivity or through ListenerRegistry. Each view gets this
 * adapter as its adapterListener, which is how those handlers read currentPosition; pages are
 * added to and removed from the container with the view itself as the page key.
 */
package app.preview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.files2.ListenerRegistry
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import app.mediapreview.AssetImagePreviewData
import app.mediapreview.EditableImagePreviewData
import app.mediapreview.EditableNotePreviewData
import app.mediapreview.ImageFetchHandler
import app.mediapreview.ImagePreviewData
import app.mediapreview.MediaPreviewType
import app.mediapreview.MediaType
import app.mediapreview.NotePreviewData
import app.mediapreview.PriorImagePreviewData
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanmobile.adapters.ImagePagerAdapterListener
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailImagePagerView
import com.obmevia.sightplanmobile.mediaPreview.MediaPreviewContainerActivity
import timber.log.Timber
import java.lang.ref.WeakReference

class ImagePagerAdapter(val editable: Boolean) : PagerAdapter(), ImagePagerAdapterListener {

    /**
     * A plain property, so getCount and instantiateItem read whatever list is current; assigning
     * it does not by itself tell the pager.
     */
    var items: List<ImagePagerAdapterData> = emptyList()

    /**
     * The page last reported by the pager's change listener (Java reads it through
     * getCurrentPosition/setCurrentPosition).
     */
    override var currentPosition: Int = 0

    /**
     * Preview data captured by the note label's click listener; when null, a click on the note
     * does nothing.
     */
    var editListener: ImagePagerAdapterPreviewData? = null
    /**
     * Preview data captured by the image click listener; when null, a click on the image does
     * nothing.
     */
    var mediaListener: ImagePagerAdapterPreviewData? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Only page 0 of an editable adapter shows the note; with editable = true, position 1
        // gives false.
        val editableNote = position == 0 && this.editable

        val view = TaskDetailImagePagerView(container.context)

        val item = items[position]

        // Copied to locals so each page's listeners keep the values present when the page was
        // built, even if the fields change later.
        val editListener = editListener
        val mediaListener = mediaListener

        // The click and fetch listeners below are set on this clone, not on item.params.
        val builder = item.params.clone()

        builder.clickListener = (object : PreviewClickListener(view, mediaListener) {

            override fun onClick(view: View) {
                val previewData = previewData

                if (previewData != null) {

                    val data = previewData.previewData

                    // The editable flag wins over the data's class; the cast throws
                    // ClassCastException if the data is not EditableImagePreviewData.
                    if (previewData.isEditable) {
                        val context = pagerView.context
                        val type = MediaPreviewType.EDITABLEIMAGE
                        val editableData = data as EditableImagePreviewData
                        // Falls back to 0 only if the view has no adapter listener;
                        // instantiateItem sets it to this adapter before returning, so a click
                        // reads currentPosition.
                        val pagerPosition = pagerView.adapterListener?.currentPosition ?: 0
                        val intent = Intent(context, MediaPreviewContainerActivity::class.java)
                        intent.putExtra("MEDIA_PREVIEW_DATA_KEY", editableData)
                        intent.putExtra("MEDIA_PREVIEW_TYPE_KEY", type)
                        intent.putExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", pagerPosition)
                        context.startActivity(intent)
                        return
                    }

                    // ImagePreviewData and PriorImagePreviewData are sent by intent, tagged IMAGE
                    // or PRIOR_IMAGE, while AssetImagePreviewData goes through ListenerRegistry;
                    // the else cast throws for any other type.
                    when (data) {
                        is ImagePreviewData -> {
                            val context = pagerView.context
                            val type = MediaPreviewType.IMAGE
                            val pagerPosition = pagerView.adapterListener?.currentPosition ?: 0
                            val intent = Intent(context, MediaPreviewContainerActivity::class.java)
                            intent.putExtra("MEDIA_PREVIEW_DATA_KEY", data)
                            intent.putExtra("MEDIA_PREVIEW_TYPE_KEY", type)
                            intent.putExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", pagerPosition)
                            intent.putExtra("MEDIA_TYPE_KEY", MediaType.IMAGE)
                            context.startActivity(intent)
                        }
                        is AssetImagePreviewData -> {
                            val type = MediaPreviewType.IMAGE
                            val pagerPosition = pagerView.adapterListener?.currentPosition ?: 0
                            ListenerRegistry.startAssetImagePreview(pagerView.context, type, data, pagerPosition)
                        }
                        else -> {
                            val context = pagerView.context
                            val type = MediaPreviewType.IMAGE
                            val priorData = data as PriorImagePreviewData
                            val pagerPosition = pagerView.adapterListener?.currentPosition ?: 0
                            val intent = Intent(context, MediaPreviewContainerActivity::class.java)
                            intent.putExtra("MEDIA_PREVIEW_DATA_KEY", priorData)
                            intent.putExtra("MEDIA_PREVIEW_TYPE_KEY", type)
                            intent.putExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", pagerPosition)
                            intent.putExtra("MEDIA_TYPE_KEY", MediaType.PRIOR_IMAGE)
                            context.startActivity(intent)
                        }
                    }

                }

            }
        })

        // The handler holds the view weakly and is tied to the main looper.
        val fetchHandler = ImageFetchHandler(WeakReference(view), Looper.getMainLooper(), 1)
        // Refuses to overwrite a fetch listener that is already set; the exception propagates out
        // of instantiateItem.
        if (builder.fetchListener != null) {
            throw IllegalStateException("This Params object already has a fetch listener set")
        }
        builder.fetchListener = fetchHandler

        view.imageView.bind(builder)

        val label = view.label

        val audioAttachment = item.audioMeta
        // A page without audio only logs and leaves the scrubber untouched.
        if (audioAttachment == null) {
            Timber.w("No audio block set on view.")
        } else {
            label.maxLines = 1

            val scrubber = view.audioPlayer
            scrubber.visibility = View.VISIBLE
            // Back to the start (the scrubber has no reset of its own).
            scrubber.seekBar?.progress = 0
            // Dimmed until AudioFetchHandler reports success and sets alpha to 1; a failed fetch
            // leaves it at 0.5.
            scrubber.alpha = 0.5f

            val attachment = audioAttachment.toAttachment(AttachmentType.AUDIO, AudioAttachmentType.ORIGINAL.modelValue)
            // The fetch starts only when the conversion yields an SPAudioAttachment; otherwise the
            // scrubber stays visible and dimmed.
            if (attachment != null && attachment is SPAudioAttachment) {
                AttachmentFetcher.fetchForAttachment(AudioFetchHandler(WeakReference(scrubber), attachment.cacheKey, Looper.getMainLooper()), attachment)
            }

        }

        if (editableNote) {
            val note = item.note
            // A null or empty note leaves the label's visibility as it was.
            if (!note.isNullOrEmpty()) {
                label.visibility = View.VISIBLE
                label.text = note
                label.setOnClickListener(object : PreviewClickListener(view, editListener) {

                    override fun onClick(view: View) {
                        val data = previewData
                        if (data != null) {
                            if (data.isEditable) {
                                // The preview data's editable flag picks the editable or read-only
                                // note screen; each cast throws if the data has the other type.
                                ListenerRegistry.startEditableNotePreview(pagerView.context, MediaPreviewType.EDITABLENOTE, data.previewData as EditableNotePreviewData)
                            } else {
                                ListenerRegistry.startNotePreview(pagerView.context, MediaPreviewType.NOTE, data.previewData as NotePreviewData)
                            }
                        }

                    }

                })
            }
        }

        // Set before the view is returned, so the click handlers above find this adapter's
        // currentPosition.
        view.adapterListener = this
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * An object found in items maps to its index; anything else returns POSITION_NONE, which makes
     * the pager drop and recreate that page.
     */
    override fun getItemPosition(obj: Any): Int {
        return if (this.items.contains(obj)) {
            this.items.indexOf(obj)
        } else POSITION_NONE
    }
}
