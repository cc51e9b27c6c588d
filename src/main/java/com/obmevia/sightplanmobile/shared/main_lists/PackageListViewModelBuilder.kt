/*
 * Joins TransformationComponent, typed over k0 and PackageListItem, with Sectioner, and declares
 * nothing more.
 */
package com.obmevia.sightplanmobile.shared.main_lists

import app.packages.list.PackageListItem
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.transformation.TransformationComponent

interface PackageListViewModelBuilder:
    TransformationComponent<k0, PackageListItem>,
    Sectioner {

}
