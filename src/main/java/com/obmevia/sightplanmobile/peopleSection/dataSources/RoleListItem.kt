/*
 * A detail-list item carrying one role as a plain string.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class RoleListItem (
  val role: String
) : PeopleDetailListItem()
