/*
 * Posts each query string it receives to the view model's search state as a SearchQuery.
 */
package app.assets.list

import io.reactivex.rxjava3.functions.Consumer

class SearchQueryConsumer(private val viewModel: SearchViewModel) : Consumer<String> {

    override fun accept(query: String) {
        viewModel.mutableSearchState.postValue(SearchQuery(query))
    }
}
