package app.selection

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obmevia.sightplanlib.model.tags.TagDisplayTarget
import java.util.Locale

/**
 * Setters the generated bindings call for visibility flags and tag lists.
 */
object BindingAdapters {

    /** Shows [view] when [visible], else removes it from the layout. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisibility(view: View, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun setFlag(view: View, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun showIf(view: View, visible: Boolean) = setVisible(view, visible)

    /** Fills [container] with one label per tag, in the device language. */
    @JvmStatic
    fun setTags(container: ViewGroup, tags: List<TagDisplayTarget>?) {
        container.removeAllViews()
        val language = Locale.getDefault().language
        tags?.forEach { tag ->
            val label = TextView(container.context)
            label.text = tag.getDisplayName(language)
            label.tag = tag.tagId
            container.addView(label)
        }
    }

    @JvmStatic
    fun bindTags(container: ViewGroup, tags: List<TagDisplayTarget>?) = setTags(container, tags)
}
