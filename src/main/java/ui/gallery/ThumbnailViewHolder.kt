/*
 * Wraps a photo card binding and reads its corner radius and padding from dimension resources once
 * per holder, for the adapter to reuse on every bind.
 */
package ui.gallery

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PhotoCardBinding
import com.obmevia.sightplanmobile.R

class ThumbnailViewHolder (val binding: PhotoCardBinding) : RecyclerView.ViewHolder(binding.root) {

    val cornerRadius: Float
    val padding: Int

    init {
        val resources = binding.root.resources

        cornerRadius = resources.getDimension(R.dimen.photo_card_radius)
        // Padding is read as a whole pixel count, while the corner radius stays a float.
        padding = resources.getDimensionPixelSize(R.dimen.photo_card_padding)
    }
}
