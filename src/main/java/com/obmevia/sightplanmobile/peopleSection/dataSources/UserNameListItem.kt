/*
 * A detail-list item carrying a user name as plain text.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class UserNameListItem (
  val userName: String
) : PeopleDetailListItem()
