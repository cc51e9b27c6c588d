/*
 * Turns a list of people-detail items into Epoxy row models for one person's detail screen. A
 * caller passes the items to setData, which stores them and asks Epoxy to rebuild. buildModels
 * then walks the stored list in order and hands each item type to its own row builder. Most rows
 * are header-and-value info rows, the title rows show an avatar, and the place row shows a partly
 * tinted name with an image. Taps on the place action icon, on a callable phone number or on an
 * account email are not handled here; the companion's static handlers post them to the default
 * EventBus.
 */
package com.obmevia.sightplanmobile.peopleSection.epoxyControllers

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.peopleSection.PeopleDetailEvent
import com.obmevia.sightplanmobile.peopleSection.UserDetailPlaceClickEvent
import com.obmevia.sightplanmobile.peopleSection.dataSources.DisplayNameListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.MoveInDateListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.NotificationPrefsListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.PhoneListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.PlaceListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.ResidentEmailListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.ResidentTitleListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.RoleListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.ServiceListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.StatusListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.TagsListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.TimeZoneListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserEmailListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserNameListItem
import com.obmevia.sightplanmobile.peopleSection.dataSources.UserTitleListItem
import com.obmevia.sightplanmobile.peopleSection.views.AnnotatedPeopleDetailInfoViewModel_
import com.obmevia.sightplanmobile.peopleSection.views.AnnotatedPeopleDetailUserTitleViewModel_
import app.scaling.ScaleType
import app.models.UserAvatarFactory
import org.greenrobot.eventbus.EventBus
import app.remotefetch.ImageRequestBuilder
import app.epoxy.rows.MaterialTwoLineViewModel as MaterialTwoLineViewModel_

/**
 * The Context is used for theme attribute lookups in the place row and for building avatars in the
 * title rows.
 */
class EpoxyPeopleDetailController(val context: Context) : EpoxyController() {

    /**
     * Holds the items last passed to setData. It starts empty, so a build before any data adds no
     * rows.
     */
    private var epoxyModels: List<PeopleDetailListItem> = listOf()

    override fun buildModels() {
        // Rows come out in the same order as the items. The when has no else branch, so an item of
        // any other type adds no row.
        epoxyModels.forEach { listItem ->
            when (listItem) {
                is ResidentTitleListItem -> listItem.let {
                    add(residentTitleRow(it))
                }

                is UserTitleListItem -> listItem.let {
                    add(userTitleRow(it))
                }

                is PlaceListItem -> listItem.let {
                    add(placeRow(it))
                }

                is UserNameListItem -> listItem.let {
                    add(userNameRow(it))
                }

                is ResidentEmailListItem -> listItem.let {
                    add(residentEmailRow(it))
                }

                is UserEmailListItem -> listItem.let {
                    add(userEmailRow(it))
                }

                is NotificationPrefsListItem -> listItem.let {
                    add(notificationPrefsRow(it))
                }

                is TagsListItem -> listItem.let {
                    add(tagRow(it))
                }

                is StatusListItem -> listItem.let {
                    add(statusRow(it))
                }

                is MoveInDateListItem -> listItem.let {
                    add(moveInDateRow(it))
                }

                is ServiceListItem -> listItem.let {
                    add(serviceRow(it))
                }

                is DisplayNameListItem -> listItem.let {
                    add(displayNameRow(it))
                }

                is RoleListItem -> listItem.let {
                    add(roleRow(it))
                }

                is PhoneListItem -> listItem.let {
                    add(phoneRow(it))
                }

                is TimeZoneListItem -> listItem.let {
                    add(timeZoneRow(it))
                }
            }
        }
    }

    /**
     * Replaces the whole item list rather than merging into it, then has Epoxy run buildModels
     * again so the screen shows the new list.
     */
    fun setData(models: List<PeopleDetailListItem>) {
        epoxyModels = models
        requestModelBuild()
    }

