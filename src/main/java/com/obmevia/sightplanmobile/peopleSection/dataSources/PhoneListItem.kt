/*
 * A detail-list item with a formatted phone number and a cannot-call flag.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class PhoneListItem (
  val cannotCall: Boolean,
  val formattedPhoneNumber: String
) : PeopleDetailListItem()
