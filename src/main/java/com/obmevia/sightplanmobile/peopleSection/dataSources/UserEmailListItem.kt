/*
 * A detail-list item carrying one user email address as text.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class UserEmailListItem (
  val emailAddress: String
) : PeopleDetailListItem()
