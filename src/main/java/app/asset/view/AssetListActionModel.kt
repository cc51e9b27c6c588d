/*
 * Epoxy model for the add-item row. It inflates a FrameLayout, tints the add button's leading
 * drawable with the theme's colorOnPrimary and sends clicks on the whole row to the assigned
 * SwitchClickListener.
 */
package app.asset.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.click.SwitchClickListener
import app.ui.ContextColorResolver
import com.airbnb.epoxy.EpoxyModelWithView
import com.obmevia.sightplanmobile.R

class AssetListActionModel : EpoxyModelWithView<FrameLayout>() {
    /**
     * Read only during bind, so assign it before the model is bound. If it is null, the row gets
     * no click listener.
     */
    var clickListener: SwitchClickListener? = null

    override fun buildView(parent: ViewGroup): FrameLayout {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.asset_list_add_item, parent, false) as FrameLayout

        return view
    }

    override fun bind(rootView: FrameLayout) {
        val addItemButton = rootView.findViewById<TextView>(R.id.addItem)

        // The block runs only when the layout has an addItem view. Otherwise the row gets neither
        // a click listener nor a foreground.
        addItemButton?.run {
            val currentListener = addItemButton.compoundDrawables
            if (currentListener.isNotEmpty()) {
                // Tint the leading compound drawable with the theme's colorOnPrimary
                val imgTint = DrawableCompat.wrap(currentListener[0])
                val value = TypedValue()
                rootView.context.theme.resolveAttribute(R.attr.colorOnPrimary, value, true)
                DrawableCompat.setTint(imgTint, value.data)
            }

            // The listener goes on the whole row, not just the addItem text, so the entire footer
            // area is the touch target.
            rootView.setOnClickListener(clickListener)

            // The foreground drawable id is resolved from the row's own context, so the touch
            // feedback follows its theme.
            rootView.foreground = ContextCompat.getDrawable(rootView.context, ContextColorResolver.resolveForegroundResId(rootView.context))
        }
    }
}
