/*
 * Sealed root for the detail list entries, so a when expression over its subclasses can be
 * exhaustive.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

sealed class PeopleDetailListItem
