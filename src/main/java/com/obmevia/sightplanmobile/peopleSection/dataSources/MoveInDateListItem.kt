/*
 * Detail list entry carrying a move-in date as a string rather than as a date type.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

class MoveInDateListItem(val moveInDate: String) : PeopleDetailListItem()
