/*
 * Lists four validity outcomes; two of them name which group, residents or users, is invalid.
 */
package com.obmevia.sightplanmobile.peopleSection

enum class PeopleSectionValidityState {
  INVALID_RESIDENTS,
  INVALID_USERS,
  INVALID,
  GOOD
}
