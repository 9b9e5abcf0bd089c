/*
 * Runs on its own thread and opens the network connection for a SendHandler. It reads host, port,
 * proxy settings and credentials from the handler's session, then opens an SSL or plain socket,
 * either directly or through an HTTP or SOCKS proxy. Next it sets the timeout and TCP_NODELAY,
 * wraps the streams, sets the connected flag and copies timestamps. Failures are not thrown: the
 * listed exception types are written into the shared errors buffer, which the caller reads after
 * the thread ends.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

class SocketConnector extends Thread {
    private final StringBuffer errors;
    private final SendHandler connection;

    SocketConnector(final SendHandler handler, final StringBuffer errors) {
        super();
        this.connection = handler;
        this.errors = errors;
    }

    public final void run() {
        final String hostname = SendHandler.getSession(this.connection).getBindAddress();
        final int port = SendHandler.getSession(this.connection).getPort();
        // The session's context path, read timeout, key alias and trust-store values are used here
        // as proxy server, proxy port, proxy type and proxy credentials.
        final String proxyServer = SendHandler.getSession(this.connection).getContextPath();
        final int proxyPort = SendHandler.getSession(this.connection).getReadTimeout();
        final String proxyType = SendHandler.getSession(this.connection).getKeyAlias();
        final String username = SendHandler.getSession(this.connection).getTrustStorePath();
        final String password = SendHandler.getSession(this.connection).getTrustPassword();

        try {
            if (SendHandler.getSession(this.connection).isSslEnabled()) {
                final SSLSocket socket = SSLSocket.getInstance();

                // The proxy type must match "HTTP" or "SOCK" exactly, case included; any other
                // value, null included, gives a direct connection.
                if ("HTTP".equals(proxyType)) {
                    SendHandler.setSocket(this.connection, socket.getSSLSocketThruProxy(hostname, port, proxyServer, proxyPort, username, password));
                }
                else if ("SOCK".equals(proxyType)) {
                    SendHandler.setSocket(this.connection, socket.getSSLSocketThruSocks(hostname, port, proxyServer, proxyPort, username, password));
                }
                else {
                    SendHandler.setSocket(this.connection, socket.getSSLSocket(hostname, port));
                }
            }
            else if ("HTTP".equals(proxyType)) {
                SendHandler.setSocket(this.connection, IXProtocol.getSocketThruProxy(hostname, port, proxyServer, proxyPort, username, password));
            }
            else if ("SOCK".equals(proxyType)) {
                SendHandler.setSocket(this.connection, IXProtocol.getSocketThruSocks(hostname, port, proxyServer, proxyPort, username, password));
            }
            else {
                SendHandler.setSocket(this.connection, new Socket(hostname, port));
            }

            // The session timeout is cast to int for setSoTimeout. Nagle buffering is turned off
            // so small writes go out at once.
            SendHandler.getSocket(this.connection).setSoTimeout((int) SendHandler.getSession(this.connection).getTimeoutMillis());
            SendHandler.getSocket(this.connection).setTcpNoDelay(true);

            // Each call replaces the stored stream with a wrapper around it, so the final chain is
            // the socket stream, then a 32 KB buffer, then EncodingOutputStream tied to the send
            // lock. The order matters because each line reads back the stream set by the line
            // before.
            SendHandler.setOutputStream(this.connection, SendHandler.getSocket(this.connection).getOutputStream());
            SendHandler.setOutputStream(this.connection, new BufferedOutputStream(SendHandler.getOutputStreamOf(this.connection), 32768));
            SendHandler.setOutputStream(this.connection, new EncodingOutputStream(SendHandler.getOutputStreamOf(this.connection), SendHandler.getSendLock(this.connection)));

            SendHandler.setInputStream(this.connection, SendHandler.getSocket(this.connection).getInputStream());
            // The input side gets only a 32 KB buffer over the socket stream.
            SendHandler.setInputStream(this.connection, new BufferedInputStream(SendHandler.getInputStreamOf(this.connection), 32768));

            // The connected flag is set only after the socket and both streams are in place; when
            // an exception is caught, this method leaves it unset.
            SendHandler.setConnected(this.connection, true);

            this.connection.copyTimestamps(SendHandler.getSession(this.connection), SendHandler.getSendLock(this.connection), SendHandler.getRecvLock(this.connection));
        }
        catch (final ClassNotFoundException cnfEx) {
            this.errors.append("[ClassNotFoundException] Reason=").append(cnfEx.getMessage());
        }
        catch (final InstantiationException ieEx) {
            this.errors.append("[InstantiationException] Reason=").append(ieEx.getMessage());
        }
        catch (final IllegalAccessException iaEx) {
            this.errors.append("[IllegalAccessException] Reason=").append(iaEx.getMessage());
        }
        catch (final IOException ioEx) {
            this.errors.append("[IOException] Reason=").append(ioEx.getMessage());
        }
    }
}
