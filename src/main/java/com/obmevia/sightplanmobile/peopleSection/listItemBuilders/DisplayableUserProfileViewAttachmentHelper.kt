/*
 * Builds RingStyle settings for round profile pictures: team avatars that carry an initial, and
 * user avatars whose glow, shadow, placeholder colour and image source depend on the user and on
 * an optional progress item or task. Each builder wraps the given context in the ObmeVia_AppTheme
 * style, so sizes, colours and drawables come from that theme and not from the caller's. The user
 * builders set the look first and call decorateParamsWithResourceUris last, which only chooses
 * where the picture comes from and stores it as the style's transformation.
 */
package com.obmevia.sightplanmobile.peopleSection.listItemBuilders

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.teams.TeamNameHelper
import com.obmevia.sightplanmobile.R
import app.files2.ObmeViaUtils
import app.filtering.UserModel
import app.scaling.ScaleType
import app.media2.MediaCache
import app.models.TaskModel
import app.remotefetch.ImageRequestBuilder
import app.ui.ringimage.RingStyle

object DisplayableUserProfileViewAttachmentHelper {
    /**
     * Padding for a project ring whose completion percent is null or 0; any other percent is used
     * as it is, so 40 gives padding 40 and both null and 0 give 5.
     */
    private const val PROJECT_DEFAULT_COMPLETION_PERCENTAGE = 5

    @JvmStatic
    fun teamProfileImageParams(teamName: String?, context: Context): RingStyle {
        val themedContext: Context =
            ContextThemeWrapper(context, R.style.ObmeVia_AppTheme)
        val params: RingStyle = RingStyle()
        // The tag is the team's initial as computed by TeamNameHelper from the possibly null name.
        params.tag = TeamNameHelper.getTeamInitial(teamName)
        var themedTypedValue: TypedValue = TypedValue()
        // With resolveRefs true, resourceId holds the resource the attribute points to; a fresh
        // TypedValue is made before the second lookup so nothing from the first one carries over.
        themedContext.theme.resolveAttribute(
            R.attr.missingTeamImage,
            themedTypedValue,
            true
        )
        params.placeholderResId = themedTypedValue.resourceId
        themedTypedValue = TypedValue()
        themedContext.theme.resolveAttribute(
            R.attr.lightBlueGray1,
            themedTypedValue,
            true
        )
        params.placeholderColor = themedTypedValue.resourceId
        // Team rings are built with caching turned off.
        params.useCache = false
        return params
    }


    @JvmStatic
    fun userProfileImageParams(
        progressItem: SPProgressItem?, isFuture: Boolean = false, user: UserModel?,
        context: Context
    ): RingStyle {
        val params: RingStyle = RingStyle()
        val themedContext: Context =
            context.themedWrapper(
                R.style.ObmeVia_AppTheme
            )
        params.hasBorder = true
        params.borderWidth = themedContext.resolveAttribute(R.attr.profileBorderWidth)
        // Only a project item gets a glow; padding comes from its completion percent and the glow
        // radius from the completed or not-completed attribute, chosen by isComplete.
        if (progressItem != null && progressItem.isProject) {
            params.hasGlow = true
            params.padding =
                if (progressItem.completionPercent == null || progressItem.completionPercent == 0) PROJECT_DEFAULT_COMPLETION_PERCENTAGE else progressItem.completionPercent!!
            if (progressItem.isComplete) {
                params.glowRadius = themedContext.resolveAttribute(R.attr.projectCompletedGlow)
            } else {
                params.glowRadius = themedContext.resolveAttribute(R.attr.projectNoncompletedGlow)
            }
        }
        var isTempUser = false
        if (user != null) {
            isTempUser = user.isTempUser
        }
        // A future entry never counts as a temp user, so a temp user with isFuture true gets no
        // shadow and the ordinary background colour.
        isTempUser = isTempUser && !isFuture
        params.hasShadow = isTempUser
        params.shadowRadius = themedContext.resolveAttribute(R.attr.displayPhotoShadowRadius)
        params.hasBorder = false
        // With a null user, the tag and the placeholder image keep the values a new RingStyle
        // starts with.
        if (user != null) {
            params.tag = ObmeViaUtils.getInitials(user)
            params.placeholderResId = themedContext
                .resolveAttribute(R.attr.userMissingDp)
        }
        if (isTempUser) {
            params.placeholderColor = themedContext.resolveAttribute(R.attr.tempUserBackground)
            params.placeholderResId = themedContext.resolveAttribute(R.attr.displayPhotoShadowRadius)
        } else {
            params.placeholderColor = themedContext.resolveAttribute(R.attr.userBackground)
        }
        // This runs after the look is set because it only assigns the transformation.
        decorateParamsWithResourceUris(params, user, context)
        return params
    }

