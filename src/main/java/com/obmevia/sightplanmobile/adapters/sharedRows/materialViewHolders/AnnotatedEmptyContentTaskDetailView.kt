/*
 * An Epoxy model view for an empty-content row. It is a ConstraintLayout that looks up its title
 * text child once inflation finishes, and then takes a title and a click handler through the prop
 * setters.
 */
package com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView
class AnnotatedEmptyContentTaskDetailView @JvmOverloads constructor(context: Context,
                                                                    attributeSet: AttributeSet,
                                                                    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private lateinit var addFeatureNameText: AppCompatTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit field is set only here, so setTitle throws if it is called before inflation
        // has finished.
        addFeatureNameText = findViewById(R.id.emptyDetailTitleText)
    }


    @ModelProp
    fun setClickListener(clickListener: OnClickListener?) {
        // This acts on this view itself, not on rootView at the top of the view hierarchy.
        setOnClickListener(clickListener)
    }

    @TextProp
    fun setTitle(title: CharSequence) {
        // The title text changes, but the click target stays this whole view.
        this.addFeatureNameText.text = title
    }

}
