/*
 * Shows attachment thumbnails in a RecyclerView with rounded corners. The item at selectedPosition
 * gets a border in the theme's primary colour, and items with audio show an audio icon. Each bound
 * photo view gets a GalleryClickHandler in mode 0, which updates selectedPosition, rebinds every
 * item and passes the position to listener.
 */
package ui.gallery

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PhotoCardBinding
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.galleryPreview.GalleryPreviewAdapter

class GalleryThumbnailAdapter (
    val listener: GalleryPreviewAdapter.GalleryPreviewAdapterListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder> () {

    /**
     * Exposed as a plain Java field; it starts at 0, so the first item is drawn selected until a
     * tap changes it.
     */
    @JvmField
    var selectedPosition = 0

    var items = ArrayList<AttachmentMediaData> ()

    init {
        // Stable ids let RecyclerView match items across full data-set changes via getItemId.
        setHasStableIds (true)
    }

    override fun getItemCount () = items.size

    /**
     * Ids come from the attachment UUID's hash, so two items with the same UUID or a colliding
     * hash share an id.
     */
    override fun getItemId (position: Int) = items[position].attachmentUuid.hashCode ().toLong ()

    override fun onBindViewHolder (holder: RecyclerView.ViewHolder, position: Int) {
        val thumbnailHolder = holder as ThumbnailViewHolder

        val mediaData = items[position]
        val selected = position == selectedPosition
        // The params object belongs to the media data and is changed in place, so settings made
        // here remain on it after this bind.
        val params = mediaData.photoThumbnailParams
        val binding = thumbnailHolder.binding

        if (selected) {
            params.roundCorners = true
            params.cornerRadius = thumbnailHolder.cornerRadius
            // Border color comes from the current theme's primary color attribute
            val typedValue = TypedValue()
            // With resolveRefs true, a colour given by reference is resolved, and typedValue.data
            // holds the final colour value.
            binding.root.context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            params.borderColor = typedValue.data
            params.padding = thumbnailHolder.padding
            params.hasBorder = true
        } else {
            params.roundCorners = true
            params.cornerRadius = thumbnailHolder.cornerRadius
        }

        binding.photoView.applyAttachment(params)
        // INVISIBLE rather than GONE keeps the icon's space, so the layout is the same with or
        // without audio.
        binding.audioIcon.visibility = if (mediaData.hasAudio()) View.VISIBLE else View.INVISIBLE

        // The handler captures the position at bind time, and each rebind after a selection change
        // installs a fresh one.
        binding.photoView.setOnClickListener (GalleryClickHandler(this, position, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so viewType is ignored and every row inflates the same
        // photo card layout.
        val numberBinding: PhotoCardBinding = DataBindingUtil.inflate (LayoutInflater.from (parent.context), R.layout.gallery_preview_view_item, parent, false)
        return ThumbnailViewHolder(numberBinding)
    }

}
