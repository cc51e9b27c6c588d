/*
 * Epoxy row with an editable text field (id entry_instructions) that reports each text change as a
 * String to the listener set by setTextChangedListener. The view registers itself as the field's
 * TextWatcher in onFinishInflate. Because the setters touch the lateinit field, they throw if
 * called before inflation.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView
class AnnotatedPTEEditableTextView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleInt: Int = 0
): ConstraintLayout(context, attributeSet, defStyleInt), TextWatcher {

    private lateinit var textView : AppCompatEditText

    private var instructionsListener: EntryInstructionsInputListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        textView = findViewById(R.id.entry_instructions)

        textView.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Text set through setText below also lands here, so model-bound text reaches the listener
        // too; a null Editable is sent as the text null.
        instructionsListener?.onTextChanged(s.toString())
    }


    @ModelProp
    fun setEditable(isEditable: Boolean) {
        textView.isEnabled = isEditable
        // The field's enabled state and the layout's clickability follow the same flag.
        isClickable = isEditable
    }

    @TextProp
    fun setText(text: CharSequence?) {
        textView.setText(text, TextView.BufferType.EDITABLE)
    }

    @CallbackProp
    fun setTextChangedListener(listener: EntryInstructionsInputListener?) {
        instructionsListener = listener
    }

}
