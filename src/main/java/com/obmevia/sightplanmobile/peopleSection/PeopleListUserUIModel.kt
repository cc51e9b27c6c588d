package com.obmevia.sightplanmobile.peopleSection

import app.filtering.UserModel

class PeopleListUserUIModel(map: Map<String, Any>) : UserModel(map) {

  var phoneNumber = map["phoneNumber"] as? String
  var email = map["email"] as? String
  var title = map["title"] as? String
  var name = map["name"] as? String
  var role = map["role"] as? String

  fun getEmail(): String? {
    return this.email
  }

  fun getPhoneNumber(): String? {
    return this.phoneNumber
  }

  fun getRole(): String? {
    return this.role
  }

  fun getTitle(): String? {
    return this.title
  }

  fun getUsername(): String {
    return if (name.isNullOrEmpty()) {
      " "
    } else "@$name"
  }
}
