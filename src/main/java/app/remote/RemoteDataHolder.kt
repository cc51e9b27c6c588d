/*
 * Wraps a single purchasing remote data source as a read-only property.
 */
package app.remote

import purchasing.remote.MobilePurchasingRemoteDataSourceImpl

class RemoteDataHolder(
    val remoteDataSource: MobilePurchasingRemoteDataSourceImpl
)
