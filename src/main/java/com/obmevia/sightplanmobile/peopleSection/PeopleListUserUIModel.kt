package com.obmevia.sightplanmobile.peopleSection

import app.filtering.UserModel

class PeopleListUserUIModel(map: Map<String, Any>) : UserModel(map) {

  private var phoneNumber = map["phoneNumber"] as? String
  private var email = map["email"] as? String
  private var title = map["title"] as? String
  private var name = map["name"] as? String
  private var role = map["role"] as? String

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
