/*
 * Hostname check that defers entirely to the platform default HostnameVerifier from
 * HttpsURLConnection and returns its verdict for the given host and session.
 */
package app.websocket;

import com.couchbase.lite.V;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        V v = WebSocketClient.log;
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
