/*
 * Epoxy-driven row that shows a task's completion result: a colored rating button, an optional
 * note, cost, score and a photo pager. Child views are looked up in onFinishInflate, so every
 * @ModelProp setter depends on inflation having finished first. The cost, score, note and photo
 * setters each record in a boolean flag whether their view is shown. updateUnderlineVisibility
 * reads those flags to pick the separator's visibility and the note's line limit. None of the
 * setters here call it, so it has to run after the props are applied.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.preview.ImagePagerAdapter
import app.preview.PageChangeListener
import app.timetracking.DispatchRunnable
import app.ui.ContextColorResolver
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanmobile.R
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Selection view for task completion.
 */
@ModelView
class TaskDetailRatingCompletionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val initialValue = 0
    }

    // Track which optional views are currently shown //
    var hasPhotos = false
    /**
     * Written only by the matching setters below and read only by updateUnderlineVisibility, so
     * they hold the last bound values.
     */
    var hasRatingNote = false
    var hasScore = false
    var hasCost = false
    lateinit var viewPager: ViewPager
    lateinit var imagePagerAdapter: ImagePagerAdapter
    lateinit var photos: List<ImagePagerAdapterData>
    /**
     * Created at construction, before the child views are looked up; it is attached to the pager
     * in onFinishInflate.
     */
    val pageChangeListener = PageChangeListener(this)
    lateinit var ratingButton: TextView
    lateinit var ratingNote: TextView
    lateinit var imageCount: TextView
    lateinit var gradientView: View
    lateinit var underline: View
    lateinit var cost: TextView
    lateinit var score: TextView
    lateinit var scoreDescriptionText: TextView
    lateinit var multiPhotoView: View

    /**
     * White gets the patch background resource instead of a tinted circle; any other color tints
     * the circle shape.
     */
    private fun setButtonColor(@ColorInt color: Int) {
        if (color == Color.WHITE) {
            ratingButton.setBackgroundResource(R.drawable.bg_circle_patch)
        }
        else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle) as GradientDrawable
            // mutate gives this view its own drawable state, so setColor does not recolor other
            // users of the same shape_circle resource.
            drawable.mutate()
            drawable.setColor(color)
            ratingButton.background = drawable
        }
    }

    private fun setButtonText(text: String) {
        ratingButton.text = text
    }

    private fun setButtonTextColor(@ColorInt color: Int) {
        ratingButton.setTextColor(color)
    }


    /**
     * Changes the underline visibility and rating max lines based on
     * which views are visible or gone.
     */
    fun updateUnderlineVisibility() {
        // Line limits for the note: four when it stands alone, two when cost or score also takes
        // space.
        val collapsedRatingHeight = 4
        val expandedRatingHeight = 2


        // No cost and no score gives GONE. With cost or score, a note gives VISIBLE; no note and
        // no photos gives VISIBLE; no note with photos gives INVISIBLE, which keeps the
        // separator's space.
        if (!hasCost && !hasScore) {
            // Hide underline if neither cost nor score is shown
            underline.visibility = View.GONE
        }
        else if (!hasRatingNote) {
            // Set underline invisible so space is taken up, but it doesn't show
           if (!hasPhotos) {
                // Show underline if there are no photos
                underline.visibility = View.VISIBLE
            }
            else {
                // Set underline invisible if there are photos and not a rating note
                underline.visibility = View.INVISIBLE
            }
        } else {
            // Show underline if there is a rating note
            underline.visibility = View.VISIBLE
        }

        // Determine whether to expand rating text or not based on if other views
        // are visible on the page.
        ratingNote.maxLines = when {
           // Example: hasCost true and hasScore false gives 2 lines; both false gives 4.
           hasCost || hasScore -> expandedRatingHeight
            else -> collapsedRatingHeight
        }
    }



    override fun onFinishInflate() {
        super.onFinishInflate()
        // Lookups happen here rather than in init, so any setter called before inflation finishes
        // would hit uninitialized lateinit fields.
        viewPager = findViewById(R.id.answer_preview_viewpager)
        imageCount = findViewById(R.id.image_count)
        gradientView = findViewById(R.id.gradient_view)
        ratingButton = findViewById(R.id.rating_icon)
        ratingNote = findViewById(R.id.rating_text)
        underline = findViewById(R.id.separator_two)
        cost = findViewById(R.id.cost_text)
        score = findViewById(R.id.score_text)
        scoreDescriptionText = findViewById(R.id.score_description_text)
        multiPhotoView = findViewById(R.id.multi_photo_layout)

        // Layout preview skips the adapter and listener setup, so imagePagerAdapter stays
        // uninitialized in edit mode and the media and note preview setters would throw there.
        if (!isInEditMode) {
            // Null removes any text transformation, such as all-caps from a style, so the choice
            // name shows as given.
            ratingButton.transformationMethod = null
            imagePagerAdapter = ImagePagerAdapter(editable = false)
            viewPager.adapter = imagePagerAdapter
            viewPager.addOnPageChangeListener(pageChangeListener)
            // Posted to the pager's message queue, so the runnable runs later on the UI thread
            // rather than during inflation.
            viewPager.post(DispatchRunnable(this, 21))
        }
    }


    /*
     * Model Props and Callbacks
     */

    @ModelProp
    fun setCostClickListener(costClickListener: View.OnClickListener?) {
        // A null listener clears any earlier one, as setOnClickListener allows.
        cost.setOnClickListener(costClickListener)
    }

    @ModelProp
    fun setRatingClickListener(ratingClickListener: View.OnClickListener?) {
        ratingNote.setOnClickListener(ratingClickListener)
    }

    @ModelProp
    fun setShouldBeDarkThemed(darkTheme: Boolean) {
        // Both branches style the same six views. compoundDrawables index 2 is the right-hand
        // drawable, and the safe call skips tinting when none is set.
        if (darkTheme) {
            ratingNote.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            underline.setBackgroundColor(ContextCompat.getColor(context, R.color.darkModeDivider))
            cost.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            cost.compoundDrawables[2]?.setTint(ContextCompat.getColor(context, R.color.darkModeDivider))
            score.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            scoreDescriptionText.setTextColor(ContextCompat.getColor(context, R.color.darkModeDivider))
        }
        else {
            // The light theme reads its colors from theme attributes, so they follow the active
            // theme.
            ratingNote.setTextColor(ContextColorResolver.getColorFromAttr(context, R.attr.textColorLight))
            underline.setBackgroundColor(ContextColorResolver.getColorFromAttr(context, R.attr.underlineColor))
            cost.setTextColor(ContextColorResolver.getColorFromAttr(context, R.attr.textColorLight))
            cost.compoundDrawables[2]?.setTint(ContextColorResolver.getColorFromAttr(context, R.attr.colorPrimary))
            score.setTextColor(ContextColorResolver.getColorFromAttr(context, R.attr.textColorLight))
            scoreDescriptionText.setTextColor(ContextColorResolver.getColorFromAttr(context, R.attr.detailTextColor))
        }
    }

    @ModelProp
    fun setViewPagerData(photoData: List<ImagePagerAdapterData>?) {
        // Only null hides the pager views. A non-null list, even an empty one, sets hasPhotos and
        // shows them. imageCount is hidden on null but is not made visible again in this method.
        when (photoData) {
            null -> {
                imageCount.visibility = View.GONE
                multiPhotoView.visibility = View.GONE
                gradientView.visibility = View.GONE
                photos = emptyList()
                hasPhotos = false
            }
            else -> {
                hasPhotos = true
                multiPhotoView.visibility = View.VISIBLE
                gradientView.visibility = View.VISIBLE
                photos = photoData
            }
        }
    }

    @ModelProp
    fun setViewPagerMediaPreviewData(mediaPreviewData: ImagePagerAdapterPreviewData?) {
        // Needs the adapter that onFinishInflate creates outside edit mode.
        imagePagerAdapter.mediaListener = mediaPreviewData
    }

    @ModelProp
    fun setViewPagerNotePreviewData(notePreviewData: ImagePagerAdapterPreviewData?) {
        imagePagerAdapter.editListener = notePreviewData
    }

    @ModelProp
    fun setCost(totalCost: Int?) {
        // Zero is treated like null and hides the cost. Otherwise the value is divided by 100:
        // 1250 becomes 12.5, formatted with the US dollar currency in the default locale's
        // pattern, for example $12.50 under an en-US locale.
        if (totalCost == null || totalCost == 0) {
            cost.visibility = View.GONE
            hasCost = false
        }
        else {
            hasCost = true
            cost.visibility = View.VISIBLE
            totalCost.let {
                val formatter = NumberFormat.getCurrencyInstance().apply {
                    currency = Currency.getInstance(Locale.US)
                }
                cost.text = formatter.format(it.toDouble() / 100)
            }
        }
    }

    @ModelProp
    fun setRatingButton(selectionChoice: SelectionChoice?) {
        if (selectionChoice == null) {
            ratingButton.visibility = View.GONE
        }
        else {
            ratingButton.visibility = View.VISIBLE

            // Both colors are converted with toInt and used as ARGB ints; pure white takes the
            // patch-background branch of setButtonColor.
            selectionChoice.color.toInt().let {
                setButtonColor(it)
            }

            selectionChoice.textColor.toInt().let {
                setButtonTextColor(it)
            }

            setButtonText(selectionChoice.displayName())
        }
    }

    @ModelProp
    fun setRatingNote(documentationNote: CharSequence?) {

        // An empty note counts as missing, so an empty string hides the view just as null does.
        if (documentationNote == null || documentationNote.isEmpty()) {
            ratingNote.visibility = View.GONE
            hasRatingNote = false
        }
        else {
            ratingNote.visibility = View.VISIBLE
            ratingNote.text = documentationNote
            hasRatingNote = true
        }
    }

    @ModelProp
    fun setScore(totalScore: Int?) {
        // Unlike setCost, zero is shown: 0 renders as "0" with its description, and only null
        // hides both views.
        if (totalScore == null) {
            score.visibility = View.GONE
            scoreDescriptionText.visibility = View.GONE
            hasScore = false
        }
        else {
            score.visibility = View.VISIBLE
            scoreDescriptionText.visibility = View.VISIBLE
            score.text = "$totalScore"
            hasScore = true
        }
    }
}
