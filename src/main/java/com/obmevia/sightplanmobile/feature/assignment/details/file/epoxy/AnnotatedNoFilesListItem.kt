/*
 * Shows a single message row, with its TextView looked up after inflation and its text set from a
 * string resource through an Epoxy prop.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanmobile.R

@Suppress("unused", "LeakingThis")
@ModelView
class AnnotatedNoFilesListItem @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.text)
    }

    private lateinit var textView: TextView

    @ModelProp
    fun setDisplayedText(@StringRes textResId: Int) {
        // Uses the resource overload of setText, so the value must be a string resource id and not
        // a number to display.
        textView.setText(textResId)
    }
}
