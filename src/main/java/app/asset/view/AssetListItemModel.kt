/*
 * Epoxy model that shows one asset row inside a swipeable layout inflated from a layout resource.
 * bind looks up the child views on every call and fills name, place, time delta, an optional
 * status icon and an optional tinted condition badge from the AssetListItem. Row taps go to the
 * mutable clickListener as an AssetListClickEvent only when the asset allows viewing details. The
 * id comes from the asset id, and equality and hash use the asset alone, so assigning a different
 * clickListener does not change how the model compares.
 */
package app.asset.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.ContextColorResolver
import com.airbnb.epoxy.EpoxyModelWithView
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import app.event.AssetListClickEvent
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.listItems.AssetListItemClickListener

class AssetListItemModel(
    val asset: AssetListItem
) : EpoxyModelWithView<SwipeLayout>() {

    /**
     * Read when the row is tapped, not during bind, so it may be assigned after bind; while it is
     * null, taps do nothing.
     */
    var clickListener: AssetListItemClickListener? = null

    init {
        id(asset.id)
    }

    override fun buildView(parent: ViewGroup): SwipeLayout {
        return LayoutInflater.from(parent.context).inflate(R.layout.listitem_asset_swipe, parent, false) as SwipeLayout
    }


    override fun bind(view: SwipeLayout) {
        val iconImg = view.findViewById<FetchingDraweeView>(R.id.assetIcon)
        val assetName = view.findViewById<TextView>(R.id.assetName)
        val locNameText = view.findViewById<TextView>(R.id.locName)
        val conditionContainer = view.findViewById<FrameLayout>(R.id.assetListConditionContainer)
        val conditionText = view.findViewById<TextView>(R.id.assetListConditionText)
        val timeDeltaText = view.findViewById<TextView>(R.id.assetTimeDelta)

        val expander = view.findViewById<ImageView>(R.id.assetListDetailExpander)
        assetName.text = asset.name
        locNameText.text = asset.placeName
        timeDeltaText.text = asset.timeDelta

        // A null shouldViewDetails counts as false, and the listener is cleared explicitly so a
        // recycled view does not keep a handler from an earlier row.
        if (asset.shouldViewDetails == true) {
            view.setOnClickListener {
                clickListener?.onListItemClick(AssetListClickEvent(asset.id, asset.locationId))
            }
        } else {
            view.setOnClickListener(null)
        }

        val typedValue = TypedValue()
        view.context.theme.resolveAttribute(R.attr.assetPlaceholderDrawable, typedValue, true)
        // The placeholder resource id comes from the theme attribute resolved above, and apply
        // changes the asset's own imageParams object before it is passed on.
        iconImg.applyAttachment(asset.imageParams.apply {
            // replace the preset placeholder with the one from the current theme
            placeholderDrawable = null
            placeholderResId = typedValue.resourceId
        })


        if (asset.statusIcon != null) {
            expander.visibility = View.VISIBLE
            expander.setImageDrawable(ContextCompat.getDrawable(view.context, asset.statusIcon))
        } else {
            expander.visibility = View.GONE
        }

        // The badge appears only when the text is non-empty and both colors are set; in every
        // other case the whole container is hidden.
        if (asset.conditionText.isNullOrEmpty() || asset.conditionColor == null || asset.conditionTextColor == null) {
            conditionContainer.visibility = View.GONE
        } else {
            conditionContainer.visibility = View.VISIBLE
            conditionText.setTextColor(asset.conditionTextColor!!)
            conditionText.text = asset.conditionText
            conditionText.textSize = 13f

            val tintedCondition =
                ContextColorResolver.getDrawable(view.context, R.drawable.condition_ring)
            tintedCondition.setTint(asset.conditionColor!!)

            conditionContainer.background = tintedCondition
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AssetListItemModel) return false
        return other.asset == asset
    }

    override fun hashCode(): Int {
        return asset.hashCode()
    }
}
