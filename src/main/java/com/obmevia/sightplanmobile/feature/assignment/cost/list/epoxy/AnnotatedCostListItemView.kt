/*
 * Epoxy row for one cost, with a selection checkbox, title and amount, optional edit and more-info
 * icons, and a quantity section holding a plus/minus control and a typed field. Epoxy's generated
 * model pushes each annotated prop into its setter, which writes straight to the views bound in
 * onFinishInflate. The row is its own text watcher: typed text is reduced to digits and sent with
 * the row's journal id to inputListener. Taps on the buttons and icons go to callbacks the model
 * supplies.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy

import app.ui.ContextColorResolver

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.cost.list.CostListItemInputListener
import com.obmevia.sightplanmobile.sharedui.PlusMinusControl

@ModelView
class AnnotatedCostListItemView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleInt), TextWatcher, View.OnClickListener {

    lateinit var checkBox: CheckBox
    lateinit var costTitle: TextView
    lateinit var costAmount: TextView
    lateinit var editIcon: ImageView
    lateinit var quantityInput: EditText
    lateinit var quantityQtyText: TextView
    lateinit var quantityMinMaxText: TextView
    lateinit var moreInfoIcon: ImageView
    lateinit var plusMinusButton: PlusMinusControl
    lateinit var quantitySection: Group
    lateinit var costTitleContainer: View
    lateinit var rightActionContainer: View
    lateinit var quantityContainer: View

    /**
     * Last flags from setIsMaxQuantity and setIsMinQuantity; a null prop stores false, which keeps
     * that button enabled.
     */
    var isMaximum: Boolean = false
    var isMinimum: Boolean = false

    /**
     * Must be set before any quantity text change reaches onTextChanged, since reading this
     * lateinit field unset throws.
     */
    private lateinit var journalId: String
    var inputListener: CostListItemInputListener? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        ContextColorResolver.getDrawable(context, R.drawable.ic_lib_core_add_24dp).mutate()
        ContextColorResolver.getDrawable(context, R.drawable.ic_lib_core_minus_24dp).mutate()
    }

    /**
     * Runs after every edit, programmatic ones included. Appending a space to an emptied field
     * re-enters the watcher: onTextChanged reduces " " to an empty string and reports nothing, and
     * this pass then finds the text non-empty, so the recursion stops after one round.
     */
    override fun afterTextChanged(s: Editable?) {
        quantityInput.setTextIsSelectable(true)

        // Keep the field non-empty and the cursor at its end
        if (quantityInput.text.isEmpty()) quantityInput.append(" ")
        quantityInput.setSelection(quantityInput.text.length)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Tapping the quantity wrapper focuses the field and opens the soft keyboard; clicks from any
     * other view are ignored.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.costLineItem_no_focus_wrapper_constraintLayout -> {
                    quantityInput.requestFocus()
                    SoftKeyboardHelper.showKeyboard(quantityInput)
                }
                else -> Unit
            }
        }
    }

    /**
     * Every lateinit view is bound here, so any prop setter called before inflation finishes
     * throws. The wrapper's click listener and the input's text watcher are registered here too.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        checkBox = findViewById(R.id.cost_select_checkBox)
        costTitle = findViewById(R.id.cost_title_textView)
        costAmount = findViewById(R.id.cost_amount_textView)
        quantityInput = findViewById(R.id.quantity_EditText)
        quantityQtyText = findViewById(R.id.quantity_item_value)
        quantityMinMaxText = findViewById(R.id.quantity_min_max_value)
        moreInfoIcon = findViewById(R.id.costlist_more_info_imageView)
        editIcon = findViewById(R.id.costlist_edit_imageView)
        plusMinusButton = findViewById(R.id.costlist_plusMinusControl)
        quantitySection = findViewById(R.id.costlist_quantityGroup)
        costTitleContainer = findViewById(R.id.costlist_title_constraintLayout)
        rightActionContainer = findViewById(R.id.costLineItem_action_constraintLayout)
        quantityContainer = findViewById(R.id.costLineItem_no_focus_wrapper_constraintLayout)
        quantityContainer.setOnClickListener(this)
        quantityInput.addTextChangedListener(this)
    }

    /**
     * Example: "a0070" loses the letter to give "0070", then the lookahead-guarded pattern strips
     * leading zeros but keeps the last digit, giving "70"; "000" becomes "0". Text without digits,
     * such as the padding space, ends blank and is not reported.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Keep digits only and strip leading zeros
        val text = s.toString()
            .replace(Regex("\\D+"), "")
            .replaceFirst(Regex("^0+(?!$)"), "")
        if (text.isNotBlank()) {
            inputListener?.onQuantityUpdate(text, journalId)
        }
    }

    /**
     * Only the click is forwarded; the checked state shown after the next bind comes from
     * setCostSelected.
     */
    @CallbackProp
    fun setCheckboxListener(clickListener: View.OnClickListener?) {
        checkBox.setOnClickListener(clickListener)
    }

    @TextProp
    fun setCostAmount(cost: CharSequence?) {
        // A null or empty amount hides the text view instead of leaving an empty gap.
        costAmount.visibility = if (cost.isNullOrEmpty()) View.GONE else View.VISIBLE
        costAmount.text = cost
    }

    @ModelProp
    fun setCostSelected(selected: Boolean) {
        checkBox.isChecked = selected
    }

    @TextProp
    fun setCostTitle(title: CharSequence) {
        costTitle.text = title
    }

    @ModelProp
    fun setDescriptionText(text: String?) {
        // Intentionally empty
    }

    @CallbackProp
    fun setEditClickListener(clickListener: View.OnClickListener?) {
        editIcon.setOnClickListener(clickListener)
    }

    @ModelProp
    fun setEditEnabled(enabled: Boolean?) {
        // Enabling also shows the shared right action container, but disabling hides only the
        // icon, so the container keeps whatever visibility setShowMoreInfo gave it.
        if (enabled == true) {
            rightActionContainer.visibility = View.VISIBLE
            editIcon.visibility = View.VISIBLE
        } else {
            editIcon.visibility = View.GONE
        }
    }

    @ModelProp
    fun setIsMaxQuantity(isMax: Boolean?) {
        this.isMaximum = isMax ?: false
        plusMinusButton.setPlusEnabled(!this.isMaximum)
    }

    @ModelProp
    fun setIsMinQuantity(isMin: Boolean?) {
        this.isMinimum = isMin ?: false
        plusMinusButton.setMinusEnabled(!this.isMinimum)
    }

    @ModelProp
    fun setJournalId(journalId: String) {
        this.journalId = journalId
    }

    @CallbackProp
    fun setMinusButtonClickListener(clickListener: View.OnClickListener?) {
        plusMinusButton.setMinusButtonListener(clickListener)
    }

    @CallbackProp
    fun setMoreInfoClickListener(clickListener: View.OnClickListener?) {
        moreInfoIcon.setOnClickListener(clickListener)
    }

    @CallbackProp
    fun setPlusButtonClickListener(clickListener: View.OnClickListener?) {
        plusMinusButton.setPlusButtonListener(clickListener)
    }

    @CallbackProp
    fun setQuantityListener(listener: CostListItemInputListener?) {
        this.inputListener = listener
    }

    @TextProp
    fun setQuantityMinMaxText(text: CharSequence?) {
        quantityMinMaxText.text = text
    }

    @TextProp
    fun setQuantityQtyText(text: CharSequence?) {
        quantityQtyText.text = text
    }

    @TextProp
    fun setQuantityText(text: CharSequence?) {
        // setText also fires this view's text watcher, so a bound quantity containing digits is
        // reported to inputListener just like typed input.
        quantityInput.setText(text)
    }

    @ModelProp
    fun setShouldUpdateQuantity(bool: Boolean) {
        // Intentionally empty
    }

    @ModelProp
    fun setShowMoreInfo(enabled: Boolean?) {
        if (enabled == true) {
            rightActionContainer.visibility = View.VISIBLE
            moreInfoIcon.visibility = View.VISIBLE
        } else {
            moreInfoIcon.visibility = View.GONE
        }
    }

    @ModelProp
    fun setShowQuantitySection(enabled: Boolean?) {
        // Null counts as false and hides the whole quantity group.
        quantitySection.visibility = if (enabled == true) View.VISIBLE else View.GONE
    }

    @CallbackProp
    fun setTitleContainerListener(clickListener: View.OnClickListener?) {
        costTitleContainer.setOnClickListener(clickListener)
    }

}
