package com.obmevia.sightplanlib.model.teams

import app.ui.ContextColorResolver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.annotation.AttrRes

import app.ui.ringimage.RingBitmapDrawable

import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.CategoryFilterCategory

/**
 * Utility class responsible for generating team profile images.
 */
class TeamImageHelper {

    companion object {

        /**
         * Helper method to create the image drawable whose text is the initial letter of the team's name.
         *
         * @param context The context of the calling activity.
         * @param teamInitial The initial letter of the team's name.
         * @param backgroundColorResId The attribute resource ID for the background color.
         * This is used to resolve the background color based on the current theme.
         *
         * @return A RingBitmapDrawable containing the generated profile picture.
         */
        @JvmStatic
        fun getTeamProfileImageDrawable(context: Context, teamInitial: String, @AttrRes backgroundColorResId: Int): Drawable {
            // Colours come from this fixed style, so the result does not depend on the caller's
            // theme.
            val themedContext = ContextColorResolver.createThemedContext(context, R.style.SdBaseTheme)
            val profileBackgroundColor = ContextColorResolver.resolveColor(themedContext, backgroundColorResId)
            val letterColor = ContextColorResolver.resolveColor(themedContext, R.attr.pride_za_selection_fragment_resolve_attribute)
            val ringBackgroundColor = ContextColorResolver.resolveColor(themedContext, R.attr.success_action_resolve_attribute)
            val ringColor = ContextColorResolver.resolveColor(themedContext, R.attr.team_image_helper_ring_color)

            val density = context.resources.displayMetrics.density
            // This uses integer division. For example, if dpToPx(32) gives 64 at density 2.0, then
            // (64 + 4) / 8 = 8.
            val ringRadius: Int = (Device.dpToPx(32) + (density * 2.0f).toInt()) / 8

            // The letter is drawn as a round 43dp square with 17dp text, then flattened to a
            // bitmap for the ring drawable.
            val letter: Bitmap = RingBitmapDrawable.toBitmap(CategoryFilterCategory().apply {
                drawWidth = Device.dpToPx(43)
                drawHeight = Device.dpToPx(43)
                textSize = Device.dpToPx(17)
                textColor = letterColor
                backgroundIsRound = true
            }.build(profileBackgroundColor, teamInitial))

            // The ring takes the untouched context, while only the colours come from the themed
            // one.
            val drawable = RingBitmapDrawable(context, letter, ringRadius.toFloat(), ringBackgroundColor).apply {
                // With this set to false the outline is drawn as a circle, which matches the round
                // letter background.
                isRectangular = false
                strokePaint.color = ringColor
            }

            return drawable
        }
    }
}
