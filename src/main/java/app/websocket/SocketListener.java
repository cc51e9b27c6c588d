/*
 * Receives OkHttp web socket callbacks for one WebSocketClient and turns them into that client's
 * state changes and notifications. Each callback logs first, then locks the client's state object,
 * so callbacks and state updates are serialized on it. Most callbacks act only when tryTransition
 * succeeds, but onFailure reports the failure whatever the transition returns. Text and binary
 * frames both reach deliver as byte arrays, and only while the state is OPEN.
 */
package app.websocket;

import com.couchbase.lite.V;

import java.nio.charset.StandardCharsets;

import okhttp3.WebSocket;

import okio.ByteString;

import logging.CblLogger;
import network.AssetPartnerBinding;
import network.HttpResponse;

public final class SocketListener extends AssetPartnerBinding {
    public final WebSocketClient connection;

    public SocketListener(WebSocketClient webSocketClient) {
        this.connection = webSocketClient;
    }

    /**
     * The close code and reason go to the client only when the move to CLOSED succeeds.
     */
    @Override
    public final void onClosed(WebSocket webSocket, int i, String str) {
        V v = WebSocketClient.log;
        CblLogger.i(v, "%s:OkHTTP closed: (%d) %s", this.connection, i, str);
        synchronized (this.connection.state) {
            if (this.connection.state.tryTransition(SocketState.CLOSED)) {
                WebSocketClient.notifyClosed(this.connection, i, str);
            }
        }
    }

    /**
     * When the peer starts closing, the client is asked to close with the same code and reason,
     * but only if it could move to CLOSE_REQUESTED.
     */
    @Override
    public final void onClosing(WebSocket webSocket, int i, String str) {
        V v = WebSocketClient.log;
        CblLogger.i(v, "%s:OkHTTP closing: %s", this.connection, str);
        synchronized (this.connection.state) {
            if (this.connection.state.tryTransition(SocketState.CLOSE_REQUESTED)) {
                this.connection.requestClose(i, str);
            }
        }
    }

    /**
     * The failure is reported as a close when an HTTP response exists and through onError
     * otherwise.
     */
    @Override
    public final void onFailure(WebSocket webSocket, Throwable th, HttpResponse httpResponse) {
        V v = WebSocketClient.log;
        CblLogger.i(v, "%s:OkHTTP failed: %s", this.connection, httpResponse, th);
        synchronized (this.connection.state) {
            this.connection.state.tryTransition(SocketState.FAILED);
            if (httpResponse != null) {
                int i = httpResponse.statusCode;
                // A 101 status is reported as close code 1002.
                if (i == 101) {
                    WebSocketClient.notifyClosed(this.connection, 1002, httpResponse.statusMessage);
                } else {
                    // Other statuses are kept only within 300 to 999, e.g. 404 passes on as 404
                    // while 200 or 1500 becomes 1008.
                    if (i < 300 || i >= 1000) {
                        i = 1008;
                    }
                    WebSocketClient.notifyClosed(this.connection, i, httpResponse.statusMessage);
                }
            } else {
                this.connection.onError((Exception) th);
            }
        }
    }

    /**
     * Text is encoded to UTF-8 so text and binary frames reach deliver in the same form; frames
     * arriving in any state other than OPEN are dropped.
     */
    @Override
    public final void onMessage(WebSocket webSocket, String str) {
        V v = WebSocketClient.log;
        CblLogger.i(v, "%s:OkHTTP text data: %d", this.connection, str.length());
        synchronized (this.connection.state) {
            if (this.connection.state.isOneOf(new SocketState[]{SocketState.OPEN})) {
                this.connection.deliver(str.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The socket is stored, onConnected called and drainQueue run only after the move to OPEN
     * succeeds. Doing this inside the lock keeps the message handlers, which need OPEN and the
     * same lock, from running in between.
     */
    @Override
    public final void onOpen(WebSocket webSocket, HttpResponse httpResponse) {
        V v = WebSocketClient.log;
        CblLogger.i(v, "%s:OkHTTP open: %s", this.connection, httpResponse);
        synchronized (this.connection.state) {
            if (!this.connection.state.tryTransition(SocketState.OPEN)) {
                return;
            }
            WebSocketClient webSocketClient = this.connection;
            webSocketClient.socket = webSocket;
            WebSocketClient.onConnected(webSocketClient, httpResponse);
            this.connection.drainQueue();
        }
        // Logged outside the lock and skipped when the transition failed.
        CblLogger.d(v, "WebSocket CONNECTED!");
    }

    /**
     * Binary frames are copied to a byte array and delivered under the same OPEN check as text
     * frames.
     */
    @Override
    public final void onMessage(WebSocket webSocket, ByteString byteString) {
        V v = WebSocketClient.log;
        CblLogger.i(v, "%s:OkHTTP byte data: %d", this.connection, byteString.size());
        synchronized (this.connection.state) {
            if (this.connection.state.isOneOf(new SocketState[]{SocketState.OPEN})) {
                this.connection.deliver(byteString.toByteArray());
            }
        }
    }
}
