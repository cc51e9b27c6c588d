/*
 * A detail-list item holding a time zone's display name as text.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class TimeZoneListItem (
  val timeZoneDisplayName: String
) : PeopleDetailListItem()
