/*
 * Shows an empty-list state made of a header, a subheader and up to four images, as an Epoxy model
 * view whose annotated setters Epoxy calls to bind each property. The child views are looked up in
 * onFinishInflate, so every setter needs inflation to have finished. Before then, the lateinit
 * fields throw UninitializedPropertyAccessException.
 */
package com.obmevia.sightplanmobile.sharedui

import com.obmevia.sightplanmobile.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp

/**
 * attrs is non-null, so the view can only be built with an AttributeSet, as XML inflation
 * provides.
 */
@ModelView
class AnnotatedEmptyListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var imageOne: ImageView
    lateinit var imageTwo: ImageView
    lateinit var imageThree: ImageView
    lateinit var imageFour: ImageView
    lateinit var header: TextView
    lateinit var subheader: TextView

    /**
     * The ids logo to logo4, header and subheader must all exist in the inflated layout; otherwise
     * a lateinit field stays unset.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        imageOne = findViewById(R.id.logo)
        imageTwo = findViewById(R.id.logo2)
        imageThree = findViewById(R.id.logo3)
        imageFour = findViewById(R.id.logo4)
        header = findViewById(R.id.header)
        subheader = findViewById(R.id.subheader)
    }

    @TextProp
    fun setHeaderText(text: CharSequence) {
        header.text = text
    }

    @TextProp
    fun setSubheaderText(text: CharSequence) {
        subheader.text = text
    }

    /**
     * A value of 0 means no image. For example, setImageOne(0) hides the first image, while a real
     * drawable id shows it with that drawable.
     */
    @ModelProp
    fun setImageOne(@DrawableRes test: Int) {
        when (test) {
            0 -> {
                // GONE rather than INVISIBLE, so the hidden image takes up no space in the layout.
                imageOne.visibility = View.GONE
            }
            else -> {
                // Set back to VISIBLE each time, because an earlier call with 0 may have hidden
                // this same view.
                imageOne.visibility = View.VISIBLE
                imageOne.setImageResource(test)
            }
        }

    }

    /**
     * Follows the same 0 rule as setImageOne, for the second image.
     */
    @ModelProp
    fun setImageTwo(@DrawableRes test: Int) {
        when (test) {
            0 -> {
                imageTwo.visibility = View.GONE
            }

            else -> {
                imageTwo.visibility = View.VISIBLE
                imageTwo.setImageResource(test)
            }
        }
    }

    /**
     * Follows the same 0 rule, for the third image.
     */
    @ModelProp
    fun setImageThree(@DrawableRes test: Int) {
        when (test) {
            0 -> {
                imageThree.visibility = View.GONE
            }

            else -> {
                imageThree.visibility = View.VISIBLE
                imageThree.setImageResource(test)
            }
        }
    }

    /**
     * Follows the same 0 rule, for the fourth image.
     */
    @ModelProp
    fun setImageFour(@DrawableRes test: Int) {
        when (test) {
            0 -> {
                imageFour.visibility = View.GONE
            }
            else -> {
                imageFour.visibility = View.VISIBLE
                imageFour.setImageResource(test)
            }
        }
    }
}
