/*
 * Builds the round avatar Drawable for a user in legacy screens and returns it. The avatar is one
 * of four images: a progress-ring drawable that takes its image from the user's thumbnail
 * attachment, a bitmap read from MediaCache, a rendered initials tile, or a tinted contact icon
 * when there is no user. The main method chooses a base drawable and its bitmap first. It then
 * applies border, no-user and temporary-user styling, and lastly, for AttachmentAvatarDrawable,
 * applies an initials placeholder and passes the thumbnail attachment to AttachmentFetcher. The
 * two buildTextDrawable overloads differ only in whether initials and the temporary flag come from
 * an SPUser or are passed in directly.
 */
package com.obmevia.sightplanlib.model.user

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import app.ui.ContextColorResolver
import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.AssetCreateEditFragment
import com.obmevia.sightplanlib.util.ui.CategoryFilterCategory
import app.media2.MediaCache
import app.ui.ringimage.AttachmentAvatarDrawable
import app.ui.ringimage.RingBitmapDrawable
import timber.log.Timber
import java.io.FileNotFoundException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Deprecated("This class shouldn't be used anymore for User Images. Use UserProfileView and UserProfileViewAttachmentHelper")
object LegacyUserImageHelper {
    /**
     * A null user is never temporary, and a resident is never temporary even when
     * temporaryUserName is true. temporaryUserName must be exactly true, so null or false gives
     * false.
     */
    private fun isTemporaryUser(user: SPUser?): Boolean {
        return user != null && user.temporaryUserName == true && !user.resident
    }

