/*
 * Represents one selectable permission row, bound into a MaterialRowSelectableHolder through the
 * shared selectable-row interface. The row shows one line of text with a small icon and no
 * subheading, user ring or subnavigation. Tapping it posts a PTEPermissionSelectionEvent carrying
 * its row id on the default EventBus. equals and hashCode let Epoxy's diffing notice when
 * selection or text changes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import android.view.ViewParent
import app.remotefetch.ImageRequestBuilder
import app.status.MaterialRowSelectableHolder
import app.status.RowIconSize
import app.status.RowMode
import app.status.SubnavigationMode
import app.ui.ringimage.RingStyle
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.EpoxyHolderModelMaterialRowSelectable
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * rowId becomes the event payload on click. PTESelectionProvider fills both it and the Epoxy id
 * from the permission's usableName.
 */
class PTEEpoxyModel(private val rowId: String, private val mainTextDisplaySequence: CharSequence) :
    EpoxyModelWithHolder<MaterialRowSelectableHolder>(), EpoxyHolderModelMaterialRowSelectable {

    var rowIconParams: ImageRequestBuilder? = null

    /**
     * Part of equals and hashCode, so a flipped selection makes Epoxy treat the row as changed and
     * rebind it.
     */
    var isSelected = false

    fun getRowId() = rowId

    override fun getIsSelected() = isSelected

    override fun getMainTextDisplaySequence() = mainTextDisplaySequence

    override fun getSubheadingTextDisplaySequence(): CharSequence? = null

    override fun getUserDisplayParams(): RingStyle? = null

    override fun getImageParams() = rowIconParams

    override fun getRowIconSize() = RowIconSize.FalseSmall

    override fun getRowMode() = RowMode.OneLine

    override fun getSubnavigationMode() = SubnavigationMode.None

    override fun onSubnavigationClicked() {
        Timber.e("There is no SubNavigation available in user selection!")
    }

    override fun onRowClicked() {
        EventBus.getDefault().post(PTEPermissionSelectionEvent(rowId))
    }

    override fun getDefaultLayout(): Int {
        return R.layout.material_row_selectable
    }

    /**
     * rowIconParams and rowId are not compared, so a changed icon alone does not count as a
     * different model.
     */
    override fun equals(other: Any?): Boolean {
        if (!super.equals(other)) return false
        if (other !is PTEEpoxyModel) return false
        if (isSelected != other.isSelected) return false
        if (mainTextDisplaySequence != other.mainTextDisplaySequence)
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + mainTextDisplaySequence.hashCode()
        return result
    }

    override fun createNewHolder(parent: ViewParent) = MaterialRowSelectableHolder()

    override fun bind(holder: MaterialRowSelectableHolder) {
        holder.bindModel(this)
    }
}
