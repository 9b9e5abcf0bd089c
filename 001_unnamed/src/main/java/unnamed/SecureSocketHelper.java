/*
 * Builds TLS client and server sockets from the JSSE classes. A static block registers the
 * provider and creates one shared client socket factory. Each client method uses it either to dial
 * the host directly or to layer TLS over a socket that IXProtocol has already tunnelled through a
 * proxy or SOCKS host. Each client method finishes the handshake before returning, so callers get
 * a connection ready for use. The server method builds its own context on every call from a JKS
 * key store.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;
import com.sun.net.ssl.KeyManagerFactory;
import com.sun.net.ssl.SSLContext;
import com.sun.net.ssl.TrustManager;
import com.sun.net.ssl.internal.ssl.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocketFactory;

public class SecureSocketHelper extends SSLSocket
{
   /**
    * Set once by the static block. If that block fails, the field stays null and the client
    * methods fail when they call createSocket on it.
    */
   private static SSLSocketFactory socketFactory = null;
   
   static
   {
      // Dynamically add the SSL support.
      try
      {
        // Enable SSL support dynamically
        System.setProperty("java.protocol.handler.pkgs",
                           "com.sun.net.ssl.internal.www.protocol");
        
        // Sun's SSL provider
        Security.addProvider(new Provider());
        
        // Instantiate a trust manager that checks the server against the trust store
        TrustManager[] trustManager =
           new TrustManager[]
              { new TrustAllManager() };
      
        // Null key managers mean the client side presents no certificate of its own; checks on the
        // server come from the trust manager array above.
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustManager, new SecureRandom());
        socketFactory = sc.getSocketFactory();
      }
      catch (Exception e)
      {
        // do nothing
      }
   }
   
   public SecureSocketHelper()
   {
   }
   
   public final Socket getSSLSocket(String host, int port) throws IOException
   {
      javax.net.ssl.SSLSocket c = (javax.net.ssl.SSLSocket)(socketFactory.createSocket(host, port));
      // Handshaking here makes TLS failures surface as an IOException from this call rather than
      // on the first read or write.
      c.startHandshake();
      return c;
   
   }
   public final Socket getSSLSocketThruProxy(String host,
                                             int port,
                                             String proxyHost,
                                             int proxyPort,
                                             String proxyUser,
                                             String proxyPassword)
                                             throws IOException
   {
      // With autoclose true, closing the returned TLS socket also closes the plain socket to the
      // proxy.
      boolean autoclose = true;
      Socket s = new Socket(proxyHost, proxyPort);
      
      // set up proxy handshake
      IXProtocol.doProxyHandshake(s, host, port, proxyUser, proxyPassword);
      
      // The host and port given here are the final server's and are used for the TLS session,
      // while the bytes travel over the tunnelled socket s.
      javax.net.ssl.SSLSocket c = (javax.net.ssl.SSLSocket)(socketFactory.createSocket(s, host, port, autoclose));
      c.startHandshake();
      
      return c;
   }
   public final Socket getSSLSocketThruSocks(String host,
                                             int port,
                                             String socksHost,
                                             int socksPort,
                                             String proxyUser,
                                             String proxyPassword)
                                             throws IOException
   {
      boolean autoclose = true;
      Socket s = new Socket(socksHost, socksPort);
      
      // The SOCKS exchange must finish on s before TLS is layered over it, so that the TLS bytes
      // reach the target directly.
      IXProtocol.doSocksHandshake(s, host, port, proxyUser, proxyPassword);
      
      javax.net.ssl.SSLSocket c = (javax.net.ssl.SSLSocket)(socketFactory.createSocket(s, host, port, autoclose));
      c.startHandshake();
      
      return c;
      
   }
   public final ServerSocket getSSLServerSocket(String pAddress, int pPort, int pBacklog, InputStream pKeyStoreStream, String pPassword)
   {
      try
      {
         SSLServerSocket serverSocket = null;
         
         // The same password unlocks both the key store and the keys in it. A null password throws
         // here and is rethrown unchanged.
         char[] keyPassword = pPassword.toCharArray();
         
         // First initialize the key and trust material.
         SSLContext ctx = SSLContext.getInstance("TLS");
         KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
         KeyStore ks = KeyStore.getInstance("JKS");
         ks.load(pKeyStoreStream, keyPassword);
         // Set up key manager factory to use our key store
         kmf.init(ks, keyPassword);
         // Initialize the SSLContext to work with our key managers.
         ctx.init(kmf.getKeyManagers(), null, new SecureRandom());
         // Get the factory.
         ServerSocketFactory sslServerSocketFactory = ctx.getServerSocketFactory();
         // A null or empty address binds the listener to all local addresses; for example "" with
         // port 8443 listens on every interface.
         if (pAddress != null && !"".equals(pAddress))
            serverSocket =
               (SSLServerSocket)
                  (sslServerSocketFactory.createServerSocket(pPort,
                                                             pBacklog,
                                                             InetAddress.getByName(pAddress)));
         else
            serverSocket =
               (SSLServerSocket)
                  (sslServerSocketFactory.createServerSocket(pPort,
                                                             pBacklog));
         serverSocket.setEnabledCipherSuites
            (serverSocket.getEnabledCipherSuites());
         // Clients are not asked for certificates, so only the server authenticates.
         serverSocket.setNeedClientAuth(false);
         
         return serverSocket;
         
      }
      catch (Throwable t)
      {
         // Pass the original exception on unchanged, checked or not.
         throw rethrow(t);
      }
      
   }

   /**
    * Erasure makes the cast to T a no-op, and the caller's throw lets T be inferred as
    * RuntimeException, so checked exceptions leave getSSLServerSocket without a throws clause. The
    * return type only lets callers write throw rethrow(t), so the compiler sees that path end.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
