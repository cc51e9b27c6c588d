/*
 * Detail list entry that carries a single display name string.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class DisplayNameListItem(
  val displayName: String
) : PeopleDetailListItem()
