/*
 * RecyclerView holder that keeps the inflated image-and-two-text binding so rows can be rebound.
 */
package app.asset.view

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTwoTextBaseBinding

class AssetViewHolder2(val binding: ImageTwoTextBaseBinding) : RecyclerView.ViewHolder(binding.root) {
}
