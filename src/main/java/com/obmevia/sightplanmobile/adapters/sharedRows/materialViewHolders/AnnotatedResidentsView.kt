/*
 * An Epoxy model view for a residents row with text, an optional profile picture and an optional
 * info icon. onFinishInflate looks up the children, and after that each prop setter binds one of
 * them. The listener setters also switch visibility or clickability, and the picture setter
 * switches visibility from whether its argument is null.
 */
package com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ringimage.RingStyle
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.UserProfileView

@ModelView
class AnnotatedResidentsView @JvmOverloads constructor(context: Context,
                                                       attributeSet: AttributeSet,
                                                       defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    lateinit var residents: AppCompatTextView
    lateinit var residentProfilePicture: UserProfileView
    lateinit var rootLayout: ConstraintLayout
    lateinit var infoIcon: AppCompatImageView
    val typedValue: TypedValue = TypedValue()

    /**
     * Each read resolves R.attr.asphaltColor against the current theme into a fresh local
     * TypedValue. It returns that value's data, with references resolved.
     */
    val color: Int get() {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.asphaltColor, typedValue, true)
        return typedValue.data
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        residents = findViewById(R.id.residentsText)
        residentProfilePicture = findViewById(R.id.residentProfilePicture)
        rootLayout = findViewById(R.id.residents_row_container)
        infoIcon = findViewById(R.id.infoIcon)
    }

    @ModelProp
    fun setOnInfoClickListener(clickListener: OnClickListener?) {
        infoIcon.setOnClickListener(clickListener)

        // View.setOnClickListener(null) does not clear clickability, so a null listener needs
        // these explicit settings. A null listener also removes the icon from the layout with
        // GONE.
        if (clickListener == null) {
            infoIcon.isClickable = false
            infoIcon.visibility = View.GONE
        } else {
            infoIcon.isClickable = true
            infoIcon.visibility = View.VISIBLE
        }
    }

    @ModelProp
    fun setOnRowClickListener(clickListener: OnClickListener?) {
        rootLayout.setOnClickListener(clickListener)

        // With a null listener, clickability is turned off here because setting a null listener
        // would leave the row clickable.
        if (clickListener == null) {
            rootLayout.isClickable = false
        } else {
            rootLayout.isClickable = true
            rootLayout.setOnClickListener(clickListener)
        }
    }

    @TextProp
    fun setResidentsText(residentText: CharSequence?) {
        this.residents.text = residentText
    }

    @JvmOverloads
    @ModelProp
    fun setResidentsTextColor(@ColorInt color: Int? = null) {
        // A null color skips the call, so the text keeps whatever color it last had, including one
        // bound earlier to a recycled view.
        if (color != null) {
            residents.setTextColor(color)
        }
    }

    @ModelProp
    fun setResidentProfilePicture(ringStyle: RingStyle?) {
        // A non-null style shows the picture and passes the style to it. A null style hides the
        // picture with GONE and applies no settings.
        if (ringStyle != null) {
            residentProfilePicture.visibility = View.VISIBLE
            return residentProfilePicture.setSettings(ringStyle)
        }
        residentProfilePicture.visibility = View.GONE
    }


}
