package app.network

import app.modes.ApiClient

/**
 * Holds the API client of the signed-in session, set when the session starts.
 */
class NetworkClientHolder private constructor() {

    var apiClient: ApiClient? = null

    companion object {
        private val instance = NetworkClientHolder()

        @JvmStatic
        fun getInstance(): NetworkClientHolder = instance
    }
}
