/*
 * Binds one cost-list row to its view through the Epoxy RecyclerView library, covering the cost
 * title, amount, quantity texts, several nullable display flags, a journal id and seven click or
 * input callbacks. The controller adds the model with addTo, which checks that the two required
 * attributes were marked in assignedAttributes. When a row is shown, handlePreBind validates the
 * model, then either bind(view) pushes every value or bind(view, previous) pushes only what
 * changed, and then handlePostBind adjusts the action area and the text watcher. unbind removes
 * the callbacks again, and reset returns every field to its starting value.
 */
package app.costlist

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.StringAttributeData
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.AnnotatedCostListItemView
import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.AnnotatedCostListItemViewModelBuilder
import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.CostListItemController
import java.util.BitSet

/**
 * One row model that is also its own builder; equals, hashCode and the diffing bind all read the
 * same set of fields, so a new field has to be added to each of them, and to reset and toString
 * too.
 */
class AnnotatedCostListItemModel : EpoxyModel<AnnotatedCostListItemView>(),
    GeneratedModel<AnnotatedCostListItemView>, AnnotatedCostListItemViewModelBuilder {

    /**
     * Required at bind time: populateView and the diffing bind pass it through a non-null
     * assertion, so a null here throws NullPointerException instead of the IllegalStateException
     * raised by addTo.
     */
    @JvmField
    var journalId: String? = null

    /**
     * Holds room for 21 flags marking which attributes were assigned; addTo reads only bits 1 and
     * 9, and reset clears all of them.
     */
    @JvmField
    val assignedAttributes: BitSet = BitSet(21)

    @JvmField
    var costSelected: Boolean = false

    /**
     * The Boolean? flags keep null apart from false: null and false count as different in equals
     * and hashCode, and the view setters receive null as it is.
     */
    @JvmField
    var isMaxQuantity: Boolean? = null

    @JvmField
    var isMinQuantity: Boolean? = null

    @JvmField
    var showQuantitySection: Boolean? = null

    @JvmField
    var showMoreInfo: Boolean? = null

    @JvmField
    var editEnabled: Boolean? = null

    /**
     * Unlike the four text fields below, which are built with the argument 0, costTitle starts
     * from the no-argument constructor; reset rebuilds each field with the same argument it starts
     * with.
     */
    @JvmField
    var costTitle: StringAttributeData = StringAttributeData()

    @JvmField
    var quantityText: StringAttributeData = StringAttributeData(0)

    @JvmField
    var quantityQtyText: StringAttributeData = StringAttributeData(0)

    @JvmField
    var quantityMinMaxText: StringAttributeData = StringAttributeData(0)

    @JvmField
    var costAmount: StringAttributeData = StringAttributeData(0)

    /**
     * The callback fields are compared only by whether they are null, both in equals and hashCode
     * and in the diffing bind, so replacing one non-null callback with another does not count as a
     * change.
     */
    @JvmField
    var titleContainerListener: CostListItemClickListener? = null

    @JvmField
    var checkboxListener: CostListItemClickListener? = null

    @JvmField
    var plusButtonClickListener: CostListItemClickListener? = null

    @JvmField
    var minusButtonClickListener: CostListItemClickListener? = null

    @JvmField
    var moreInfoClickListener: CostListItemClickListener? = null

    @JvmField
    var editClickListener: CostListItemClickListener? = null

    @JvmField
    var quantityListener: CostListItemController? = null

    /**
     * Pushes every attribute to the view, turning each StringAttributeData into a String against
     * the view's context. It runs for a fresh bind and from the diffing bind when the previous
     * model is of another type.
     */
    fun populateView(view: AnnotatedCostListItemView) {
        view.setQuantityQtyText(quantityQtyText.toString(view.context))
        view.setShowMoreInfo(showMoreInfo)
        view.setCostTitle(costTitle.toString(view.context))
        view.setIsMinQuantity(isMinQuantity)
        view.setCheckboxListener(checkboxListener)
        view.setJournalId(journalId!!)
        view.setTitleContainerListener(titleContainerListener)
        view.setPlusButtonClickListener(plusButtonClickListener)
        view.setShowQuantitySection(showQuantitySection)
        view.setQuantityMinMaxText(quantityMinMaxText.toString(view.context))
        // Always false, and description text always null; the diffing bind never sets these two
        // because they cannot differ, and hashCode and toString treat them as fixed.
        view.setShouldUpdateQuantity(false)
        view.setCostSelected(costSelected)
        view.setMinusButtonClickListener(minusButtonClickListener)
        view.setIsMaxQuantity(isMaxQuantity)
        view.setCostAmount(costAmount.toString(view.context))
        view.setMoreInfoClickListener(moreInfoClickListener)
        view.setEditClickListener(editClickListener)
        view.setQuantityListener(quantityListener)
        view.setQuantityText(quantityText.toString(view.context))
        view.setDescriptionText(null)
        view.setEditEnabled(editEnabled)
    }

    /**
     * After the base class registers the model and records its state for debug validation, a
     * missing required attribute throws IllegalStateException; costTitle is checked first, so when
     * both are missing the message names setCostTitle.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
        // Bit 9 is costTitle, bit 1 is journalId; both are required attributes
        val assigned = assignedAttributes
        if (!assigned.get(9)) {
            throw IllegalStateException("A value is required for setCostTitle")
        }
        if (!assigned.get(1)) {
            throw IllegalStateException("A value is required for setJournalId")
        }
    }

    /**
     * Sets a String id through the base id(CharSequence); unlike the id overrides below it returns
     * Unit, so it cannot be chained.
     */
    fun assignId(key: String) {
        super.id(key)
    }

    override fun bind(view: AnnotatedCostListItemView) {
        populateView(view)
    }

    /**
     * Checks the base-class state first, then each value field; StringAttributeData fields use
     * their own equals. Must stay in step with hashCode and with the field checks in the diffing
     * bind.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AnnotatedCostListItemModel) return false
        if (!super.equals(other)) return false
        if (journalId != other.journalId) return false
        if (costSelected != other.costSelected) return false
        if (isMaxQuantity != other.isMaxQuantity) return false
        if (isMinQuantity != other.isMinQuantity) return false
        if (showQuantitySection != other.showQuantitySection) return false
        if (showMoreInfo != other.showMoreInfo) return false
        if (editEnabled != other.editEnabled) return false
        if (costTitle != other.costTitle) return false
        if (quantityText != other.quantityText) return false
        if (quantityQtyText != other.quantityQtyText) return false
        if (quantityMinMaxText != other.quantityMinMaxText) return false
        if (costAmount != other.costAmount) return false
        if ((titleContainerListener == null) != (other.titleContainerListener == null)) return false
        if ((checkboxListener == null) != (other.checkboxListener == null)) return false
        if ((plusButtonClickListener == null) != (other.plusButtonClickListener == null)) return false
        if ((minusButtonClickListener == null) != (other.minusButtonClickListener == null)) return false
        if ((moreInfoClickListener == null) != (other.moreInfoClickListener == null)) return false
        if ((editClickListener == null) != (other.editClickListener == null)) return false
        return (quantityListener == null) == (other.quantityListener == null)
    }

    override fun getDefaultLayout(): Int = R.layout.annotated_cost_list_item_model

    /**
     * Always takes the full row; with a total of 3 spans, every position gets 3.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    /**
     * Runs after either bind. The right action container is hidden only when both icons are GONE;
     * if either icon shows, its visibility is left as it was. The watcher is removed before it is
     * added, so rebinding the same view does not register it twice, and each bind installs a new
     * focus listener.
     */
    override fun handlePostBind(view: AnnotatedCostListItemView, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
        if (view.moreInfoIcon.visibility == View.GONE) {
            if (view.editIcon.visibility == View.GONE) {
                view.rightActionContainer.visibility = View.GONE
            }
        }
        view.quantityInput.removeTextChangedListener(view)
        view.quantityInput.addTextChangedListener(view)
        view.quantityInput.onFocusChangeListener = CostItemFocusListener()
    }

    /**
     * Fails if the model was changed after addTo recorded its state, before any setter touches the
     * view.
     */
    override fun handlePreBind(holder: EpoxyViewHolder, view: AnnotatedCostListItemView, position: Int) {
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                position
        )
    }

    override fun hashCode(): Int {
        // 887503681 is 31^6: the super hash followed by terms that always hash to zero
        var result = super.hashCode() * 887503681
        // Added without a further multiply because the line above already scaled the super hash;
        // with a super hash of 1 and a null journalId, result is 887503681 at this point. Int
        // overflow wraps around, which is harmless for a hash.
        result += journalId?.hashCode() ?: 0
        result = 31 * result + (if (costSelected) 1 else 0)
        result = 31 * result + (isMaxQuantity?.hashCode() ?: 0)
        result = 31 * result + (isMinQuantity?.hashCode() ?: 0)
        result = 31 * result + (showQuantitySection?.hashCode() ?: 0)
        result = 31 * result + (showMoreInfo?.hashCode() ?: 0)
        // 961 is 31^2: skips the always-false shouldUpdateQuantity term
        result = 961 * result + (editEnabled?.hashCode() ?: 0)
        result = 31 * result + costTitle.hashCode()
        result = 31 * result + quantityText.hashCode()
        result = 31 * result + quantityQtyText.hashCode()
        result = 31 * result + quantityMinMaxText.hashCode()
        result = 31 * result + costAmount.hashCode()
        // Callbacks add 1 or 0 for present or absent, matching the presence-only checks in equals.
        result = 31 * result + (if (titleContainerListener != null) 1 else 0)
        result = 31 * result + (if (checkboxListener != null) 1 else 0)
        result = 31 * result + (if (plusButtonClickListener != null) 1 else 0)
        result = 31 * result + (if (minusButtonClickListener != null) 1 else 0)
        result = 31 * result + (if (moreInfoClickListener != null) 1 else 0)
        result = 31 * result + (if (editClickListener != null) 1 else 0)
        result = 31 * result + (if (quantityListener != null) 1 else 0)
        return result
    }

    /**
     * This override and the other visibility, layout, span and id overrides below call the base
     * method and return this, typed as this model's EpoxyModel.
     */
    override fun hide(): EpoxyModel<AnnotatedCostListItemView> {
        super.hide()
        return this
    }

    override fun id(id: Long): EpoxyModel<AnnotatedCostListItemView> {
        super.id(id)
        return this
    }

    override fun layout(layoutRes: Int): EpoxyModel<AnnotatedCostListItemView> {
        super.layout(layoutRes)
        return this
    }

    /**
     * Puts back exactly the starting values from the field declarations, including the 0 argument
     * for the four text fields, and clears the assigned flags; the base reset runs last.
     */
    override fun reset(): EpoxyModel<AnnotatedCostListItemView> {
        assignedAttributes.clear()
        journalId = null
        costSelected = false
        isMaxQuantity = null
        isMinQuantity = null
        showQuantitySection = null
        showMoreInfo = null
        editEnabled = null
        costTitle = StringAttributeData()
        quantityText = StringAttributeData(0)
        quantityQtyText = StringAttributeData(0)
        quantityMinMaxText = StringAttributeData(0)
        costAmount = StringAttributeData(0)
        titleContainerListener = null
        checkboxListener = null
        plusButtonClickListener = null
        minusButtonClickListener = null
        moreInfoClickListener = null
        editClickListener = null
        quantityListener = null
        super.reset()
        return this
    }

    override fun show(): EpoxyModel<AnnotatedCostListItemView> {
        super.show()
        return this
    }

    override fun spanSizeOverride(spanSizeCallback: SpanSizeOverrideCallback?): EpoxyModel<AnnotatedCostListItemView> {
        super.spanSizeOverride(spanSizeCallback)
        return this
    }

    /**
     * The fixed descriptionText and shouldUpdateQuantity entries echo the constants that
     * populateView always sets.
     */
    override fun toString(): String {
        return "AnnotatedCostListItemViewModel_{descriptionText_String=null, journalId_String=" + journalId +
                ", costSelected_Boolean=" + costSelected + ", isMaxQuantity_Boolean=" + isMaxQuantity +
                ", isMinQuantity_Boolean=" + isMinQuantity +
                ", showQuantitySection_Boolean=" + showQuantitySection + ", showMoreInfo_Boolean=" + showMoreInfo +
                ", shouldUpdateQuantity_Boolean=false, editEnabled_Boolean=" + editEnabled +
                ", costTitle_StringAttributeData=" + costTitle +
                ", quantityText_StringAttributeData=" + quantityText +
                ", quantityQtyText_StringAttributeData=" + quantityQtyText +
                ", quantityMinMaxText_StringAttributeData=" + quantityMinMaxText +
                ", costAmount_StringAttributeData=" + costAmount +
                ", titleContainerListener_OnClickListener=" + titleContainerListener +
                ", checkboxListener_OnClickListener=" + checkboxListener +
                ", plusButtonClickListener_OnClickListener=" + plusButtonClickListener +
                ", minusButtonClickListener_OnClickListener=" + minusButtonClickListener +
                ", moreInfoClickListener_OnClickListener=" + moreInfoClickListener +
                ", editClickListener_OnClickListener=" + editClickListener +
                ", quantityListener_CostListItemInputListener=" + quantityListener + "}" + super.toString()
    }

    /**
     * Detaches every callback and the text watcher, so a recycled view cannot call into this
     * model's callbacks; texts and flags stay on the view until the next bind overwrites them.
     */
    override fun unbind(view: AnnotatedCostListItemView) {
        view.setTitleContainerListener(null)
        view.setCheckboxListener(null)
        view.setPlusButtonClickListener(null)
        view.setMinusButtonClickListener(null)
        view.setMoreInfoClickListener(null)
        view.setEditClickListener(null)
        view.setQuantityListener(null)
        view.quantityInput.removeTextChangedListener(view)
    }

    /**
     * Calls a setter only when this model's value differs from the previous model's, which skips
     * redundant view updates on a rebind.
     */
    override fun bind(view: AnnotatedCostListItemView, previouslyBoundModel: EpoxyModel<*>) {
        previouslyBoundModel.let {
            // A previous model of any other type gets no diffing; the else branch falls back to a
            // full populateView.
            when (it) {
                is AnnotatedCostListItemModel -> {
                    if (quantityQtyText != it.quantityQtyText)
                        view.setQuantityQtyText(quantityQtyText.toString(view.context))
                    if (showMoreInfo != it.showMoreInfo)
                        view.setShowMoreInfo(showMoreInfo)
                    if (costTitle != it.costTitle)
                        view.setCostTitle(costTitle.toString(view.context))
                    if (isMinQuantity != it.isMinQuantity)
                        view.setIsMinQuantity(isMinQuantity)
                    if ((checkboxListener == null) != (it.checkboxListener == null))
                        view.setCheckboxListener(checkboxListener)
                    // Reached only when the two journalId values differ, and it throws here if the
                    // new value is null.
                    if (journalId != it.journalId)
                        view.setJournalId(journalId!!)
                    if ((titleContainerListener == null) != (it.titleContainerListener == null))
                        view.setTitleContainerListener(titleContainerListener)
                    if ((plusButtonClickListener == null) != (it.plusButtonClickListener == null))
                        view.setPlusButtonClickListener(
                            plusButtonClickListener
                        )
                    if (showQuantitySection != it.showQuantitySection)
                        view.setShowQuantitySection(showQuantitySection)
                    if (quantityMinMaxText != it.quantityMinMaxText)
                        view.setQuantityMinMaxText(quantityMinMaxText.toString(view.context))
                    if (costSelected != it.costSelected)
                        view.setCostSelected(costSelected)
                    if ((minusButtonClickListener == null) != (it.minusButtonClickListener == null))
                        view.setMinusButtonClickListener(minusButtonClickListener)
                    if (isMaxQuantity != it.isMaxQuantity)
                        view.setIsMaxQuantity(isMaxQuantity)
                    if (costAmount != it.costAmount)
                        view.setCostAmount(costAmount.toString(view.context))
                    if ((moreInfoClickListener == null) != (it.moreInfoClickListener == null))
                        view.setMoreInfoClickListener(moreInfoClickListener)
                    if ((editClickListener == null) != (it.editClickListener == null))
                        view.setEditClickListener(editClickListener)
                    if ((quantityListener == null) != (it.quantityListener == null))
                        view.setQuantityListener(quantityListener)
                    if (quantityText != it.quantityText)
                        view.setQuantityText(quantityText.toString(view.context))
                    if (editEnabled != it.editEnabled)
                        view.setEditEnabled(editEnabled)
                }
                else -> populateView(view)
            }
        }
    }

    /**
     * The ids are spread back into the base vararg, so the base class receives them as separate
     * values, not as one array.
     */
    override fun id(vararg ids: Number?): EpoxyModel<AnnotatedCostListItemView> {
        super.id(*ids)
        return this
    }

    /**
     * Passing false has the same effect as calling hide; the base class keeps the flag, which is
     * part of the state the pre-bind and post-bind checks validate.
     */
    override fun show(show: Boolean): EpoxyModel<AnnotatedCostListItemView> {
        super.show(show)
        return this
    }

    override fun id(id1: Long, id2: Long): EpoxyModel<AnnotatedCostListItemView> {
        super.id(id1, id2)
        return this
    }

    override fun id(key: CharSequence?): EpoxyModel<AnnotatedCostListItemView> {
        super.id(key)
        return this
    }

    override fun id(key: CharSequence?, vararg otherKeys: CharSequence?): EpoxyModel<AnnotatedCostListItemView> {
        super.id(key, *otherKeys)
        return this
    }

    override fun id(key: CharSequence?, id: Long): EpoxyModel<AnnotatedCostListItemView> {
        super.id(key, id)
        return this
    }
}
