package app.auth2

import android.os.Bundle
import io.reactivex.rxjava3.functions.Action

// The mode selects which view model action runs on completion.
class ViewModelAction(private val viewModel: AuthViewModel, private val mode: Int) :
    Action {

    /**
     * Any mode other than 1 posts an empty bundle; mode 1 starts sync instead.
     */
    override fun run() {
        when (mode) {
            0 -> viewModel.bundleLiveData.value = Bundle.EMPTY
            1 -> viewModel.startSync()
            else -> viewModel.bundleLiveData.value = Bundle.EMPTY
        }
    }
}