    /**
     * Every null colour argument falls back to a theme attribute or a fixed grey, resolved against
     * a wrapper themed with R.style.Theme rather than the caller's own theme. A completionPercent
     * of -1 means no progress ring, and any other value turns the ring on.
     */
    @JvmStatic
    @JvmOverloads
    fun getUserProfileImage(
        user: SPUser?,
        context: Context,
        imageHeight: Int = Device.dpToPx(32),
        completionPercent: Int = -1,
        backgroundColor: Int? = null,
        filterColor: Int? = null,
        borderColor: Int? = null,
        textColor: Int? = null,
        dashedBorderColor: Int? = null,
        tempUserBackgroundColor: Int? = null,
        outerBorderIsDashed: Boolean = false,
    ): Drawable {
        val themedContext = ContextColorResolver.createThemedWrapper(context, R.style.Theme)

        val backgroundColorValue: Int = backgroundColor ?: ContextColorResolver.resolveAttrColor(themedContext, R.attr.partyBackground)
        val filterColorValue = filterColor ?: Color.rgb(133, 144, 145)
        val textColorValue: Int = textColor ?: ContextColorResolver.resolveAttrColor(themedContext, R.attr.textInversePrimary)
        val tempUserTextColorValue = ContextColorResolver.resolveAttrColor(themedContext, R.attr.textInversePrimaryAlt1)

        // The extra room leaves space for the ring stroke. For example, at density 3 with
        // imageHeight 96 px, -1 gives 6 px extra (102 px in total) and any other value gives 30 px
        // (126 px in total). Only the cached-image path and the RingBitmapDrawable.create calls
        // use this full height.
        val sizeExtra = when (completionPercent) {
            -1 -> (context.resources.displayMetrics.density * 2f).toInt()
            else -> (context.resources.displayMetrics.density * 10f).toInt()
        }
        val imageHeightFull = imageHeight + sizeExtra

        val isTemporaryUser = isTemporaryUser(user)

        val borderFallback: Int = ContextColorResolver.resolveAttrColor(themedContext, R.attr.partyOutline)

        val drawable: RingBitmapDrawable
        val thumbnailAttachment: SPAttachment?
        val bitmapThumbnail: Bitmap?
        if (user?.hasThumbnail() == true) {
            thumbnailAttachment = user.thumbnailBlock!!.toAttachment(
                AttachmentType.IMAGE,
                ImageAttachmentType.THUMBNAIL.modelValue,
            )

            bitmapThumbnail = null
            if (completionPercent != -1) {
                // Progress ring with a density-scaled stroke
                val avatarDrawable = AttachmentAvatarDrawable(context)
                avatarDrawable.progress = completionPercent
                val metrics = context.resources.displayMetrics
                // Math.round scales the stroke to a whole pixel count, so at density 2.625 the
                // value 10.5 becomes 11 px. The value is set on both the drawable and its stroke
                // paint.
                avatarDrawable.strokeWidth = Math.round(metrics.density * 4f)
                avatarDrawable.strokePaint.strokeWidth = Math.round(metrics.density * 4f).toFloat()
                drawable = avatarDrawable
            } else {
                drawable = AttachmentAvatarDrawable(context)
            }
        } else {
            thumbnailAttachment = null

            var bitmap: Bitmap?
            val showsDefaultBackground: Boolean
            // The cache key is the fixed prefix joined to a value from the user's document, and
            // the same key is used for the lookup below. Both calls use document!!, so a user
            // without a document throws here.
            if (user != null && MediaCache.contains(
                    "profile_image_" + user.document!!.b,
                )
            ) {
                val uri = MediaCache.lookupUri("profile_image_" + user.document!!.b)

                val contentResolver: ContentResolver = context.contentResolver
                // Only FileNotFoundException is caught. It is logged, and the ring is then built
                // with a null bitmap. Any other failure from opening or decoding the stream
                // propagates to the caller, and uri!! throws if the lookup returns null.
                try {
                    val inputStream = contentResolver.openInputStream(uri!!)
                    bitmap = inputStream.use {
                        RingBitmapDrawable.toBitmap(
                            Drawable.createFromStream(it, uri.toString()),
                        )
                    }
                } catch (e: FileNotFoundException) {
                    Timber.e(e)
                    bitmap = null
                }

                // In the cached path isRectangular is left untouched, unlike the initials and icon
                // path below.
                if (completionPercent != -1) {
                    drawable = RingBitmapDrawable.create(
                        context,
                        bitmap,
                        imageHeightFull.toFloat(),
                        completionPercent,
                        borderFallback,
                    )!!
                } else {
                    drawable = RingBitmapDrawable(context, bitmap, imageHeightFull.toFloat(), borderFallback)
                }
            } else {
                if (user != null) {
                    showsDefaultBackground = false

                    val initials = UserNameHelper.userInitials(user)
                    // A non-temporary user gets the normal background. A temporary user gets
                    // tempUserBackgroundColor if one was given, and otherwise the theme's accented
                    // colour.
                    val backgroundColo1: Int = when {
                        !isTemporaryUser -> {
                            backgroundColorValue
                        }
                        tempUserBackgroundColor != null -> {
                            tempUserBackgroundColor
                        }
                        else -> {
                            ContextColorResolver.resolveAttrColor(themedContext, R.attr.accented)
                        }
                    }

                    val text2Color: Int = when {
                        !isTemporaryUser -> {
                            textColorValue
                        }
                        else -> {
                            tempUserTextColorValue
                        }
                    }

                    val scaling = AssetCreateEditFragment.baseScale

                    // The initials tile is always rendered 43 dp square with a 17 dp bold font,
                    // whatever imageHeight is, and the ring then sizes the bitmap.
                    val textRenderer =
                        CategoryFilterCategory().apply {
                            this.width = Device.dpToPx(43)
                            this.height = Device.dpToPx(43)
                            fontSize = Device.dpToPx(17)
                            this.textColor = text2Color
                            bold = true
                        }

                    bitmap = RingBitmapDrawable.toBitmap(
                        textRenderer.render(
                            backgroundColo1,
                            initials,
                        ),
                    )
                } else {
                    showsDefaultBackground = true

                    val icon =
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.ic_contact,
                            context.theme,
                        )!!
                    // With no user, the generic contact icon is tinted with filterColor, which
                    // defaults to a fixed grey.
                    icon.setTint(filterColorValue)
                    bitmap = RingBitmapDrawable.toBitmap(icon)
                }

                if (completionPercent != -1) {
                    drawable = RingBitmapDrawable.create(
                        context,
                        bitmap,
                        imageHeightFull.toFloat(),
                        completionPercent,
                        borderFallback,
                    )!!
                } else {
                    // This constructor takes no height, unlike the cached-image branch, so the
                    // ring size is left to RingBitmapDrawable.
                    drawable = RingBitmapDrawable(context, bitmap, borderFallback)
                }
                // Only the no-user icon is drawn rectangular; initials tiles are not.
                drawable.isRectangular = showsDefaultBackground
            }

            bitmapThumbnail = bitmap
        }

        // An explicit borderColor overrides whatever stroke colour the branch above chose.
        if (borderColor != null) {
            drawable.strokePaint.color = borderColor
        }

        // If no-user (default image)
        if (user == null) {
            drawable.hasRing = true
            drawable.backgroundPaint.color = backgroundColorValue
        }

        // For temporary users, outerBorderIsDashed first restyles the outer stroke as a 2 px,
        // 8-on/8-off dash with a phase of 4. enableDashedBorder is called in every temporary case,
        // and a null dashedBorderColor is passed through unchanged.
        if (isTemporaryUser) {
            if (outerBorderIsDashed) {
                drawable.strokePaint.color =
                    borderColor ?: drawable.context.resources.getColor(R.color.greyBorder)
                drawable.strokePaint.strokeWidth = 2f
                drawable.strokePaint.style = Paint.Style.STROKE
                val dashPath = floatArrayOf(8f, 8f)
                val pathEffect = DashPathEffect(dashPath, 4f)
                drawable.strokePaint.pathEffect = pathEffect
            }
            drawable.enableDashedBorder(dashedBorderColor)
        }

