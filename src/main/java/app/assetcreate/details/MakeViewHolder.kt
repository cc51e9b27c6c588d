/*
 * Row holder for a make, keeping its text binding and the owning adapter.
 */
package app.assetcreate.details

import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextLayoutBaseBinding

class MakeViewHolder(
    val adapter: MakeListAdapter,
    val binding: TextLayoutBaseBinding,
) : RecyclerView.ViewHolder(binding.root)
