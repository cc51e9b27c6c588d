/*
 * Callback that receives a user id and shows that person's detail container in the given
 * ResidentListActivity. It passes along the location id it was built with and uses the tag
 * detail_fr_tag.
 */
package app.residents2

import com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.resident_selection.ResidentListActivity
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleDetailContainerFragment

class OpenPersonDetailCallback(
        private val activity: ResidentListActivity,
        private val locationId: String?
) : (String) -> Unit {

      override fun invoke(userId: String) {
            val detailContainerFragment = PeopleDetailContainerFragment.newInstance(userId, locationId)
            activity.showFragment(detailContainerFragment, "detail_fr_tag")
      }
}
