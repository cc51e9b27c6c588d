/*
 * Routes Rx success and error callbacks into MelteLixViewModel state, choosing behaviour by an
 * integer listener type fixed at construction. Types 0, 2 and 5 only store a response on the view
 * model, while types 1, 3 and 6 read that stored value and post it to LiveData. A store step must
 * therefore run before its publish step, as doOnSuccess followed by subscribe arranges. Type 4 and
 * any unlisted value treat the input as a Throwable and post an error kind to one of two error
 * sources.
 */
package app.meltelix

import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.DataPartnerResponse
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.ValidAssetTypeResponse

import io.reactivex.rxjava3.functions.Consumer

import retrofit2.adapter.rxjava3.HttpException

import timber.log.Timber

class MelteLixResponseConsumer constructor(private val viewModel: MelteLixViewModel, private val listenerType: Int)
    : Consumer<Any> {
    override fun accept(anyObject: Any) {
        when (listenerType) {
            // Only stores the response; nothing is posted until a type 1 consumer runs.
            0 -> viewModel.validAssetTypeResponse = anyObject as ValidAssetTypeResponse
            1 -> {
                Timber.v("MelteLix: Success data")
                viewModel.validAssetTypeResult.postValue(viewModel.validAssetTypeResponse)
            }
            2 -> viewModel.dataPartnerResponse = anyObject as DataPartnerResponse
            3 -> {
                Timber.v("MelteLix: Success data")
                viewModel.dataPartnerLoadedSource.postValue(viewModel.dataPartnerResponse)
            }
            4 -> {
                val throwable = anyObject as Throwable

                Timber.e(throwable, "MelteLix: Fail to connect to endpoint")

                var errorType = AssetErrorType.FAIL_ERROR

                // A 400 in the message is refined only for an HttpException whose error body
                // mentions an invalid postal code. For example, a body containing "Invalid postal
                // code" turns FAIL_ERROR into ADDRESS_ERROR, while any other 400 body keeps
                // FAIL_ERROR.
                if (throwable.message?.contains("400") == true && throwable is HttpException) {
                    val httpException = throwable
                    // string() reads the body through, so it is read once here; a missing response
                    // or body leaves error null and the kind FAIL_ERROR.
                    val error = httpException.response()?.errorBody()?.string()
                    if (error?.contains("Invalid postal code") == true) {
                        errorType = AssetErrorType.ADDRESS_ERROR
                    }
                }

                viewModel.assetTypeErrorSource.postValue(errorType)
            }
            5 -> {
                viewModel.dataPartnerResponse = anyObject as DataPartnerResponse
            }
            6 -> {
                Timber.v("MelteLix: Success")
                // Success is posted only when the stored response has a non-empty serial number; a
                // null response or empty serial posts FAIL_ERROR instead.
                if (viewModel.dataPartnerResponse?.serial_number?.isNotEmpty() == true)
                    viewModel.submitSuccessSource.postValue(viewModel.dataPartnerResponse)
                else
                    viewModel.dataPartnerErrorSource.postValue(AssetErrorType.FAIL_ERROR)
            }
            else -> {
            // Same classification as type 4, but reported through dataPartnerErrorSource rather
            // than assetTypeErrorSource.
            val throwable = anyObject as Throwable
                Timber.e(throwable, "MelteLix: Fail to connect to endpoint")

                var errorType = AssetErrorType.FAIL_ERROR

                if (throwable.message?.contains("400") == true && throwable is HttpException) {
                    val httpException = throwable
                    val error = httpException.response()?.errorBody()?.string()
                    if (error?.contains("Invalid postal code") == true)
                        errorType = AssetErrorType.ADDRESS_ERROR
                }

                viewModel.dataPartnerErrorSource.postValue(errorType)
            }
        }
    }

}
