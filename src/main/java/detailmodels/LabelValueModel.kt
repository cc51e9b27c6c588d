package detailmodels

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel

/**
 * One "label: value" row of a detail list (the task's custom fields). The row is built in code:
 * the label above the value, or side by side when [compact].
 */
class LabelValueModel : EpoxyModel<LinearLayout>() {

    private var index = 0
    private var label: CharSequence? = null
    private var value: CharSequence? = null

    @JvmField
    var compact = false

    /** The row's position among its rows; it also keys the row. */
    fun index(index: Int): LabelValueModel {
        this.index = index
        id("label-value-row", index.toLong())
        return this
    }

    fun label(label: CharSequence?): LabelValueModel {
        this.label = label
        return this
    }

    fun value(value: CharSequence?): LabelValueModel {
        this.value = value
        return this
    }

    override fun getDefaultLayout(): Int = 0

    // Built in code, so the view type is this class's own rather than a layout id.
    override fun getViewType(): Int = LabelValueModel::class.java.name.hashCode()

    override fun buildView(parent: ViewGroup): View {
        val context = parent.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(TextView(context))
            addView(TextView(context))
        }
    }

    override fun bind(view: LinearLayout) {
        view.orientation = if (compact) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        val labelView = view.getChildAt(0) as TextView
        val valueView = view.getChildAt(1) as TextView
        labelView.text = if (compact && label != null) "$label: " else label
        valueView.text = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelValueModel || !super.equals(other)) return false
        return index == other.index && compact == other.compact &&
            label?.toString() == other.label?.toString() && value?.toString() == other.value?.toString()
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + index
        result = 31 * result + (label?.toString()?.hashCode() ?: 0)
        result = 31 * result + (value?.toString()?.hashCode() ?: 0)
        result = 31 * result + if (compact) 1 else 0
        return result
    }
}
