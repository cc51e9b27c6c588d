/*
 * Epoxy row view for one resource: an icon, a title, an info button, a loader and a click listener
 * on the whole row. Epoxy calls each model-prop setter on bind. Each setter writes to a child view
 * that onFinishInflate looks up, so inflation must finish before any prop is applied.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.resource

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R
import kotlin.jvm.JvmOverloads

@ModelView
class AnnotatedResourceView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {

    private lateinit var resourceIcon: AppCompatImageView
    private lateinit var resourceTitle: AppCompatTextView
    private lateinit var info: AppCompatImageView
    private lateinit var loader: ProgressBar

    /**
     * Children are found only after inflation. Setters that run before this point hit
     * uninitialized lateinit fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        resourceIcon = findViewById(R.id.icon)
        resourceTitle = findViewById(R.id.title)
        info = findViewById(R.id.info)
        loader = findViewById(R.id.loader)
    }

    @ModelProp
    fun setIcon(@DrawableRes resId: Int) {
        // A zero id means no icon. The current drawable is cleared.
        if (resId != 0) {
            // An id that no longer resolves throws NotFoundException; catching it yields a null
            // drawable, so the icon is cleared instead of the bind crashing.
            val drawable = try {
                ContextCompat.getDrawable(resourceIcon.context, resId)
            } catch (e: Resources.NotFoundException) {
                null
            }
            resourceIcon.setImageDrawable(drawable)
        } else {
            resourceIcon.setImageDrawable(null)
        }
    }

    @TextProp
    fun setTitle(text: CharSequence?) {
        resourceTitle.text = text
    }

    @ModelProp
    fun setInfoClickListener(clickListener: View.OnClickListener) {
        info.setOnClickListener(clickListener)
    }

    /**
     * isVisible false sets GONE, not INVISIBLE, so the title can take the freed space in the
     * constraint layout.
     */
    @ModelProp
    fun setInfoVisibility(visible: Boolean) {
        info.isVisible = visible
    }

    @ModelProp
    fun setLoaderVisibility(visible: Boolean) {
        loader.isVisible = visible
    }

    /**
     * The listener goes on this layout itself, so a tap anywhere outside the info button, which
     * has its own listener, counts as a row click.
     */
    @ModelProp
    fun setRowClickListener(clickListener: View.OnClickListener) {
        setOnClickListener(clickListener)
    }
}
