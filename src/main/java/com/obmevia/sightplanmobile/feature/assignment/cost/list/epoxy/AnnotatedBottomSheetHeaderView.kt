/*
 * Epoxy row that shows a single title line above the cost list; the controller builds it through
 * the generated AnnotatedBottomSheetHeaderViewModel_.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView
class AnnotatedBottomSheetHeaderView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleInt) {

    /**
     * Bound only in onFinishInflate, so setTitle needs the view to have been inflated from layout
     * before Epoxy binds the title.
     */
    lateinit var titleView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.header_textView)
    }

    @TextProp
    fun setTitle(titleText: CharSequence) {
        titleView.text = titleText
    }
}
