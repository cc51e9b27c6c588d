/*
 * Epoxy row that shows header text in the field_header text view, which is looked up once after
 * inflation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView
class AnnotatedPTEHeaderView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleInt: Int = 0
): ConstraintLayout(context, attributeSet, defStyleInt) {

    private lateinit var textView : AppCompatTextView

    override fun onFinishInflate() {
        super.onFinishInflate()

        textView = findViewById(R.id.field_header)
    }

    @TextProp
    fun setText(text: CharSequence?) {
        // Must run after onFinishInflate; before it, the lateinit textView is unset and access
        // throws.
        textView.text = text
    }

}
