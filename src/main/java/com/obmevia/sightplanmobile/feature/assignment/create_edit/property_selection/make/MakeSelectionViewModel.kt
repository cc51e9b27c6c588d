/*
 * Keeps the make picker's screen state in LiveData. getMakeList runs the repository query on an Rx
 * computation thread and posts the full list to currentDisplayedMake on the main thread.
 * filterList then narrows the repository's kept list by a case-insensitive substring match and
 * sets whether the create-make option and the suggestion list are shown. Until the first load
 * finishes, filterList works on an empty list.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.make

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obmevia.sightplanlib.model.user.SPUserManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

class MakeSelectionViewModel {

    private val repository = MakeSelectionRepository()

    private val _currentDisplayedMake = MutableLiveData<ArrayList<String>?>()
    val currentDisplayedMake : LiveData<ArrayList<String>?>
        get() = _currentDisplayedMake


    private val _createMakeValue = MutableLiveData<String>()
    val createMakeValue : LiveData<String>
        get() = _createMakeValue


    private val _showCreateMake = MutableLiveData<Boolean>(false)
    val showCreateMake : LiveData<Boolean>
        get() = _showCreateMake


    private val _showSuggestedMake = MutableLiveData<Boolean>(true)
    val showSuggestedMake : LiveData<Boolean>
        get() = _showSuggestedMake


    // Search
    val queryText = ObservableField<String>()



    // Rxjava
    private val disposable = CompositeDisposable()

    var location : String? = null


    /**
     * Sets LiveData values directly, so it must be called on the main thread.
     */
    fun filterList(query: String) {
        //our search list

        val listToSearch = repository.makeListFiltered

        val filteredList = ArrayList<String>()

        for (item in listToSearch) {
            // Display matching ignores case. An empty query matches every make.
            if (item.contains(query, ignoreCase = true)) {
                filteredList.add(item)
            }
        }

        // This check ignores case, like the display filter above.
        val listOfMakesThatMatchTheQyuery = listToSearch.any {
            it.contains(query, ignoreCase = true)
        }


        // The any check uses the same test as the loop, so it is true exactly when filteredList
        // has items. For makes [Acme, Ford], query xyz stores xyz as the value to create and shows
        // the option unless blockMakeCreation is true (null permissions also show it). Query for
        // matches Ford, hides the option and sets queryText.
        if (query.isNotEmpty() && listOfMakesThatMatchTheQyuery == false) {
            _createMakeValue.value = query
            _showCreateMake.value = !(SPUserManager.getPermissions()?.blockMakeCreation == true)
        } else {
            _showCreateMake.value = false
            queryText.set(query)
        }


        if(filteredList.isEmpty()){
            _showSuggestedMake.value = false
        }else{
            _showSuggestedMake.value = true
        }


        _currentDisplayedMake.value = filteredList
    }


    /**
     * The loaded list is shown unfiltered, replacing any filtered list from a query typed
     * meanwhile.
     */
    fun getMakeList(locationId: String?) {
        disposable.add(
                Observable.fromCallable { repository.getMakeList(locationId) }.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { makelist ->
                            _currentDisplayedMake.value = makelist
                        })
    }

}
