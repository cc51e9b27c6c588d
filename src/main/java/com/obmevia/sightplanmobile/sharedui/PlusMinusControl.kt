/*
 * Pairs a minus and a plus image button in a constraint layout. Callers can attach click listeners
 * and switch each button on or off, which also retints its icon to the accent or light background
 * colour. The buttons are found in onFinishInflate, so every setter needs inflation to have
 * finished.
 */
package com.obmevia.sightplanmobile.sharedui

import com.obmevia.sightplanmobile.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.ContextColorResolver

class PlusMinusControl @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {

    lateinit var minusButton: ImageView
    lateinit var plusButton: ImageView

    /**
     * mutate() gives this control its own drawable state, so tinting it does not change other
     * drawables loaded from ic_plus; the same applies to ic_minus below.
     */
    val plusDrawable: Drawable = ContextColorResolver.getDrawable(context, R.drawable.ic_plus).mutate()
    val minusDrawable: Drawable = ContextColorResolver.getDrawable(context, R.drawable.ic_minus).mutate()


    override fun onFinishInflate() {
        super.onFinishInflate()
        minusButton = findViewById(R.id.plusMinusControlMinus)
        plusButton = findViewById(R.id.plusMinusControlPlus)
    }


    fun setMinusButtonListener(clickListener: OnClickListener?) {
        minusButton.setOnClickListener(clickListener)

    }

    /**
     * Disabling stops the button from taking clicks and gives its icon the backgroundLight tint,
     * while enabling restores the colorAccent tint.
     */
    fun setMinusEnabled(enable: Boolean) {
        minusButton.isEnabled = enable
        // The same drawable instance is retinted in place on every call.
        val drawable = minusDrawable
        if (enable) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.backgroundLight))
        }
        // Setting the drawable puts this control's tinted copy on the button, replacing any image
        // the layout gave it.
        minusButton.setImageDrawable(drawable)

    }

    fun setPlusButtonListener(clickListener: OnClickListener?) {
        plusButton.setOnClickListener(clickListener)
    }

    fun setPlusEnabled(enable: Boolean) {
        plusButton.isEnabled = enable
        val drawable = plusDrawable
        if (enable) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.backgroundLight))
        }
        plusButton.setImageDrawable(drawable)
    }

}
