package app.subtask.epoxy

import android.view.ViewParent
import app.headers.SubtaskGroupHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener

/**
 * A section header row of an Epoxy list: shows [headerItemData] in the subtask group layout and
 * reports taps to [headerClickListener]. Its id is the header id.
 */
class HeaderRowModel(
    val headerItemData: HeaderItemData,
    val headerClickListener: HeaderClickListener
) : EpoxyModelWithHolder<SubtaskGroupHolder>() {

    init {
        id(headerItemData.headerId.toLong())
    }

    override fun createNewHolder(parent: ViewParent): SubtaskGroupHolder = SubtaskGroupHolder()

    override fun getDefaultLayout(): Int = R.layout.subtasks_group

    override fun bind(holder: SubtaskGroupHolder) {
        holder.bindHeader(headerItemData, false, headerClickListener)
    }

    /** A rebind animates the chevron from its previous state. */
    override fun bind(holder: SubtaskGroupHolder, previouslyBoundModel: EpoxyModel<*>) {
        holder.bindHeader(headerItemData, true, headerClickListener)
    }

    /** What the header shows beyond the data class's own fields, which its equality leaves out. */
    private val shownState
        get() = Triple(headerItemData.expanded, headerItemData.groupCount, headerItemData.bottomBorderVisible)

    override fun equals(other: Any?): Boolean =
        other is HeaderRowModel && super.equals(other) && headerItemData == other.headerItemData &&
            shownState == other.shownState

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + headerItemData.hashCode()) + shownState.hashCode()
}
