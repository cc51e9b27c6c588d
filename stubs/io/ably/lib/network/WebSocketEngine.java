// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry): the factory of
// web-socket clients that the transport uses (the project's SocketEngineAdapter implements it).
package io.ably.lib.network;

import io.ably.lib.transport.u_2;
import websocket.SocketClient;

public interface WebSocketEngine {
    /** A client for url that reports to listener. */
    SocketClient a(String url, u_2 listener);
}
