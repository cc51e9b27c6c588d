/*
 * Holds a list of PriorProjectResident records under the property residents.
 */
package com.obmevia.sightplanlib.model.prior_documentation

import androidx.annotation.Keep

@Keep
data class ResidentsForPlaceResponse(val residents: List<PriorProjectResident>)
