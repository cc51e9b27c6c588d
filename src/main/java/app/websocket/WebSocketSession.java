/*
 * WebSocketClient subclass that adds no behavior of its own: its constructor forwards every
 * argument in the same order to the parent. The parent setup can throw URISyntaxException,
 * KeyManagementException or NoSuchAlgorithmException, so creating a session can fail with any of
 * these.
 */
package app.websocket;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import obmevia.util.adapter.TypedHandler;
import androidx.media3.exoplayer.trackselection.SwitchingCallbackAdapter;

public final class WebSocketSession extends WebSocketClient {
    public WebSocketSession(
            long j,
            String str,
            String str2,
            int i,
            String str3,
            Map map,
            TypedHandler myConnectedCallbackAdapter,
            SwitchingCallbackAdapter socketCallback
    ) throws URISyntaxException, KeyManagementException, NoSuchAlgorithmException {
        super(
                j,
                str,
                str2,
                i, str3,
                map,
                myConnectedCallbackAdapter,
                socketCallback
        );
    }
}
