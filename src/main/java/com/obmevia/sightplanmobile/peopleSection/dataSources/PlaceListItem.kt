/*
 * A detail-list item for one place: name, icon Uri, ids and locationNotIvrOnly flag.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import android.net.Uri

class PlaceListItem (
    val placeLongName: String,
    val placeIconResourceUri: Uri,
    val locationNotIvrOnly: Boolean,
    val placeId: String,
    val userDocId: String
) : PeopleDetailListItem()
