/*
 * Declares an Epoxy row that puts one text prop into the text_view child found after inflation.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT, saveViewState = true)
class AnnotatedPrideZaInformationTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {

    private lateinit var textView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.text_view)
    }

    @TextProp
    fun setText(text: CharSequence?) {
        textView.text = text
    }
}
