package app.network

/**
 * The state of the connection to the server.
 */
enum class NetworkState {
    DISCONNECTED,
    NEGOTIATING,
    CONNECTED
}
