/*
 * Epoxy row view with a radio button and two texts, whose model class Epoxy generates from the
 * annotated setters. onFinishInflate assigns the lateinit child views, so it must run before any
 * setter. Clicks on the root view or the radio button report the stored selection id to the
 * listener.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView(defaultLayout = R.layout.epoxy_item_annotated_single_select_item)
class AnnotatedSingleSelectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    /**
     * Must be set through setSelectionId before a click, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectionId: String
    private var selectionListener: AnnotatedSingleSelectionListener? = null

    private lateinit var radioButton: RadioButton
    private lateinit var mainText: TextView
    private lateinit var secondaryText: TextView


    /**
     * With no listener set, the safe call drops the click.
     */
    override fun onClick(v: View) {
        this.selectionListener?.onSelectionChanged(selectionId)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        radioButton = findViewById(R.id.select_radio_button)
        mainText = findViewById(R.id.main_text)
        secondaryText = findViewById(R.id.secondary_text)

        rootView.setOnClickListener(this)
        // The radio button gets the same handler, so taps on it report the selection too.
        radioButton.setOnClickListener(this)
    }

    @TextProp
    fun setMainText(text: CharSequence) {
        mainText.text = text
    }

    @TextProp
    fun setSecondaryText(text: CharSequence) {
        secondaryText.text = text
    }

    @ModelProp
    fun setSelectionId(id: String) {
        this.selectionId = id
    }

    @ModelProp
    fun setSelectionState(selected: Boolean) {
        this.radioButton.isChecked = selected
    }

    /**
     * Null is accepted and leaves clicks unreported.
     */
    @CallbackProp
    fun setSelectionListener(listener: AnnotatedSingleSelectionListener?) {
        this.selectionListener = listener
    }
}
