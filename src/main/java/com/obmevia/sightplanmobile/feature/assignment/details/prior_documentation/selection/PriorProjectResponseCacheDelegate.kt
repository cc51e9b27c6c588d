/*
 * Supplies a PriorProjectListResponse on demand; callers must handle the nullable result.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.prior_documentation.selection

import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse

interface PriorProjectResponseCacheDelegate {
    fun getPriorProjectListResponse(): PriorProjectListResponse?
}
