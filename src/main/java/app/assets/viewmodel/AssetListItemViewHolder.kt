/*
 * Binds one asset row of a RecyclerView: the caller hands it an image request, a name and a
 * subtitle, then picks enabled or disabled colors for the row. Each setter writes both of its
 * branches, visible and gone. So a recycled holder is fully reset as long as the adapter calls
 * every setter again for the new item. Colors are read from the current theme's attributes, so the
 * row follows whatever theme the context carries.
 */
package app.assets.viewmodel

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AssetListItemBinding2
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener

/**
 * The binding's root becomes the holder's itemView; the click listener is only stored here and is
 * not wired to any view.
 */
class AssetListItemViewHolder(
    val binding: AssetListItemBinding2,
    val itemClickListener: AssetListItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A request with no url hides the whole image container and leaves the icon view untouched, so
     * a recycled row keeps its old image while hidden.
     */
    fun bindAsset(request: ImageRequestBuilder) {
        if (request.url != null) {
            binding.content.setPadding(0, 0, 0, 0)
            binding.imageContainer.visibility = View.VISIBLE
            binding.icon.bind(request)
        } else {
            // setPadding takes raw pixels, so the 32 px left inset stands in for the hidden image
            // and is not scaled by screen density.
            binding.content.setPadding(32, 0, 0, 0)
            binding.imageContainer.visibility = View.GONE
        }
    }

    fun setName(name: String?) {
        if (name.isNullOrEmpty()) {
            binding.name.visibility = View.GONE
        } else {
            binding.name.text = name
            binding.name.visibility = View.VISIBLE
        }
    }

    /**
     * Icon and title both resolve contentColor, the subtitle resolves unselectedTabColor; the
     * `true` flag follows references until a final value is in TypedValue.data.
     */
    fun applyEnabledColors() {
        binding.root.context.let {
            val iconValue = TypedValue()
            it.theme.resolveAttribute(R.attr.contentColor, iconValue, true)
            val colorIcon = iconValue.data
            val titleValue = TypedValue()
            it.theme.resolveAttribute(R.attr.contentColor, titleValue, true)
            val colorTitle = titleValue.data
            val subtitleValue = TypedValue()
            it.theme.resolveAttribute(R.attr.unselectedTabColor, subtitleValue, true)
            val colorSubtitle = subtitleValue.data
            binding.icon.setColorFilter(colorIcon)
            binding.name.setTextColor(colorTitle)
            binding.subtitle.setTextColor(colorSubtitle)
        }
    }

    fun setSubtitle(subtitle: String?) {
        if (subtitle.isNullOrEmpty()) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = subtitle
        }
    }

    /**
     * The disabled look gives icon and name the same disabledColor; only the subtitle keeps
     * unselectedTabColor, as in the enabled state.
     */
    fun applyDisabledColors() {
        binding.root.context.let {
            val headerValue = TypedValue()
            it.theme.resolveAttribute(R.attr.disabledColor, headerValue, true)
            val colorHeader = headerValue.data
            val paragraphValue = TypedValue()
            it.theme.resolveAttribute(R.attr.unselectedTabColor, paragraphValue, true)
            val colorParagraph = paragraphValue.data
            binding.icon.setColorFilter(colorHeader)
            binding.name.setTextColor(colorHeader)
            binding.subtitle.setTextColor(colorParagraph)
        }
    }
}
