/*
 * Builds RingStyle objects that describe how a user avatar is drawn: border, initials tag,
 * placeholder colour and resource, and an image request set as the style's transformation. Two
 * builders take an SPUser. They theme the context with TaskRowBuilderWithTheme, fill the
 * placeholder fields from theme attributes, then call bindAvatar to pick the image source. The
 * legacy builder resolves the same attributes through ContextColorResolver and also sets
 * cross-fade and shadow. The third builder takes only a DisplayNameRecord. Theme values are stored
 * as resource ids.
 */
package app.models

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import app.bindings.DisplayNameRecord
import app.scaling.ScaleType
import app.media2.MediaCache
import app.remotefetch.ImageRequestBuilder
import app.ui.ContextColorResolver
import app.ui.ringimage.RingStyle
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.R
import timber.log.Timber

object UserAvatarFactory {

    /**
     * Picks one image source in priority order. Answering-service users get a fixed drawable
     * placeholder; next comes the user's thumbnail attachment, circle-cropped; then a cached
     * profile image keyed by document id; and for a null user, a generic drawable. A non-null user
     * with no attachment and no cache entry leaves the transformation untouched, as does an
     * attachment with no local uri, no remote uri and no blob.
     */
    private fun bindAvatar(style: RingStyle, user: SPUser?, context: Context) {
        val attachment = user?.thumbnailBlock?.toAttachment(AttachmentType.IMAGE, ImageAttachmentType.THUMBNAIL.modelValue)
        // For a null user the safe call yields null, and the == true test treats that as false.
        val isAnsweringServiceUser = user?.isAnsweringServiceUser(user.locationRoot)
        if(isAnsweringServiceUser == true) {
            val params = ImageRequestBuilder()
            val drawable = ContextCompat.getDrawable(context, R.drawable.user_avatar_factory_drawable_2)

            params.clear()
            params.placeholder = drawable

            style.transformation = params;
            return;
        }
        val scaleType = ScaleType.DEFAULT

        if (attachment != null) {
            val localUri = attachment.localUri
            val remoteUri = attachment.remoteUri
            val hasBlob = attachment.cblAttachment != null
            if (localUri == null && remoteUri == null && !hasBlob) {
                Timber.e("no local or remote image uri for user=%s", user!!.docId())
                return
            }

            val params = ImageRequestBuilder()

            // Any thumbnail attachment that is not an SPImageAttachment throws ClassCastException
            // here.
            val imageAttachment = attachment as SPImageAttachment

            params.clear()
            params.image = imageAttachment
            params.scaleType = scaleType
            params.circleCrop = true
            style.transformation = params;
            return
        } else if (user != null && MediaCache.contains("profile_image_" + user.document!!.id)) {
            val params = ImageRequestBuilder()
            val uri = MediaCache.lookupUri("profile_image_" + user.document!!.id)

            params.clear()
            params.fallbackUri = uri

            style.transformation = params
        } else if(user == null) {
            val params = ImageRequestBuilder()
            val drawable = ContextCompat.getDrawable(context, R.drawable.user_avatar_factory_drawable)

            params.clear()
            params.placeholder = drawable
            params.scaleType = scaleType

            style.transformation = params;
        }
    }

    // Turns the border on and takes its value from the theme.
    private fun applyDefaultTheme(wrapper: ContextThemeWrapper, style: RingStyle) {
        style.hasBorder = true
        val value = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.success_action_resolve_attribute, value, true)
        style.borderWidth = value.resourceId
    }

    @JvmStatic
    fun buildUserStyle(user: SPUser?, context: Context): RingStyle {
        val wrapper = ContextThemeWrapper(context, R.style.TaskRowBuilderWithTheme)

        val style = RingStyle()

        applyDefaultTheme(wrapper, style)

        // True only for a non-null user whose temporaryUserName is true and who is not a resident.
        val isPseudoUser = user?.temporaryUserName == true && !user.isResident

        if(user != null) {
            style.tag = UserNameHelper.userInitials(user)
            val value = TypedValue()
            wrapper.theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display, value, true)
            style.placeholderResId = value.resourceId
        }

        // Pseudo users get their own placeholder colour and replace the placeholder resource set
        // above. Everyone else, a null user included, gets the default placeholder colour.
        if(isPseudoUser) {
            val value = TypedValue()
            wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute_2, value, true)
            style.placeholderColor = value.resourceId
            val value1 = TypedValue()
            wrapper.theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display_2, value1, true)
            style.placeholderResId = value1.resourceId
        } else {
            val value = TypedValue()
            wrapper.theme.resolveAttribute(R.attr.task_row_builder_placeholder_color, value, true)
            style.placeholderColor = value.resourceId
        }

        // bindAvatar gets the themed wrapper here, so its drawables load through the
        // TaskRowBuilderWithTheme theme.
        bindAvatar(style, user, wrapper)

        return style
    }

    @JvmStatic
    fun buildUserStyleLegacy(user: SPUser?, context: Context): RingStyle {
        val wrapper = ContextColorResolver.themedContext(context, R.style.TaskRowBuilderWithTheme)

        val style = RingStyle()

        style.hasBorder = true
        style.borderWidth = ContextColorResolver.resolveResourceId(wrapper, R.attr.success_action_resolve_attribute);
        style.crossFade = true

        // The same test as isPseudoUser in buildUserStyle, but here it also sets hasShadow.
        val userCreatedByShadow = user != null && user.temporaryUserName == true && !user.isResident

        style.hasShadow = userCreatedByShadow
        // shadowRadius is set for every user, even when hasShadow is false.
        style.shadowRadius = ContextColorResolver.resolveResourceId(wrapper, R.attr.source_emitter_sync_status_for_display_2)

        if(user != null) {
            style.tag = UserNameHelper.userInitials(user)
            style.placeholderResId = ContextColorResolver.resolveResourceId(wrapper, R.attr.source_emitter_sync_status_for_display)
        }

        if(userCreatedByShadow) {
            style.placeholderColor = ContextColorResolver.resolveResourceId(wrapper, R.attr.time_tracking_upload_function_resolve_attribute_2)
            style.placeholderResId = ContextColorResolver.resolveResourceId(wrapper, R.attr.source_emitter_sync_status_for_display_2)
        } else {
            style.placeholderColor = ContextColorResolver.resolveResourceId(wrapper, R.attr.task_row_builder_placeholder_color)
        }

        // Unlike in buildUserStyle, bindAvatar gets the caller's context here, not the themed
        // wrapper.
        bindAvatar(style, user, context)

        return style
    }

    /**
     * Calls no bindAvatar, so the style holds only border, initials tag and placeholder fields,
     * with no image request. Null initials leave the tag and placeholder resource unset, while the
     * placeholder colour is set in every case.
     */
    fun buildFallbackStyle(user: DisplayNameRecord, context: Context): RingStyle {
        val wrapper = ContextThemeWrapper(context, R.style.TaskRowBuilderWithTheme)

        val style = RingStyle()

        applyDefaultTheme(wrapper, style)

        val initials = user.initials
        if (initials != null) {
            style.tag = initials
            val value = TypedValue()
            wrapper.theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display, value, true)
            style.placeholderResId = value.resourceId
        }

        val value = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.task_row_builder_placeholder_color, value, true)
        style.placeholderColor = value.resourceId

        return style
    }
}
