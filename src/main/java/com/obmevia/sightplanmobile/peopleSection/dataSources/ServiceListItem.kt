/*
 * A detail-list item carrying a service status as plain text.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class ServiceListItem (
  val serviceStatus: String
) : PeopleDetailListItem()
