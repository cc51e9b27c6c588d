/*
 * Epoxy item view showing an optional description text and a horizontal row of status tag views.
 * Child views are looked up once after inflation, so the model props can only be applied after
 * onFinishInflate. Each status tag update rebuilds the row from scratch and moves each wrapper's
 * view out of any previous parent first.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import button.ButtonWrapper
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R

@ModelView
class AnnotatedDetailDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var objectiveTextView: AppCompatTextView
    lateinit var statusTagContainer: LinearLayoutCompat

    override fun onFinishInflate() {
        super.onFinishInflate()
        objectiveTextView = findViewById(R.id.obj_text)
        statusTagContainer = findViewById(R.id.status_tag_container)
    }

    @CallbackProp
    fun setClickListener(clickListener: OnClickListener?) {
        this.setOnClickListener(clickListener)
    }

    @ModelProp
    fun setDescriptionText(descriptionText: CharSequence?) {
        // Null hides the text view; non-null text shows it and replaces the text.
        if (descriptionText == null)
            objectiveTextView.visibility = View.GONE
        else {
            objectiveTextView.visibility = View.VISIBLE
            objectiveTextView.text = descriptionText
        }
    }

    @ModelProp
    fun setStatusTags(buttonWrappers: List<ButtonWrapper>?) {
        // A null or empty list leaves the row empty.
        statusTagContainer.removeAllViews()
        if (buttonWrappers?.isNotEmpty() == true) {
            for (i in buttonWrappers.indices) {
                val statusTagView = buttonWrappers[i].view
                // A View can have only one parent, so a tag view still attached elsewhere is
                // detached before it is added here.
                if (statusTagView.parent != null) {
                    (statusTagView.parent as ViewGroup).removeView(statusTagView)
                }
                statusTagContainer.addView(statusTagView)
                // Only tags after the first get a 6dp left margin as spacing, so three tags get
                // margins of 0, 6 and 6 dp; the cast relies on addView having given the view
                // LinearLayoutCompat params.
                if (i > 0) {
                    val layoutParams = statusTagView.layoutParams as LinearLayoutCompat.LayoutParams
                    layoutParams.leftMargin = Device.simpleDpToPx(context, 6)
                    statusTagView.layoutParams = layoutParams
                }
            }
        }
    }
}
