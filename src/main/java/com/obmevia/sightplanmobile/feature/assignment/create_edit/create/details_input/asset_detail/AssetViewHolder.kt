/*
 * Binds one asset row of a data-binding layout and reports taps on it. create inflates the binding
 * without attaching it to the parent. bind stores the row model, hands it to the binding, and
 * sends the optional icon params to one of three image views chosen by the model's size flags. A
 * click posts an AssetSelectionEvent on the default EventBus. The stored model also supplies the
 * top offset that SimpleOffsetDecoration reads, so bind must run before any click or offset query.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.SimpleOffsetDecoration
import app.databinding.AssetDetailsBinding
import org.greenrobot.eventbus.EventBus

class AssetViewHolder(val binding: AssetDetailsBinding) : RecyclerView.ViewHolder(binding.root), SimpleOffsetDecoration.OffsetMarker
{
    companion object
    {
        fun create(parent: ViewGroup): AssetViewHolder
        {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = AssetDetailsBinding.inflate(layoutInflater, parent, false)

            return AssetViewHolder(binding)
        }
    }

    // lateinit: reading it before the first bind throws UninitializedPropertyAccessException.
    private lateinit var currentModel: AssetDetailsListItem

    fun bind(viewModel: AssetDetailsListItem)
    {
        currentModel = viewModel
        binding.setItem(viewModel)

        // Without icon params only secondaryImage is given null; primaryThumbnail and thumbnail
        // are not touched in that case.
        if (viewModel.rowIconParams != null)
        {
            // useEnlargedView is checked first, so if both size flags are set, primaryThumbnail
            // gets the icon.
            if (viewModel.useEnlargedView)
            {
                val rowIconParams = viewModel.rowIconParams!!
                // Tint the icon with the theme's brand tint and drop the placeholder
                val typedValue = TypedValue()
                binding.root.context.theme.resolveAttribute(R.attr.logoBrandTint, typedValue, true)
                // SRC_ATOP paints the resolved tint colour over the icon's opaque pixels and keeps
                // its alpha. The params object belongs to the model and is changed in place, so
                // the tint and the zero placeholder stay on the model after bind.
                rowIconParams.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
                rowIconParams.placeholderResId = 0
                binding.primaryThumbnail.applyAttachment(rowIconParams)
            }
            else if (viewModel.useMediumView)
            {
                val rowIconParams = viewModel.rowIconParams!!
                val typedValue = TypedValue()
                binding.root.context.theme.resolveAttribute(R.attr.logoBrandTint, typedValue, true)
                rowIconParams.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
                rowIconParams.placeholderResId = 0
                binding.thumbnail.applyAttachment(rowIconParams)
            }
            else
            {
                val rowIconParams = viewModel.rowIconParams!!
                val typedValue = TypedValue()
                binding.root.context.theme.resolveAttribute(R.attr.logoBrandTint, typedValue, true)
                rowIconParams.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
                rowIconParams.placeholderResId = 0
                binding.secondaryImage.applyAttachment(rowIconParams)
            }
        }
        else
        {
            binding.secondaryImage.applyAttachment(null)
        }

        // The listener reads currentModel at click time, so a recycled holder reports the row it
        // is bound to now.
        binding.root.setOnClickListener(::dispatchRowClick)
    }

    private fun dispatchRowClick(view: View)
    {
        EventBus.getDefault().post(AssetSelectionEvent(this.currentModel))
    }

    // A null offset on the model becomes 0.
    override fun getTopOffset(): Int = currentModel.topOffset ?: 0
}