        // The avatar drawable gets an initials placeholder bitmap now, and its thumbnail
        // attachment is handed to AttachmentFetcher. If the user is null, the placeholder falls
        // back to bitmapThumbnail, and applyBitmap is skipped when that is null.
        if (drawable is AttachmentAvatarDrawable) {
            val backgroundColor2: Int
            val text2Color: Int
            val avatarBitmap: Bitmap?
            if (user != null) {
                val initials = UserNameHelper.userInitials(user)
                backgroundColor2 = if (!isTemporaryUser) {
                    backgroundColorValue
                } else tempUserBackgroundColor ?: run {
                    val typedValue = TypedValue()
                    themedContext.theme.resolveAttribute(R.attr.accented, typedValue, true)
                    typedValue.data
                }

                text2Color = if (!isTemporaryUser) {
                    textColorValue
                } else {
                    tempUserTextColorValue
                }

                val scaling = AssetCreateEditFragment.baseScale

                val textRenderer =
                    CategoryFilterCategory().apply {
                        this.width = Device.dpToPx(43)
                        this.height = Device.dpToPx(43)
                        fontSize = Device.dpToPx(17)
                        this.textColor = text2Color
                        bold = true
                    }

                avatarBitmap = RingBitmapDrawable.toBitmap(
                    textRenderer.render(
                        backgroundColor2,
                        initials,
                    ),
                )
            } else {
                avatarBitmap = bitmapThumbnail
            }
            val avatar = drawable
            if (avatarBitmap != null) {
                // applyBitmap runs directly on the main thread. On any other thread it is posted
                // to the shared main handler, so it runs later and after this method has already
                // returned the drawable.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    avatar.applyBitmap(avatarBitmap)
                } else {
                    AttachmentAvatarDrawable.mainHandler.post {
                        avatar.applyBitmap(avatarBitmap)
                    }
                }
            }
            // thumbnailAttachment is null unless the thumbnail branch ran.
            AttachmentFetcher.fetchForAttachment(avatar, thumbnailAttachment)
        }

        return drawable
    }

    /**
     * This uses all the defaults of getUserProfileImage except the border, which is made
     * transparent.
     */
    @JvmStatic
    fun noBorderProfileImage(user: SPUser, context: Context): Drawable {
        return getUserProfileImage(
            user,
            context,
            borderColor = ContextColorResolver.resolveColor(context, android.R.color.transparent),
        )
    }

    /**
     * Width, height and fontSize are in dp and are converted to pixels here. A temporary user's
     * tile gets a transparent background, and its dashed border is drawn in textColor.
     */
    @JvmStatic
    fun buildTextDrawable(
        user: SPUser,
        context: Context,
        width: Int,
        height: Int,
        fontSize: Int,
        textColor: Int,
        backgroundColor: Int,
    ): Drawable {
        val initials = UserNameHelper.userInitials(user)
        val isTempUser = isTemporaryUser(user)
        val resolvedBackgroundColor = if (isTempUser) ContextColorResolver.resolveColor(context, android.R.color.transparent) else backgroundColor

        val textRenderer =
            CategoryFilterCategory().apply {
                this.width = Device.dpToPx(width)
                this.height = Device.dpToPx(height)
                this.textColor = textColor
                this.fontSize = Device.dpToPx(fontSize)
                bold = true
            }

        val bitmap =
            RingBitmapDrawable.toBitmap(
                textRenderer.render(resolvedBackgroundColor, initials),
            )
        // Need extra buffer of dashed border
        val dashed = RingBitmapDrawable(context, bitmap, Device.dpToPx(1) * 2f + Device.dpToPx(height), 0)
        if (isTempUser) {
            dashed.enableDashedBorder(textColor)
        }

        dashed.strokeWidth = 0

        return dashed
    }

    /**
     * This matches the SPUser overload but takes initials and the temporary flag directly, so no
     * user object is needed.
     */
    @JvmStatic
    fun buildTextDrawable(
        userInitials: String,
        isTempUser: Boolean,
        context: Context,
        width: Int,
        height: Int,
        fontSize: Int,
        textColor: Int,
        backgroundColor: Int,
    ): Drawable {

        val resolvedBackgroundColor = if (isTempUser) ContextColorResolver.resolveColor(context, android.R.color.transparent) else backgroundColor

        val textRenderer =
            CategoryFilterCategory().apply {
                this.width = Device.dpToPx(width)
                this.height = Device.dpToPx(height)
                this.textColor = textColor
                this.fontSize = Device.dpToPx(fontSize)
                bold = true
            }

        val bitmap =
            RingBitmapDrawable.toBitmap(
                textRenderer.render(resolvedBackgroundColor, userInitials),
            )
        // Need extra buffer of dashed border
        val dashed = RingBitmapDrawable(context, bitmap, Device.dpToPx(1) * 2f + Device.dpToPx(height), 0)
        if (isTempUser) {
            dashed.enableDashedBorder(textColor)
        }

        dashed.strokeWidth = 0

        return dashed
    }
}
