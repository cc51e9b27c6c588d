/*
 * Supplies the one-row "asset IDs" category of the asset filter list: a header above the row, a
 * row showing the current asset ID mode with a linked help subtitle, and a tap that opens the
 * ASSET_ID sub-screen. The init block stores the filter settings and takes the context from
 * parentView, and both headerViewForPosition and bindCategoryItem depend on them. A tap reaches
 * the navigator through the filter adapter's weak reference and its tertiaryListener, so it does
 * nothing once either is gone.
 */
package app.assets.filter2

import android.graphics.Rect
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanlib.model.asset.AssetIdTypes
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder as FilterViewHolder
import com.obmevia.sightplanmobile.shared.filtering.FilterCategory

/**
 * parentView must not be null, because init dereferences it with !! to get the context; a null
 * parent throws at construction.
 */
class AssetIdCategoryAdapter(val parentView: ViewGroup?, assetFilterSettings: AssetListFilterSettings) : FilterCategory() {

    open override fun headerViewForPosition(position: Int): View {
        val ctx = context
        val minHeight = standardHeaderHeight
        // The header is inflated under parentView with standardHeaderHeight as its minimum height,
        // and only its label text is filled in here.
        val view = createHeaderView(ctx, parentView, R.layout.list_selector_header, minHeight)
        val headerText = view.findViewById<TextView>(R.id.selector_label)
        headerText.text = view.context.getString(R.string.text_asset_list_asset_ids)
        return view
    }

    override fun bindCategoryItem(holder: RecyclerView.ViewHolder?, position: Int) {

        val fvh = holder as FilterViewHolder
        bindSeparators(fvh, position)
        fvh.largeIconView.visibility = View.GONE
        val layout = fvh.borderLayout
        layout.visibility = View.GONE

        val iconView: ImageView = newDrawableContainer(context)

        // Casting to AssetListFilterSettings means binding fails with ClassCastException if
        // filterSettings holds another settings type.
        val t = (filterSettings as AssetListFilterSettings).assetIdMode

        // Each of the three AssetIdTypes values maps to its own label; for example, NONE shows
        // strNoAddressModeLabel.
        fvh.titleView.text =
        StringBuilder(5)
            .append(
                when(t) {
                    AssetIdTypes.APPLIED -> context.getString(R.string.strAppliedAddressModeAsset)
                    AssetIdTypes.NONE -> context.getString(R.string.strNoAddressModeLabel)
                    AssetIdTypes.BOTH -> context.getString(R.string.strAssetAddressMode)
                }
            )


        layout.addView(iconView)

        fvh.titleView.setTextColor(FilterCategory.NORMAL_COLOR)
        fvh.titleView.setPadding(0, Device.dpToPx(6), 0, Device.dpToPx(6))

        // LinkMovementMethod together with setLinksClickable makes the anchor in the HTML help
        // text respond to taps; without them the link is drawn but inert.
        fvh.subtitleView.movementMethod = LinkMovementMethod.getInstance()
        fvh.subtitleView.setLinksClickable(true)
        // The help string takes the help-article Uri as its format argument, and the result is
        // parsed as HTML in legacy mode (flag 0).
        fvh.subtitleView.text = Html.fromHtml(
            context.getString(
                R.string.strAdditionaIdCategoryHelp,
                Uri.parse("https://help.example/en/articles/6066115-asset-ids")
            ), 0
        )
        fvh.subtitleView.visibility = View.VISIBLE
        fvh.titleView.setPaddingRelative(Device.dpToPx(8), 0, Device.dpToPx(8), 0)
        fvh.subtitleView.setPaddingRelative(Device.dpToPx(8), 0, Device.dpToPx(8), 0)
        iconView.setImageDrawable(FilterCategory.arrowSubnavigationChevron)


        // Records this holder as the category's first view holder; because the category has one
        // item, it is also the only holder.
        firstViewHolderInCategory = fvh
    }


    override fun getViewTypeForPosition(position: Int): Int {
        return 4
    }

    override fun categoryItemSelected(viewHolder: FilterViewHolder?, view: View?) {
        // If the adapter has been collected or has no tertiaryListener, the tap is ignored.
        // Otherwise the listener's target is cast to FilterStackFragment and asked to open
        // ASSET_ID with no id list and no parent.
        filterAdapterWeakReference.get()?.tertiaryListener?.let {
            (it.get() as FilterStackFragment<*, *>?)?.moveForwardToNewFilterScreen(
                FilterScreenType.ASSET_ID, null, null)
        }
    }

    override fun viewForPosition(position: Int): View? {
        return null
    }

    override fun itemsInCategory(): Int {
        // There is exactly one row, so rangeStart is both the first and the last index of this
        // category.
        return 1
    }

    override fun hasHeaderForPosition(position: Int): Boolean {
        return position == rangeStart
    }

    override fun setViewOffsets(outRect: Rect?, dataIndex: Int) {
        // Only the first row gets a 48dp top offset, which leaves room for the header. When
        // dataIndex equals rangeStart, outRect becomes (0, 48dp, 0, 0); any other index leaves
        // outRect unchanged.
        if(dataIndex == rangeStart && outRect != null) {
            outRect.set(0, Device.dpToPx(48), 0, 0)
        }
    }

    override fun filterSettingsChanged() {

    }

    override fun configureAfterInit() {
    }

    init {
        // This must be set before any bind, because bindCategoryItem reads assetIdMode from
        // filterSettings.
        filterSettings = assetFilterSettings
        context = parentView!!.context
    }
}
