/*
 * Shows one form row in an Epoxy list: an optional header, an optional subtitle and a rating
 * widget, each hidden when its prop is null. Epoxy's generated model calls the @ModelProp setters
 * on bind, and they write into three child views that are looked up in onFinishInflate, so
 * inflation must finish before any setter runs. setRatingModel copies each field of the wrapped
 * view model into the rating widget and then refreshes its image pager, while
 * setShouldBeDarkThemed only recolors the two labels.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.formdisplay.models.TaskDetailRatingCompletionViewModelWrapper
import imagepager.ImagePagerAdapterData
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailRatingCompletionView

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT, saveViewState = true)
class FormDisplayRowRatingView : LinearLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr)

    /**
     * These are lateinit, so reading one before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fieldHeaderText: TextView
    private lateinit var optionalMainText: TextView
    private lateinit var ratingCompletion: TaskDetailRatingCompletionView

    override fun onFinishInflate() {
        super.onFinishInflate()
        fieldHeaderText = findViewById(R.id.field_header_text)
        optionalMainText = findViewById(R.id.optional_main_text)
        ratingCompletion = findViewById(R.id.rating_completion)
    }

    @ModelProp
    fun setFieldHeaderText(fieldHeaderText: CharSequence?) {
        // Null hides the header and leaves its old text in place; non-null shows it with the new
        // text.
        fieldHeaderText?.let {
            this.fieldHeaderText.isVisible = true
            this.fieldHeaderText.text = fieldHeaderText
        } ?: run {
            this.fieldHeaderText.isVisible = false
        }
    }

    @ModelProp
    fun setOptionalMainText(optionalMainText: CharSequence?) {
        // Same rule as the header: null hides the subtitle, non-null shows and sets it.
        optionalMainText?.let {
            this.optionalMainText.isVisible = true
            this.optionalMainText.text = optionalMainText
        } ?: run {
            this.optionalMainText.isVisible = false
        }
    }

    @ModelProp
    fun setRatingModel(ratingModel: TaskDetailRatingCompletionViewModelWrapper?) {
        // A null model only hides the rating widget and calls none of its setters.
        ratingModel?.let {
            ratingCompletion.isVisible = true
            val data = ratingModel.viewModel
            ratingCompletion.setViewPagerData(data.viewPagerData as List<ImagePagerAdapterData>?)
            ratingCompletion.setRatingButton(data.ratingButton)
            ratingCompletion.setRatingNote(data.ratingNote)
            ratingCompletion.setRatingClickListener(data.ratingClickListener)
            ratingCompletion.setViewPagerNotePreviewData(data.viewPagerNotePreviewData)
            ratingCompletion.setViewPagerMediaPreviewData(data.viewPagerMediaPreviewData)

            ratingCompletion.setScore(data.score)
            ratingCompletion.setCost(data.cost)
            ratingCompletion.setCostClickListener(data.costClickListener)

            // The pager adapter is reloaded from photos only after the setters above have run, and
            // notifyDataSetChanged redraws every page. Underline visibility is recomputed after
            // that.
            ratingCompletion.imagePagerAdapter.items = ratingCompletion.photos
            ratingCompletion.imagePagerAdapter.notifyDataSetChanged()
            ratingCompletion.updateUnderlineVisibility()
            // The inner widget takes its theme from the wrapper. This is separate from this row's
            // own setShouldBeDarkThemed prop, which colors only the two labels.
            ratingCompletion.setShouldBeDarkThemed(data.shouldBeDarkThemed)
        } ?: run {
            ratingCompletion.isVisible = false
        }
    }

    @ModelProp
    fun setShouldBeDarkThemed(shouldBeDarkThemed: Boolean?) {
        // The flag must be non-null, because the !! throws a NullPointerException for null. Dark
        // uses fixed color resources, and light resolves theme attributes.
        if (shouldBeDarkThemed!!) {
            fieldHeaderText.setTextColor(ContextCompat.getColor(context, R.color.s_text_dark_main))
            optionalMainText.setTextColor(ContextCompat.getColor(context, R.color.s_text_dark_sub))

        } else {
            fieldHeaderText.setTextColor(
                TypedValue().run {
                    // With resolveRefs true, resolveAttribute follows references, so data holds
                    // the final color int that run returns.
                    context.theme.resolveAttribute(R.attr.s_assignmentDocumentationFormFieldTitle, this, true)
                    data
                }
            )
            optionalMainText.setTextColor(
                TypedValue().run {
                    context.theme.resolveAttribute(R.attr.s_assignmentDocumentationFormFieldOptionalSubtitle, this, true)
                    data
                }
            )
        }
    }
}
