/*
 * Shows a wrapping row of tags with an optional image, an "add tags" prompt and a highlight
 * background, as an Epoxy model view whose generated model calls the @ModelProp setters when
 * binding. onFinishInflate looks up the child views once, and every setter reads those fields, so
 * none may run before inflation ends. The click listener stays attached only while the current
 * user may create or modify tags.
 */
package com.obmevia.sightplanmobile.assets.tags

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.google.android.flexbox.FlexboxLayout
import com.obmevia.sightplanlib.model.tags.TagDisplayTarget
import com.obmevia.sightplanlib.model.user.SPUserManager
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import kotlin.jvm.JvmOverloads
import app.remotefetch.ImageRequestBuilder
import app.selection.BindingAdapters.setTags as bindTags

@ModelView
class AnnotatedTagsView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleInt: Int = 0) : ConstraintLayout(context, attributeSet, defStyleInt) {
    /**
     * Null or false uses the theme's root_container_background attribute as a color; true uses the
     * selectable item background drawable.
     */
    fun setHighlighted(highlighted: Boolean?) {
        if (highlighted == true) {
            setBackgroundResource(context.getHighlightRowBackgroundResource())
        } else {
            val v = TypedValue()
            context.theme.resolveAttribute(R.attr.root_container_background, v, true)
            setBackgroundColor(v.data)
        }
    }

    private lateinit var flexContainer: FlexboxLayout

    private lateinit var addTagsTextView: AppCompatTextView

    private var imageView: FetchingDraweeView? = null

    /**
     * This must finish before any setter runs: the lateinit fields throw if read unset, and
     * imageView stays null, so setImage's !! would throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        flexContainer = findViewById(R.id.tagsFlexboxLayout)
        addTagsTextView = findViewById(R.id.addTagsText)
        imageView = findViewById(R.id.annotatedTagImageView)
    }

    @ModelProp
    fun setAddTagsVisibility(visible: Boolean?) {
        addTagsTextView.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @ModelProp
    fun setImage(mediumParams: ImageRequestBuilder?) {
        // The image is made visible whenever this is set, even when the parameters are null; null
        // is passed on unchanged.
        imageView!!.visibility = VISIBLE
        imageView!!.applyAttachment(mediumParams)
    }

    @ModelProp
    fun setList(list: List<TagDisplayTarget>) {
        // An empty list hides the container and skips binding, so tags bound earlier stay in it,
        // only hidden.
        flexContainer.visibility = if (list.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (list.isNotEmpty()) {
            bindTags(flexContainer, list)
        }
    }

    @ModelProp
    fun setTagClickListener(onClickListener: OnClickListener?) {
        // Null permissions count as no permission; either flag being true is enough.
        val hasPermission = SPUserManager.getPermissions()?.tagCreate == true || SPUserManager.getPermissions()?.tagModify == true
        isClickable = if (hasPermission){
            setOnClickListener(onClickListener)
            true
        } else {
            // setOnClickListener makes a view clickable even when given null, so isClickable is
            // assigned after the call to end as false.
            setOnClickListener(null)
            false
        }
    }
}

/** The theme's touch-highlight background for a row (selectableItemBackground). */
private fun android.content.Context.getHighlightRowBackgroundResource(): Int {
    val value = android.util.TypedValue()
    theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    return value.resourceId
}
