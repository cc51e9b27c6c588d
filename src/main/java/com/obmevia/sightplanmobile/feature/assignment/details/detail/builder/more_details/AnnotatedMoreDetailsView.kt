/*
 * Epoxy item view that shows a label and its value in two text views. The generated model calls
 * the two text setters, so the child views must already be found by onFinishInflate before the
 * model binds.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.more_details

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R
import kotlin.jvm.JvmOverloads

@ModelView
class AnnotatedMoreDetailsView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleInt: Int = 0
): ConstraintLayout(context, attributeSet, defStyleInt) {

    private lateinit var mainText: TextView
    private lateinit var valueText: TextView

    /**
     * The view is built from inflated XML, so both children can only be looked up here; a setter
     * called before this runs throws on the uninitialized lateinit field.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mainText = findViewById(R.id.main_text)
        valueText = findViewById(R.id.value_text)
    }

    @TextProp
    fun setMainText(text: CharSequence?) {
        mainText.text = text
    }

    @TextProp
    fun setValueText(text: CharSequence?) {
        valueText.text = text
    }
}
