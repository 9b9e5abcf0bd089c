/*
 * Keeps a pool of client sockets, each wrapped in a ClientSession, and hands out an idle one that
 * matches the requested connection mode and endpoint, or else opens a new one. A call to getSocket
 * marks the returned session as in use. Callers later use setAvailability to mark it idle again or
 * removeSocketEntry to drop it. Idle sessions that checkTimedOut reports are closed and removed
 * during the getSocket scan. getSocket is synchronized, and the socket is created while that lock
 * is still held.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class SocketList
{
  /**
   * Holds ClientSession entries. Entries are added only by createSocket and removed on timeout, on
   * a failed availability check, or by removeSocket.
   */
  private ArrayList sockets = new ArrayList();

  public final synchronized Socket getSocket(String data, String target, String proxy, String port, String user, String pwd, String mode)
    throws ProxyException
  {
    Iterator iter = this.sockets.iterator();
    while (iter.hasNext())
    {
      ClientSession session = (ClientSession)iter.next();
      // A true value means the session is idle and can be reused. In-use entries are skipped even
      // if they have timed out.
      boolean flag = session.isDisconnected();
      boolean flush = ClientSession.checkTimedOut(session);
      Socket socket = session.getSocket();
      if (!flag)
      {
        if (DebugFlags.debug) {
          System.out.println("[SocketList.getSocket] Socket in use, " + socket.toString());
        }
        continue;
      }
      if (flush)
      {
        if (DebugFlags.debug) {
          System.out.println("[SocketList.getSocket] Socket timed out, " + socket.toString());
        }
        closeSocket(socket);
        iter.remove();
        continue;
      }

      // For mode P the entry was recorded with proxy and port, and for every other mode with data
      // and target (see createSocket). The two match tests below follow that split.
      String name = session.getName();
      String address = session.getAddress();
      String sessionMode = session.getSessionId();

      // direct and tunnelled connections are matched on the target, plain proxied ones on the proxy endpoint
      boolean match = sessionMode.equalsIgnoreCase(mode) && !sessionMode.equalsIgnoreCase("P") && (name.equalsIgnoreCase(data)) && (address.equalsIgnoreCase(target));

      // For example, a request with mode "p", proxy "host" and port "8080" matches an idle entry
      // recorded as "P", "host", "8080", because every comparison ignores case.
      boolean match2 = sessionMode.equalsIgnoreCase(mode) && (sessionMode.equalsIgnoreCase("P")) && (name.equalsIgnoreCase(proxy)) && (address.equalsIgnoreCase(port));

      if ((match) || (match2))
      {
        if (DebugFlags.debug) {
          System.out.println("[SocketList.getSocket]" + mode + " Found Matched");
        }
        // setDisconnected(false) marks the socket as in use, so later calls skip it until
        // setAvailability marks it idle again.
        session.touch();
        session.setDisconnected(false);

        return socket;
      }
    }

    // This line is reached only when no idle entry matched.
    Socket result = createSocket(data, target, proxy, port, user, pwd, mode);

    return result;
  }

  private final Socket createSocket(String data, String target, String proxy, String port, String user, String pwd, String mode)
    throws ProxyException
  {
    if (DebugFlags.debug) {
      System.out.println("[SocketList.getNewSocket]Get New " + mode + " socket");
    }
    Socket socket = null;
    try
    {
      // Mode codes: N is direct and NS is SSL direct. P is plain to the proxy, and PS is SSL
      // through the proxy with credentials. S4 and S4S go through SOCKS with empty credentials,
      // and S5 and S5S go through SOCKS with user and pwd.
      if (mode.equalsIgnoreCase("N"))
      {
        socket = new Socket(data, Integer.parseInt(target));
      } else if (mode.equalsIgnoreCase("NS"))
      {
        SSLSocket ss = SSLSocket.getInstance();
        socket = ss.getSSLSocket(data, Integer.parseInt(target));
      }
      else if (mode.equalsIgnoreCase("P"))
      {
        socket = new Socket(proxy, Integer.parseInt(port));
      } else if (mode.equalsIgnoreCase("PS"))
      {
        SSLSocket ss = SSLSocket.getInstance();
        socket = ss.getSSLSocketThruProxy(data, Integer.parseInt(target), proxy, Integer.parseInt(port), user, pwd);
      }
      else if (mode.equalsIgnoreCase("S4"))
      {
        socket = IXProtocol.getSocketThruSocks(data, Integer.parseInt(target), proxy, Integer.parseInt(port), "", "");
      }
      else if (mode.equalsIgnoreCase("S4S"))
      {
        SSLSocket ss = SSLSocket.getInstance();
        socket = ss.getSSLSocketThruSocks(data, Integer.parseInt(target), proxy, Integer.parseInt(port), "", "");
      }
      else if (mode.equalsIgnoreCase("S5"))
      {
        socket = IXProtocol.getSocketThruSocks(data, Integer
          .parseInt(target), proxy, Integer.parseInt(port), user, pwd);
      }
      else if (mode.equalsIgnoreCase("S5S"))
      {
        SSLSocket ss = SSLSocket.getInstance();
        socket = ss.getSSLSocketThruSocks(data, Integer.parseInt(target), proxy, Integer.parseInt(port), user, pwd);
      }
      // P entries are keyed on the proxy and port so that the match2 test in getSocket can find
      // them.
      if (!mode.equalsIgnoreCase("P")) {
        addSocket(socket, mode, data, target);
      } else {
        addSocket(socket, mode, proxy, port);
      }

      return socket;
    } catch (Exception e)
    {
      // Any failure, including a port string that is not a number, is rethrown as a ProxyException
      // that carries only the message.
      throw new ProxyException(e.getMessage());
    }
  }

  private final void addSocket(Socket in, String mode, String data, String target) {
    ClientSession session = new ClientSession(in, mode, data, target);

    if (DebugFlags.debug) {
      System.out.println("[SocketList.addNewSocket]add new " + mode + " socket" + in);
    }
    this.sockets.add(session);
  }

  private final void updateAvailability(Socket socket, boolean disconnected) {
    Iterator iter = this.sockets.iterator();
    while (iter.hasNext())
    {
      ClientSession session = (ClientSession)iter.next();
      Socket in = session.getSocket();
      try
      {
        // Entries are matched by object identity.
        if ((in == socket) && (socket.getLocalPort() == in.getLocalPort()))
        {
          session.setDisconnected(disconnected);

          break; }
      }
      catch (Exception e)
      {
        if (DebugFlags.debug) {
          System.out.println("[SocketList.updateSocketAvailability] Error=" + e.getMessage());
        }
        // If checking an entry throws, the entry is dropped and closed, and the scan moves on to
        // the next one.
        iter.remove();
        closeSocket(in);
      }
    }
  }

  private final void removeSocket(Socket socket, boolean flag)
  {
    try {
      Iterator iter = this.sockets.iterator();
      while (iter.hasNext()) {
        ClientSession session = (ClientSession)iter.next();
        Socket in = session.getSocket();
        if ((in == socket) && (socket.getLocalPort() == in.getLocalPort())) {
          if (DebugFlags.debug) {
            System.out.println("[Socketlist.removeSocket] Removed Socket: " + socket);
          }

          // When flag is false, the entry is dropped but the socket stays open for the caller.
          if (flag) {
            closeSocket(socket);
          }
          iter.remove();
          break;
        }
      }
    }
    catch (Exception e)
    {
      if (DebugFlags.debug)
        System.out.println("[Socketlist.removeSocket] Err=" + e.getMessage()); 
    }
  }

  private final void closeSocket(Socket socket) {
    // A null socket is ignored, and any error from close is swallowed.
    if (socket == null) return;
    try
    {
      socket.close();
    }
    catch (Exception e) {
      if (DebugFlags.debug)
        System.out.println("[Socketlist.closeSocket] Socket=" + socket);
    }
  }

  /**
   * Static entry points let other classes update or drop pool entries.
   */
  static final void setAvailability(SocketList list, Socket socket, boolean disconnected)
  {
    list.updateAvailability(socket, disconnected);
  }

  static final void removeSocketEntry(SocketList list, Socket socket, boolean flag) {
    list.removeSocket(socket, flag);
  }
}
