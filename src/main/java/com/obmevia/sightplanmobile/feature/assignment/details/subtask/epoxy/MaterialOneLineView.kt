/*
 * A swipeable list row for Epoxy that shows one line of main text. Epoxy builds a model from the
 * @ModelView annotation and calls setMainTextDescription on bind. That setter writes to text views
 * looked up in onFinishInflate, so inflation must finish before any text is set.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.ListUnderswipeItem.Swiper
import com.obmevia.sightplanmobile.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MaterialOneLineView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet,
        defStyleAttr: Int = 0) : SwipeLayout(context, attributeSet, defStyleAttr), Swiper {
    /**
     * Assigned in onFinishInflate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mainText: TextView
    lateinit var descriptionText: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        var swipeLayout = findViewById<FrameLayout>(R.id.swipe_root)
        var swipeUnderLayout = findViewById<ViewGroup>(R.id.swipe_under_layout)
        descriptionText = findViewById(R.id.description)
        mainText = findViewById(R.id.main_text_view)
    }

    @TextProp
    fun setMainTextDescription(mainTextDescription: CharSequence?) {
        // Null or empty text hides both lines. Otherwise only the main line shows. The description
        // stays hidden in both cases.
        if (mainTextDescription.isNullOrEmpty()) {
            mainText.visibility = View.GONE
            descriptionText.visibility = View.GONE
        } else {
            mainText.visibility = View.VISIBLE
            descriptionText.visibility = View.GONE
            mainText.text = mainTextDescription
        }
    }

    override fun isSwipeable(): Boolean {
        TODO("Not yet implemented")
    }

    override fun swipe() {
        TODO("Not yet implemented")
    }
}
