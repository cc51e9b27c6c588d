/*
 * Models one assignee filter row and builds its avatar. The name-only constructor makes an
 * excluded row. The section constructor fills the name, subtitle and image from a MapState and
 * theme colours. compareTo keeps the all row first and orders the rest by name, ignoring case.
 */
package taskfilter2

import com.obmevia.sightplanmobile.R
import android.util.TypedValue

import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper
import com.obmevia.sightplanlib.util.Device

import app.filtering.MapState
import app.files2.ObmeViaUtils as UserDisplayHelper
import app.remotefetch.ImageRequestBuilder

class UserListItem : Comparable<Any> {
    var userId: String? = null
    var displayableName: String? = null
    var isAll: Boolean = false
    var subtitle: String? = null
    /**
     * Set by the name-only constructor; FilterUpdateRunnable leaves such rows out of its selection
     * count.
     */
    var excluded: Boolean = false
    /**
     * Only the no-arg constructor leaves this unset, and reading it on such an item throws.
     */
    lateinit var image: ImageRequestBuilder
    var hidden: Boolean = false

    constructor()

    constructor(displayableName: String) {
        image = ImageRequestBuilder()
        this.displayableName = displayableName
        excluded = true
    }

    constructor(
        section: TaskAssigneeFilterSection,
        user: MapState,
        isAll: Boolean,
    ) {
        image = ImageRequestBuilder()
        userId = user.userId
        val context = section.context

        // isAll is assigned only when true. The all row gets a fixed title but still keeps the
        // user's name as its subtitle.
        if (isAll) {
            this.isAll = isAll
            displayableName = context.resources.getString(R.string.title_all)
        } else {
            displayableName = UserDisplayHelper.resolveDisplayName(user, context)
        }

        subtitle = UserDisplayHelper.resolveDisplayName(user, context)

        // Picks the temp or registered user colour from the theme, later passed to
        // buildTextDrawable with colorTextOn.
        val colorData = if (user.isTempUser) {
            val value = TypedValue()
            context.theme.resolveAttribute(R.attr.colorTempUser, value, true)
            value.data
        } else {
            val value = TypedValue()
            context.theme.resolveAttribute(R.attr.colorRegisteredUser, value, true)
            value.data
        }

        // With a profile image the thumbnail is loaded and the initials drawable is only a
        // placeholder. Without one the builder is reset and shows the initials drawable directly.
        if (user.hasProfileImage()) {
            image.setAttachment(user.getBaseAttachmentId(), ImageAttachmentType.THUMBNAIL)
            image.loadsAttachment = true

            image.placeholder = LegacyUserImageHelper.buildTextDrawable(
                UserDisplayHelper.getInitials(user),
                user.isTempUser,
                context,
                Device.dpToPx(30),
                Device.dpToPx(30),
                Device.dpToPx(12),
                colorData,
                TypedValue().also { value ->
                    context.theme.resolveAttribute(R.attr.colorTextOn, value, true)
                }.data
            )

        } else {
            val d = LegacyUserImageHelper.buildTextDrawable(
                UserDisplayHelper.getInitials(user),
                user.isTempUser,
                context,
                Device.dpToPx(30),
                Device.dpToPx(30),
                Device.dpToPx(12),
                colorData,
                TypedValue().also { value ->
                    context.theme.resolveAttribute(R.attr.colorTextOn, value, true)
                }.data
            )
            image.reset()
            image.drawable = d
        }
    }

    override fun compareTo(other: Any): Int {
        return when {
            isAll -> -1
            // A non-UserListItem sorts after this row. Both names must be non-null or the !!
            // throws.
            other !is UserListItem -> -1
            other.isAll -> 1
            else -> (this.displayableName!!).compareTo(other.displayableName!!, ignoreCase = true)
        }
    }
}
