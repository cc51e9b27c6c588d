/*
 * Wraps a card row binding in a RecyclerView holder whose item view is the binding's root.
 */
package app.asset.details

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardRowBinding

class BindingViewHolder(val binding: CardRowBinding): RecyclerView.ViewHolder(binding.root)
