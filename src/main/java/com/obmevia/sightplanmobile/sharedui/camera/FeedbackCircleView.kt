/*
 * Builds a frame that holds a green success ring and a red error ring. Both rings fill the frame
 * and both start fully transparent. One AnimatorSet plays the red and the green animator together,
 * each aimed at its own ring. The set is exposed so that callers can cancel it and start it again.
 * The frame gets a default square size and does not clip its children, so the animated rings are
 * not cut off at its edges.
 */
package com.obmevia.sightplanmobile.sharedui.camera

import com.obmevia.sightplanmobile.R
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Custom view, which includes two rings for: success, error.
 */
class FeedbackCircleView : FrameLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {

        // The constructor's attrs and style are passed on to each ring as well.
        val successRingImage = ImageView(context, attrs, defStyleAttr).apply {
            this.setImageResource(R.drawable.feedback_circle_outer_green)
            context.resources
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            // The ring stays invisible unless one of the animators changes its alpha.
            this.alpha = 0f
        }

        val errorRingImage = ImageView(context, attrs, defStyleAttr).apply {
            this.setImageResource(R.drawable.feedback_circle_outer_red)
            context.resources
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            this.alpha = 0f
        }

        // The set is assigned in the constructor before the view is used, because the field below
        // has no initializer.
        animatorSet = AnimatorSet().apply {
            playTogether(
                AnimatorInflater.loadAnimator(context, R.animator.feedback_red_animation).apply {
                    setTarget(errorRingImage)
                },
                AnimatorInflater.loadAnimator(context, R.animator.feedback_green_animation).apply {
                    setTarget(successRingImage)
                })
        }

        // set default feedback view size
        this.layoutParams =
            context.resources.run {
                // Width and height both come from one dimension, so the default frame is square.
                ViewGroup.LayoutParams(
                    getDimensionPixelSize(R.dimen.camera_feedback_circle_size_default),
                    getDimensionPixelSize(R.dimen.camera_feedback_circle_size_default)
                )
            }
        // Clipping is turned off so that parts of a ring drawn beyond the frame or its padding
        // still show.
        this.clipToPadding = false
        this.clipChildren = false

        // The error ring is added first, so the success ring is drawn above it.
        this.addView(errorRingImage)
        this.addView(successRingImage)
    }

    val animatorSet: AnimatorSet
}
