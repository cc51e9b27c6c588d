/*
 * Epoxy row view that shows a header above one content slot holding either plain main text or a
 * wrapping group of tag chips. The two kinds of content hide each other by visibility. Every
 * setter uses child views that onFinishInflate looks up, so that lookup must run first. When both
 * text and tags have content, whichever of setList and setMainText runs last decides what is
 * shown.
 */
package com.obmevia.sightplanmobile.peopleSection.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.TagSelectionBinding
import app.selection.BindingAdapters
import app.ui.ContextColorResolver
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.google.android.flexbox.FlexboxLayout
import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanmobile.R

@ModelView(
        defaultLayout = R.layout.view_annotated_content
)
class AnnotatedPeopleDetailInfoView
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    lateinit var mainTextView: TextView
    lateinit var headerTextView: TextView
    private lateinit var flexContainer: FlexboxLayout
    private lateinit var mainContentLayout: ConstraintLayout


    override fun onFinishInflate() {
        super.onFinishInflate()
        headerTextView = findViewById(R.id.header)
        mainTextView = findViewById(R.id.mainText)
        mainContentLayout = findViewById(R.id.mainContentLayout)
        flexContainer = findViewById(R.id.flexContainer)
    }

    // A non-null listener gives the content layout the theme's selectable press background. A null
    // listener replaces it with the solid colour resolved from formBackgroundColor, so a reused
    // row loses the press background once its listener is removed.
    @ModelProp
    fun setClickListener(clickListener: OnClickListener?) {
        setOnClickListener(clickListener)
        if (clickListener != null){
            val pressBackground = ContextColorResolver.selectableBackground(getContext())
            mainContentLayout.background = pressBackground
        } else {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.formBackgroundColor, typedValue, true)
            mainContentLayout.setBackgroundColor(typedValue.data)
        }
    }

    @TextProp
    fun setHeaderText(text: CharSequence) {
        headerTextView.text = text
    }

    @ModelProp
    @JvmOverloads
    fun setList(list: List<SPTag>?) {
        // Null or empty hides only the chip container and leaves mainTextView's visibility as it
        // was.
        if (list == null || list.isEmpty()){
            flexContainer.visibility = View.INVISIBLE
        } else {
            // A non-empty list hides the main text, shows the container and rebuilds the chips
            // with BindingAdapters.bindTags.
            mainTextView.visibility = View.INVISIBLE
            flexContainer.visibility = View.VISIBLE
            BindingAdapters.bindTags(flexContainer, list)
        }
    }

    @TextProp
    fun setMainText(text: CharSequence) {
        // Empty text only clears the old text, so a tag list applied earlier stays visible.
        mainTextView.text = text
        // Non-empty text takes the slot back from the chips, so text set after a tag list replaces
        // it on screen.
        if (text.isNotEmpty()){
            mainTextView.visibility = View.VISIBLE
            flexContainer.visibility = View.INVISIBLE
        }
    }

    // The argument is a theme attribute, not a colour. It is resolved against the current theme,
    // following references, and the resolved data is used as the colour int.
    @ModelProp
    fun setMainTextColor(@AttrRes themeAttributeRes: Int) {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(themeAttributeRes, typedValue, true)
        mainTextView.setTextColor(typedValue.data)
    }

    // The listener is attached only to chips already in flexContainer, so this must run after
    // setList has bound the tags; chips created later get no listener.
    @ModelProp
    @JvmOverloads
    fun setTagClickListener(clickListener: (() -> Unit)? = null){
        // A null listener returns here and leaves any listeners attached earlier in place.
        if (clickListener == null){
            return
        }

        for (index in 0 until flexContainer.childCount){
            val view = flexContainer.getChildAt(index)
            view.setOnClickListener { invokeTagClick(view, clickListener, it) }
        }
    }

    companion object {
        /** A tag chip's click: runs the row's tag click listener. */
        @JvmStatic
        fun invokeTagClick(tagView: View, clickListener: Function0<*>, clickedView: View?) {
            val viewDataBinding = DataBindingUtil.getBinding<TagSelectionBinding>(tagView)
            clickListener()
        }
    }
}
