/*
 * Wraps an SSLSocketFactory taken from a TLS SSLContext initialized with the given key and trust
 * managers and default randomness. Each createSocket overload delegates to that factory and then
 * passes the result through enableTls, so every socket it returns has TLSv1, TLSv1.1 and TLSv1.2
 * as its enabled protocols. Cipher suite queries are forwarded unchanged.
 */
package app.websocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    /**
     * Null manager arrays make SSLContext.init use the installed defaults; a missing TLS algorithm
     * throws NoSuchAlgorithmException.
     */
    public TlsSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers, trustManagers, null);
        this.delegate = sslContext.getSocketFactory();
    }

    /**
     * A socket that is not an SSLSocket is left untouched; setEnabledProtocols throws
     * IllegalArgumentException if the platform does not support one of the listed names.
     */
    public static void enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
        }
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes the underlying one.
     */
    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket createdSocket = this.delegate.createSocket(socket, host, port, autoClose);
        enableTls(createdSocket);
        return createdSocket;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    /**
     * The remaining overloads open a new connection through the delegate and apply the same
     * protocol list before returning it.
     */
    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket createdSocket = this.delegate.createSocket(host, port);
        enableTls(createdSocket);
        return createdSocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket createdSocket = this.delegate.createSocket(host, port, localAddress, localPort);
        enableTls(createdSocket);
        return createdSocket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        Socket createdSocket = this.delegate.createSocket(host, port);
        enableTls(createdSocket);
        return createdSocket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket createdSocket = this.delegate.createSocket(host, port, localAddress, localPort);
        enableTls(createdSocket);
        return createdSocket;
    }
}
