/*
 * Turns a list of user ids into people rows for one location. An id that ModelProvider resolves to
 * an SPUser gets a name and an avatar. It also gets a click that reports the id through
 * onUserClicked, if the session user's permissions allow it. Any other id is looked up in
 * ResidentsRepository. It is shown with a fallback avatar, a hidden chevron, a status line and no
 * click listener.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.resident_selection

import android.view.View
import app.models.UserAvatarFactory
import com.airbnb.epoxy.TypedEpoxyController
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.peopleSection.views.AnnotatedPeopleListItemViewModel_
import app.bindings.DisplayNameRecord
import app.residents.ResidentsRepository
import app.residents2.NoOpStringCallback
import app.di2.AppSession
import java.util.Locale

class ResidentListController(private val location: SPLocation) :
    TypedEpoxyController<List<String>>() {
    /**
     * The host replaces this to receive clicked user ids. Until then it is NoOpStringCallback.
     */
    var onUserClicked: (String) -> Unit = NoOpStringCallback
    /**
     * Queried only for ids that ModelProvider does not resolve to an SPUser. Each controller
     * creates its own instance.
     */
    val futureResRepo = ResidentsRepository()

    override fun buildModels(data: List<String>?) {
        // Null data builds no rows. Otherwise rows follow the order of the id list.
        data?.forEach { id ->
            val user = ModelProvider.modelForId(id) as? SPUser
            if (user != null) {
                add(
                    AnnotatedPeopleListItemViewModel_()
                        .id(user.docId())
                        .fullName(
                            UserNameHelper.getUserOrResidentDisplayName(
                                user,
                                ObmeViaMobileApp.getInstance()
                            )
                        )
                        .userImage(
                            UserAvatarFactory.buildUserStyle(
                                user,
                                ObmeViaMobileApp.getInstance()
                            )
                        )
                        .clickListener(getResidentClickListener(user))
                )
            } else {
                // Unresolved ids use the raw id as the model id.
                val future = DisplayNameRecord(id, futureResRepo.getResident(id))
                add(
                    AnnotatedPeopleListItemViewModel_()
                        .id(id)
                        .fullName(
                            future.displayName
                        )
                        .userImage(
                            UserAvatarFactory.buildFallbackStyle(
                                future,
                                ObmeViaMobileApp.getInstance()
                            )
                        )
                        .cheveronVisibility(View.GONE)
                        .secondaryInfo(
                            future.status?.replaceFirstChar {
                                // Only the first character changes, so a status of "xyz" shows as
                                // "Xyz". A null status leaves the secondary info null.
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.ROOT
                                ) else it.toString()
                            }
                        )
                )
            }
        }
    }

    private fun getResidentClickListener(resident: SPUser): View.OnClickListener? {
        // Permissions are read when models are built, so a permission change appears only after
        // the next build. No session user, no permissions for this location, or neither
        // viewResidents nor manageResidents each give a null listener, and the row is then not
        // clickable.
        return AppSession.getInstance().user?.let { user ->
            user.getCurrentPermissions(location)?.let {
                if (it.viewResidents || it.manageResidents) {
                    View.OnClickListener { view -> handleResidentClick(resident, view) }
                } else {
                    null
                }
            }
        }
    }

    private fun handleResidentClick(user: SPUser, view: View) {
        // A null docId throws a NullPointerException here.
        onUserClicked(user.docId()!!)
    }

    companion object {
        private const val DEFAULT_DISPLAY_STRING = "N/A"
    }
}
