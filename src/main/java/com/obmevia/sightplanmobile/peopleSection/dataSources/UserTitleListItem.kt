/*
 * A detail-list item pairing an SPUser with full and organization names.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import com.obmevia.sightplanlib.model.user.SPUser

class UserTitleListItem (
  val user: SPUser,
  val fullName: String,
  val organizationName: String
): PeopleDetailListItem()
