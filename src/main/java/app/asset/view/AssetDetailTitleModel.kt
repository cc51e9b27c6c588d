/*
 * Epoxy model showing a bold 18sp title in a TextView built in code rather than inflated.
 * buildView styles the view once, taking the text color from a theme attribute and padding scaled
 * by density, and bind only sets the text. Equality and hash use the title alone, and every
 * instance shares one fixed id.
 */
package app.asset.view

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithView
import com.obmevia.sightplanmobile.R
import ly.img.android.pesdk.backend.decoder.ImageSource

class AssetDetailTitleModel(val title: String) : EpoxyModelWithView<TextView>() {
    init {
        id("asset-detail-title")
    }

    override fun bind(view: TextView) {
        view.text = title
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AssetDetailTitleModel) return false

        return other.title == title
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun buildView(parent: ViewGroup): TextView {
        val textView = TextView(parent.context)
        textView.textSize = 18f
        textView.typeface = Typeface.DEFAULT_BOLD
        val typedValue = TypedValue()
        parent.context.theme.resolveAttribute(R.attr.assetDetailSectionTitleColor, typedValue, true)
        textView.setTextColor(typedValue.data)
        val dpValue = 15
        val d: Float = ImageSource.getResources().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 15dp gives
        // 39.375 + 0.5 → 39 px and 20dp gives 52.5 + 0.5 → 53 px.
        val horizontalpadding = (dpValue * d + 0.5f).toInt()
        val verticalpadding = (20 * d + 0.5f).toInt()

        textView.setPadding(
            horizontalpadding,
            verticalpadding,
            horizontalpadding,
            verticalpadding
        )
        return textView
    }
}
