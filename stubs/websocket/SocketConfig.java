// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry): the web-socket
// engine's settings, as this project names them; it carries the socket factory the clients connect with.
package websocket;

import javax.net.SocketFactory;

public class SocketConfig {
    private final SocketFactory socketFactory;

    public SocketConfig(SocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }
}
