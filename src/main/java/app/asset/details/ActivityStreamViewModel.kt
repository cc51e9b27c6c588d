/*
 * Holds the activity stream's base API URL, credential source, error text and loading flag;
 * dataLiveData is the same object as loadingLiveData, so a reset through either name affects both.
 */
package app.asset.details

import app.credentials.migration.UserCredentialsSourceWrapper
import app.events.DisposableViewModel
import app.observable.ResetValueAction

class ActivityStreamViewModel constructor(val baseApiUrl: String, val userCredentialsRepository: UserCredentialsSourceWrapper): DisposableViewModel() {
    val loadingLiveData: ResetValueAction = ResetValueAction();
    var errorMessage: String? = null;
    var isLoading: Boolean = false;
    val dataLiveData: ResetValueAction = loadingLiveData;
}
