/*
 * A detail-list item carrying one resident email address as text.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class ResidentEmailListItem (
  val emailAddress: String
) : PeopleDetailListItem()
