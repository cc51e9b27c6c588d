package comments

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithView
import com.obmevia.sightplanmobile.R

/**
 * The comments section's row when a task (or project) has no comments yet: one line of text that
 * names which of the two it is.
 */
class NoCommentsMessageModel : EpoxyModelWithView<TextView>() {

    @JvmField
    var isProject: Boolean = false

    override fun buildView(parent: ViewGroup): TextView {
        val textView = TextView(parent.context)
        textView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.gravity = Gravity.CENTER
        return textView
    }

    override fun bind(view: TextView) {
        view.setText(if (isProject) R.string.task_detail_no_project_comments else R.string.task_detail_no_task_comments)
    }

    override fun equals(other: Any?): Boolean =
        other is NoCommentsMessageModel && super.equals(other) && isProject == other.isProject

    override fun hashCode(): Int = super.hashCode() * 31 + (if (isProject) 1 else 0)
}
