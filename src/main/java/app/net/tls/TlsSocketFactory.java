/*
 * Wraps the socket factory of a TLS SSLContext and routes every created socket through enableTls
 * before returning it. The constructors only choose how the context is initialised. Cipher-suite
 * queries are forwarded to the delegate unchanged, so only the protocol list differs from the
 * wrapped factory.
 */
package app.net.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Wrapper socket factory that limits the enabled protocols of created sockets to TLS ones
 * and makes sure TLSv1.1 and TLSv1.2 are enabled.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    public TlsSocketFactory(TrustManager[] trustManager) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Trust decisions come from the given managers; with no key managers, no client
        // certificate is offered.
        context.init(null, trustManager, new SecureRandom());
        delegate = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Even an unconnected socket gets its protocol list set now, before any handshake.
        Socket ss = delegate.createSocket();
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket ss = delegate.createSocket(host, port, localHost, localPort);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ss = delegate.createSocket(host, port);
        enableTls(ss);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket ss = delegate.createSocket(address, port, localAddress, localPort);
        enableTls(ss);
        return ss;
    }

    private Socket enableTls(Socket ss) {
        // A null or non-SSL socket is returned untouched.
        if (ss != null && ss instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) ss;
            List<String> protocolList = new ArrayList<>();
            for (String protocol : sslSocket.getEnabledProtocols()) {
                // Keeps enabled entries whose name contains TLS and drops SSL ones: enabled
                // {SSLv3, TLSv1} becomes {TLSv1}, then the checks below add TLSv1.1 and TLSv1.2,
                // giving {TLSv1, TLSv1.1, TLSv1.2}.
                if (protocol.toUpperCase().contains("TLS")) {
                    protocolList.add(protocol);
                }
            }
            if (!protocolList.contains("TLSv1.1")) {
                protocolList.add("TLSv1.1");
            }
            if (!protocolList.contains("TLSv1.2")) {
                protocolList.add("TLSv1.2");
            }
            // setEnabledProtocols throws IllegalArgumentException if the platform does not support
            // a listed protocol, such as an added TLSv1.1.
            sslSocket.setEnabledProtocols(protocolList.toArray(new String[protocolList.size()]));
        }
        return ss;
    }
}
