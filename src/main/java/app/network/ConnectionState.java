/*
 * Two-valued connection state, CONNECTED or DISCONNECTED, with no fields or methods.
 */
package app.network;

public enum ConnectionState {
    CONNECTED, DISCONNECTED
}
