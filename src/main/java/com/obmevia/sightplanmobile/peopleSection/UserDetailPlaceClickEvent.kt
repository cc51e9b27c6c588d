/*
 * Click event carrying a place's short name, with optional user and place ids.
 */
package com.obmevia.sightplanmobile.peopleSection

data class UserDetailPlaceClickEvent(
  val userId: String?,
  val shortPlaceName: String,
  val placeId: String?
)
