/*
 * Reads people-list display fields from a raw map; a missing or non-string value becomes null.
 */
package com.obmevia.sightplanmobile.peopleSection

import app.filtering.UserModel

class PeopleListUserUIModel(map: Map<String, Any>) : UserModel(map) {

  override var phoneNumber = map["phoneNumber"] as? String
  var email = map["email"] as? String
  var title = map["title"] as? String
  var name = map["name"] as? String
  var role = map["role"] as? String

  fun getUsername(): String {
    return if (name.isNullOrEmpty()) {
      " "
    } else "@$name"
  }
}