    @SuppressLint("ResourceType")
    private fun placeRow(placeListItem: PlaceListItem): EpoxyModel<*> =
        run {
            val styledLongName = SpannableStringBuilder()
            // Splits on the first "/" only, so there are at most two parts. "Tower 1/Unit 204/B"
            // gives "Tower 1" and "Unit 204/B", and a name with no "/" gives one part that stays
            // untinted.
            val splitLongName: Array<String> = placeListItem.placeLongName.split("/".toRegex(), 2).toTypedArray()
            styledLongName.append(splitLongName[0])
            if (splitLongName.size > 1) {
                // Everything from the first "/" on is tinted
                styledLongName.append("/").append(splitLongName[1])
                val typedValue = TypedValue()
                // Passing true follows attribute references to the final value, and
                // typedValue.data is then used as the packed colour integer for the span.
                context.theme.resolveAttribute(R.attr.app_color_primary, typedValue, true)
                val color = typedValue.data

                // The span starts at the length of the first part, which is where the "/" was
                // appended again. For "Tower 1/Unit 204" it covers indices 7 to 16, which is
                // "/Unit 204".
                styledLongName.setSpan(
                    ForegroundColorSpan(color), splitLongName[0].length, styledLongName.length, SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Only the text before the first "/" is passed to the click handler, not the full
            // styled name.
            val placeNameForDisplay = splitLongName[0]

            // Image request for the row's medium image: the place icon URI is the source, a
            // theme-resolved resource is the placeholder, and the image is center-cropped.
            val placeImage = ImageRequestBuilder()
            placeImage.clearImageSources()
            placeImage.imageUri = placeListItem.placeIconResourceUri
            // Placeholder image comes from a theme attribute
            val placeholderValue = TypedValue()
            context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, placeholderValue, true)
            placeImage.placeholderDrawable = null
            placeImage.placeholderResId = placeholderValue.resourceId
            placeImage.scaleType = ScaleType.CENTER_CROP

            MaterialTwoLineViewModel_().id("place_row")
                .setHeaderTextRes(R.string.entity_place_title)
                .headerTextColor(R.attr.app_color_neutral_superlight)
                .setMainText(styledLongName)
                .mainTextColor(R.attr.app_color_neutral_medium)
                .setMediumImage(placeImage).apply {
                    // The flag is compared with true because it is nullable. Null and false both
                    // leave the row without an action icon, so there is nothing to tap.
                    if (placeListItem.locationNotIvrOnly == true) {
                        actionIconImageRes(R.drawable.user_preference_icon).actionIconColor(R.attr.app_color_secondary)
                            .actionIconOnClick(View.OnClickListener {
                                onPlaceClick(placeListItem, placeNameForDisplay, it)
                            })
                    }
                }
        }

    /**
     * The account email uses the secondary colour and is tappable, which posts the address through
     * userEmailClick. residentEmailRow uses the same "email" ID but is plain, non-clickable text.
     */
    private fun userEmailRow(emailListItem: UserEmailListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_()
        .id("email").headerText(R.string.email_title).mainTextColor(R.attr.app_color_secondary)
        .mainText(emailListItem.emailAddress).clickListener(View.OnClickListener {
            userEmailClick(emailListItem, it)
        })

    private fun notificationPrefsRow(notificationPrefsListItem: NotificationPrefsListItem): EpoxyModel<*> =
        AnnotatedPeopleDetailInfoViewModel_().id("notification_preferences").headerText(R.string.notifcation_preferences_title)
            .mainText(notificationPrefsListItem.notificationPrefDisplayString).mainTextColor(R.attr.app_color_neutral_medium)

    private fun residentEmailRow(emailListItem: ResidentEmailListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_()
        .id("email").headerText(R.string.email_title).mainText(emailListItem.emailAddress).mainTextColor(R.attr.app_color_neutral_medium)

    private fun userNameRow(userNameListItem: UserNameListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_()
        .id("user_name").mainText(userNameListItem.userName).mainTextColor(R.attr.app_color_neutral_medium).headerText(R.string.user_name_title)

    /**
     * Resident header: an avatar built from the user, the full name, and the association state.
     */
    private fun residentTitleRow(residentTitleListItem: ResidentTitleListItem): EpoxyModel<*> {
        val user = residentTitleListItem.user
        val buildUserStyleLegacy = UserAvatarFactory.buildUserStyleLegacy(user, context)
        return AnnotatedPeopleDetailUserTitleViewModel_().id("title_view").userFullName(residentTitleListItem.fullName)
            .userImage(buildUserStyleLegacy).userState(residentTitleListItem.associationState)
    }

    /**
     * User header: the same title view and ID as the resident header, but with the organization
     * name as secondary text instead of a state.
     */
    private fun userTitleRow(userTitleListItem: UserTitleListItem): EpoxyModel<*> {
        val user = userTitleListItem.user
        val buildUserStyleLegacy = UserAvatarFactory.buildUserStyleLegacy(user, context)
        return AnnotatedPeopleDetailUserTitleViewModel_().id("title_view").userFullName(userTitleListItem.fullName)
            .userImage(buildUserStyleLegacy).secondaryText(userTitleListItem.organizationName)
    }

    private fun serviceRow(serviceListItem: ServiceListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_()
        .id("resident_service").headerText(R.string.resident_service_title).mainText(serviceListItem.serviceStatus)
        .mainTextColor(R.attr.app_color_neutral_medium)

    /**
     * The value shown is the display name of the association state.
     */
    private fun statusRow(statusListItem: StatusListItem): EpoxyModel<*> {
        val associationState = statusListItem.associationState
        return AnnotatedPeopleDetailInfoViewModel_().id("resident_status").headerText(R.string.resident_status_title)
            .mainText(associationState.displayName).mainTextColor(R.attr.app_color_neutral_medium)
    }

    private fun moveInDateRow(moveInDateListItem: MoveInDateListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_()
        .id("resident_move_in").headerText(R.string.resident_move_in_date_title).mainText(moveInDateListItem.moveInDate)
        .mainTextColor(R.attr.app_color_neutral_medium)

    private fun phoneRow(phoneListItem: PhoneListItem): EpoxyModel<*> {
        val formattedPhoneNumber = phoneListItem.formattedPhoneNumber
        // cannotCall decides the look. True gives a neutral, non-clickable row. False gives a
        // secondary-coloured row whose tap posts the number through phoneClick.
        return if (phoneListItem.cannotCall) {
            AnnotatedPeopleDetailInfoViewModel_().id("phone_number").headerText(R.string.phone_number_title)
                .mainText(formattedPhoneNumber).mainTextColor(R.attr.app_color_neutral_medium)
        } else {
            AnnotatedPeopleDetailInfoViewModel_().id("phone_number").headerText(R.string.phone_number_title).mainTextColor(R.attr.app_color_secondary)
                .mainText(formattedPhoneNumber).clickListener(View.OnClickListener {
                    phoneClick(formattedPhoneNumber, it)
                })
        }
    }

    /**
     * The main text is left empty and the tag values are passed to list instead.
     */
    private fun tagRow(tagsListItem: TagsListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_().id("tags").headerText(R.string.tags_title)
        .mainText("").mainTextColor(R.attr.app_color_neutral_medium).list(tagsListItem.tags)

    private fun roleRow(roleListItem: RoleListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_().id("role")
        .mainText(roleListItem.role).mainTextColor(R.attr.app_color_neutral_medium).headerText(R.string.role_title)

    private fun timeZoneRow(timeZoneListItem: TimeZoneListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_().id("time_zone").headerText(R.string.time_zone_title)
        .mainText(timeZoneListItem.timeZoneDisplayName).mainTextColor(R.attr.app_color_neutral_medium)

    private fun displayNameRow(displayNameListItem: DisplayNameListItem): EpoxyModel<*> = AnnotatedPeopleDetailInfoViewModel_()
        .id("display_name").mainText(displayNameListItem.displayName).mainTextColor(R.attr.app_color_neutral_medium).headerText(R.string.display_name_title)


    companion object {
        /** The place row's action icon: asks for the user's preferences at that place. */
        @JvmStatic
        fun onPlaceClick(placeListItem: PlaceListItem, placeNameForDisplay: String, view: View?) {
            // The event carries the user document ID, the short place name before the first "/",
            // and the place ID.
            EventBus.getDefault().post(
                UserDetailPlaceClickEvent(placeListItem.userDocId, placeNameForDisplay, placeListItem.placeId)
            )
        }

        /** A callable phone number row. */
        @JvmStatic
        fun phoneClick(formattedPhoneNumber: String, view: View?) {
            // The number is posted exactly as it appears in the row.
            EventBus.getDefault().post(PeopleDetailEvent.PeopleDetailPhoneClickEvent(formattedPhoneNumber))
        }

        /** An account email row. */
        @JvmStatic
        fun userEmailClick(emailListItem: UserEmailListItem, view: View?) {
            // Only the address is forwarded; the list item itself does not go into the event.
            EventBus.getDefault().post(PeopleDetailEvent.PeopleDetailEmailClickEvent(emailListItem.emailAddress))
        }
    }
}
