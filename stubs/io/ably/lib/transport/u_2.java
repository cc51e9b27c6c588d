// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry): the web-socket
// transport's connection handler, as this project names it (the listener a WebSocketEngine's client reports to).
package io.ably.lib.transport;

/** The handler of one web-socket connection. */
public class u_2 {

    /**
     * The transport's activity-timer check. The stand-in opens no connection to Ably's service, so
     * there is never an idle connection to close and the check does nothing.
     */
    public static void a(u_2 handler) {
    }
}
