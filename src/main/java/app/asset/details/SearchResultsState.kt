/*
 * Asset list state for search results; equality and hashing use only the results list, so two
 * states holding equal lists compare equal.
 */
package app.asset.details

import java.util.ArrayList

class SearchResultsState constructor(val searchResults: ArrayList<Any>): AssetListState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultsState) return false

        if (this.searchResults != other.searchResults) return false

        return true
    }

    override fun hashCode(): Int {
        return this.searchResults.hashCode();
    }

    override fun toString(): String {
        return "Search(searchResults=${this.searchResults})";
    }
}
