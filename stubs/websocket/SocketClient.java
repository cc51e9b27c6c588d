// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry): its web-socket
// client, as this project names it. Ably's realtime service is not rebuilt: the client keeps its address,
// listener, settings and socket factory, and never connects.
package websocket;

import java.net.URI;

import javax.net.SocketFactory;

import io.ably.lib.transport.u_2;

public class SocketClient {
    private final URI uri;
    private final u_2 listener;
    private final SocketConfig config;
    private SocketFactory socketFactory;

    public SocketClient(URI uri, u_2 listener, SocketConfig config) {
        this.uri = uri;
        this.listener = listener;
        this.config = config;
    }

    /** The factory the connection's socket would come from. */
    public void setSocketFactory(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }
}
