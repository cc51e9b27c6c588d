/*
 * A detail-list item pairing a resident's SPUser and full name with that user's place association
 * state.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper

class ResidentTitleListItem (
  val user: SPUser,
  val fullName: String,
  val associationState: UserPlaceAssociationHelper.AssociationState
) : PeopleDetailListItem()
