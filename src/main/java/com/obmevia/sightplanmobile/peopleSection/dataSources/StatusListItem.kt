/*
 * A detail-list item carrying only a user-place association state for display.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper

class StatusListItem (
  val associationState: UserPlaceAssociationHelper.AssociationState
) : PeopleDetailListItem()
