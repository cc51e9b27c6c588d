package headers

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel

/**
 * Section header rows of detail lists: a bold title line above the section's rows.
 */
object HeaderModels {

    @JvmStatic
    fun create(title: String): EpoxyModel<TextView> = HeaderModel(title)

    private class HeaderModel(private val title: String) : EpoxyModel<TextView>() {

        init {
            id("section-header", title)
        }

        override fun getDefaultLayout(): Int = 0

        // Built in code, so the view type is this class's own rather than a layout id.
        override fun getViewType(): Int = HeaderModel::class.java.name.hashCode()

        override fun buildView(parent: ViewGroup): View {
            val context = parent.context
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
            return TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding / 2)
                setTypeface(typeface, Typeface.BOLD)
            }
        }

        override fun bind(view: TextView) {
            view.text = title
        }

        override fun equals(other: Any?): Boolean =
            this === other || (other is HeaderModel && super.equals(other) && title == other.title)

        override fun hashCode(): Int = 31 * super.hashCode() + title.hashCode()
    }
}
