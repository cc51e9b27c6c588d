/*
 * Connection states handed to the client's state tracker by the socket callbacks.
 */
package app.websocket;

public enum SocketState {
    INIT,
    CONNECTING,
    OPEN,
    CLOSE_REQUESTED,
    CLOSING,
    CLOSED,
    FAILED
}
