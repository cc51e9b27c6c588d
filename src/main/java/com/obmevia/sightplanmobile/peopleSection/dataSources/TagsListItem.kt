/*
 * A detail-list item holding the SPTag values to show.
 */
package com.obmevia.sightplanmobile.peopleSection.dataSources

import com.obmevia.sightplanlib.model.tags.SPTag

class TagsListItem (
  val tags: List<SPTag>
) : PeopleDetailListItem()
