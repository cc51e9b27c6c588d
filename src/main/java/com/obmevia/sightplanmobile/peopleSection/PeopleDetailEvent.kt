/*
 * Holds two click events, one carrying a phone number and one an email address.
 */
package com.obmevia.sightplanmobile.peopleSection

class PeopleDetailEvent {

  data class PeopleDetailPhoneClickEvent(
    val number: String
  )

  data class PeopleDetailEmailClickEvent(
    val email: String
  )
}
