/*
 * Holds a row's binding and the fragment that ListItemClickListener notifies on click.
 */
package app.assets.list

import androidx.recyclerview.widget.RecyclerView

import app.databinding.AttachmentItemBinding

import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundFragment

class NoAssetFoundViewHolder(
    val binding: AttachmentItemBinding,
    val listener: NoAssetFoundFragment
) : RecyclerView.ViewHolder(binding.getRoot())
