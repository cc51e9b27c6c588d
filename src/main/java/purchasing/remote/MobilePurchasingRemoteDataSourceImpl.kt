package purchasing.remote

import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.api.MobilePurchasingRetrofitService
import com.obmevia.sightplanmobile.feature.assignment.mobile_purchasing.data_source.MobilePurchasingRemoteDataSource

/**
 * Remote data source implementation for the mobile purchasing feature.
 *
 */
class MobilePurchasingRemoteDataSourceImpl(val retrofitService: MobilePurchasingRetrofitService) :
    MobilePurchasingRemoteDataSource {

}
