/*
 * Declares the remote purchasing data source type, which has no members to implement.
 */
package com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.data_source

interface MobilePurchasingRemoteDataSource {

}
