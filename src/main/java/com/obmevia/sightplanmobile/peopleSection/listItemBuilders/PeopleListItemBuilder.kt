/*
 * Turns each row of a people query into a list item: a resident item when the section is in
 * resident mode and a user item otherwise. Both kinds get a ring style from
 * DisplayableUserProfileViewAttachmentHelper, built against the app context, and a Queryable that
 * holds every searchable field joined into one string. A resident item also reads the user's place
 * associations for the builder's location through a single PlaceAssociationQuerier, which is made
 * from the database when the builder is created and reused for every row.
 */
package com.obmevia.sightplanmobile.peopleSection.listItemBuilders

import com.couchbase.lite.k0
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanlib.transformation.TransformationComponent
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.peopleSection.PeopleListUserUIModel
import com.obmevia.sightplanmobile.peopleSection.listItems.PeopleListItem
import com.obmevia.sightplanmobile.peopleSection.listItems.ResidentPeopleListItem
import com.obmevia.sightplanmobile.peopleSection.listItems.UserPeopleListItem
import app.files2.ObmeViaUtils
import app.media2.AppDate
import app.database2.DatabaseManager

class PeopleListItemBuilder(
    val peopleSectionMode: PeopleSectionMode,
    val location: SPLocation,
    val database: DatabaseManager,
) : TransformationComponent<k0, PeopleListItem> {
    private val placeAssociationQuerier = PlaceAssociationQuerier(database.cbDatabase)

    private fun itemForResident(user: PeopleListUserUIModel): PeopleListItem {
        val fullName = user.fullName ?: DEFAULT_DISPLAY_STRING
        // The association map ties this user to places at this location; the place name, resident
        // state and move dates below all come from it.
        val associationMap =
            UserPlaceAssociationHelper.getPlaceAssociationMap(user.userId, this.location.docId(), placeAssociationQuerier)

        val places = UserPlaceAssociationHelper.placeIdForAssociationMap(associationMap)
        // A place name that is null or empty is shown as N/A.
        val place: String = location.site?.sitePlaceNames?.shortNameForPlace(places).takeUnless { it.isNullOrEmpty() } ?: DEFAULT_DISPLAY_STRING

        return ResidentPeopleListItem(
            user.userId, fullName, place,
            DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(
                null,
                false,
                user,
                AppAccess.getAppContext()
            )
        ).apply {
            // Search text is the fields joined with no separator, and each missing field adds an
            // empty string; unlike the shown place, a missing place name adds nothing instead of
            // N/A, so a resident named Ann with no place and no email gives text that starts with
            // Ann followed directly by the state text.
            queryable = Queryable(fullName +

                    // location & parcel names
                    (location.site?.sitePlaceNames?.shortNameForPlace(places) ?: "") +

                    // state
                    AppAccess.getAppContext().getString(UserPlaceAssociationHelper.residentStateForMoveInMoveOutDates(associationMap).displayName) +

                    // email
                    (user.email ?: "") +

                    // cell number
                    (user.phoneNumber ?: "") +

                    // move-in date
                    (AppDate.formatDateTime(UserPlaceAssociationHelper.moveInDateForAssociationMap(
                        associationMap), "MM/dd/yyyy") ?: "") +

                    // move-out date
                    (AppDate.formatDateTime(UserPlaceAssociationHelper.moveOutDateForAssociationMap(
                        associationMap), "MM/dd/yyyy") ?: ""))
        }
    }

    private fun itemForUser(user: PeopleListUserUIModel): PeopleListItem {
        val fullName = user.fullName ?: DEFAULT_DISPLAY_STRING
        val role = user.role ?: DEFAULT_DISPLAY_STRING

        // No progress item and isFuture false are passed, so a temp user always gets the shadow
        // here.
        val displayPhotoRingParams =
            DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(
                null,
                false,
                user,
                AppAccess.getAppContext()
            )

        return UserPeopleListItem(
            user.userId, fullName, role,
            displayPhotoRingParams
        ).apply {
            // The full name and role go in even when they are the N/A fallback, so a search for
            // N/A matches users who lack either one.
            queryable = Queryable(fullName +

                    // display name
                    ObmeViaUtils.resolveDisplayName(user, AppAccess.getAppContext()) +

                    // username
                    user.getUsername() +

                    // cell number
                    (user.phoneNumber ?: "") +

                    // email
                    (user.email ?: "") +

                    role +

                    // title
                    (user.title ?: ""))
        }
    }


    private fun userForQueryRow(queryRow: k0): PeopleListUserUIModel {
        return PeopleListUserUIModel(queryRow.i())
    }

    /**
     * Any mode other than RESIDENT builds a user item.
     */
    override fun transform(transformationTarget: k0): PeopleListItem {
        val user = userForQueryRow(transformationTarget)
        return if (peopleSectionMode === PeopleSectionMode.RESIDENT)
            itemForResident(user)
        else
            itemForUser(user)
    }


}
