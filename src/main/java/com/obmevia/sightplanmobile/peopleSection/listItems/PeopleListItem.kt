/*
 * Shared row contract for the people list: id, name, subtitle and ring styling, plus query access.
 */
package com.obmevia.sightplanmobile.peopleSection.listItems

import app.ui.ringimage.RingStyle
import com.obmevia.sightplanlib.model.search.QueryRetriever

interface PeopleListItem: QueryRetriever {
    val id: String
    val fullName: String
    val secondaryText: String
    val displayParams: RingStyle
}
