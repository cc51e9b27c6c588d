/*
 * Passes a view and a padding flag to Coil's ViewSizeResolver, which does the measuring, and adds
 * value equality so that two resolvers for the same view and flag compare and hash as equal.
 */
package sizing

import android.view.View
import coil.size.ViewSizeResolver

class ViewBoundsResolver(
    override val view: View,
    override val subtractPadding: Boolean
) : ViewSizeResolver<View> {

    override fun equals(other: Any?): Boolean {
        return this === other || other is ViewBoundsResolver &&
            view == other.view && subtractPadding == other.subtractPadding
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + subtractPadding.hashCode()
        return result
    }
}
