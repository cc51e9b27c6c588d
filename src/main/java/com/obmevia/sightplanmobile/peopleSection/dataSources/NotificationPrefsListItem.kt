/*
 * Detail list entry carrying notification preferences as one display string.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class NotificationPrefsListItem(
  val notificationPrefDisplayString: String
) : PeopleDetailListItem()