    /**
     * Chooses the image source in this order: a thumbnail of the user's profile attachment fetched
     * over the network, then a cached URI stored under profile_image_ plus the user id (id 42
     * gives profile_image_42), then a camera outline drawable when there is no user. A known user
     * with no profile image and no cache entry leaves params.transformation as it was.
     */
    fun decorateParamsWithResourceUris(
        params: RingStyle, user: UserModel?,
        context: Context
    ) {
        // Center crop is applied to the attachment request and the drawable request; the
        // cached-URI request is built without it.
        val scaleType = ScaleType.CENTER_CROP

        // Profile image checks
        if (user != null && user.hasProfileImage()) {
            // Set from profile image attachment
            val builder: ImageRequestBuilder = ImageRequestBuilder()
            builder.setAttachment(
                user.getBaseAttachmentId(),
                ImageAttachmentType.THUMBNAIL
            )
            builder.setScaleType(scaleType)
                .setUseNetwork(true)
            params.transformation = builder
        } else if (user != null && MediaCache.contains("profile_image_" + user.userId)) {
            val builder: ImageRequestBuilder = ImageRequestBuilder()
            val cachedUri: Uri? = MediaCache.lookupUri("profile_image_" + user.userId)
            // The builder is cleared before the cached URI goes in, so the request holds only that
            // URI.
            builder.clear()
            builder.uri = cachedUri
            params.transformation = builder
        } else if (user == null) {
            val builder: ImageRequestBuilder = ImageRequestBuilder()
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_camera_outline)
            builder.clear()
                .withDrawable(drawable)
                .setScaleType(scaleType)
            params.transformation = builder
        }
    }

    /**
     * Large user ring with no task glow and with cross-fade on; a temp user gets the shadow
     * whatever the date, since this builder has no isFuture flag, and gets the large temp
     * background colour.
     */
    fun userProfileImageParamsLarge(
        user: UserModel?,
        context: Context
    ): RingStyle {
        val params: RingStyle = RingStyle()
        val themedContext: Context =
            context.themedWrapper(
                R.style.ObmeVia_AppTheme
            )
        params.hasBorder = true
        params.borderWidth = themedContext.resolveAttribute(R.attr.profileBorderWidth)
        params.crossFade = true
        val isTempUser: Boolean = user != null && user.isTempUser
        params.hasShadow = isTempUser
        params.shadowRadius = themedContext.resolveAttribute(R.attr.displayPhotoShadowRadius)
        if (user != null) {
            params.tag = ObmeViaUtils.getInitials(user)
            params.placeholderResId = themedContext.resolveAttribute(R.attr.userMissingDp)
        }
        if (isTempUser) {
            params.placeholderColor = themedContext.resolveAttribute(R.attr.tempUserBackgroundLarge)
            params.placeholderResId = themedContext.resolveAttribute(R.attr.displayPhotoShadowRadius)
        } else {
            params.placeholderColor = themedContext.resolveAttribute(R.attr.userBackground)
        }
        decorateParamsWithResourceUris(params, user, context)
        return params
    }

    /**
     * Same steps as the progress-item builder, but the project fields come from a TaskModel:
     * completion is judged by a non-null completedAt instead of an isComplete flag, and a temp
     * user gets the large temp background colour.
     */
    @JvmStatic
    fun userProfileImageParams(
        displayableTask: TaskModel?,
        user: UserModel?, context: Context, neverUse: Boolean? = null
    ): RingStyle {
        val params: RingStyle = RingStyle()
        val themedContext: Context =
            context.themedWrapper(
                R.style.ObmeVia_AppTheme
            )
        params.hasBorder = true
        params.borderWidth = themedContext.resolveAttribute(R.attr.profileBorderWidth)
        if (displayableTask != null) {
            if (displayableTask.isTaskProject) {
                params.hasGlow = true
                params.padding =
                    if (displayableTask.completionPercent == null || displayableTask.completionPercent == 0) PROJECT_DEFAULT_COMPLETION_PERCENTAGE else displayableTask.completionPercent!!

                if (displayableTask.completedAt != null) {
                    params.glowRadius = themedContext.resolveAttribute(R.attr.projectCompletedGlow)
                } else {
                    params.glowRadius = themedContext.resolveAttribute(R.attr.projectNoncompletedGlow)
                }
            }
        }
        val isTempUser: Boolean = user != null && user.isTempUser
        params.hasShadow = isTempUser
        params.shadowRadius = themedContext.resolveAttribute(R.attr.displayPhotoShadowRadius)
        if (user != null) {
            params.tag = ObmeViaUtils.getInitials(user)
            params.placeholderResId = themedContext.resolveAttribute(R.attr.userMissingDp)
        }
        if (isTempUser) {
            params.placeholderColor = themedContext.resolveAttribute(R.attr.tempUserBackgroundLarge)
            params.placeholderResId = themedContext.resolveAttribute(R.attr.displayPhotoShadowRadius)
        } else {
            params.placeholderColor = themedContext.resolveAttribute(R.attr.userBackground)
        }
        decorateParamsWithResourceUris(params, user, context)
        return params
    }
}

/** This context under the theme [styleRes]. */
private fun Context.themedWrapper(styleRes: Int): Context = ContextThemeWrapper(this, styleRes)

/**
 * What the theme gives [attr], in the form a ring style takes: pixels for a dimension, the
 * resource id for a file reference (a drawable), the value otherwise (a colour, a number).
 */
private fun Context.resolveAttribute(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return when (value.type) {
        // Dimensions become whole pixels for the current display, so 2dp on a screen of density 2
        // gives 4.
        TypedValue.TYPE_DIMENSION -> TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
        // Because references are resolved, a reference to a drawable file arrives as a string
        // value, and its resourceId is the drawable's id.
        TypedValue.TYPE_STRING -> value.resourceId
        else -> value.data
    }
}
