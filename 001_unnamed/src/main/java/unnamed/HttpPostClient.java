/*
 * Sends HTTP/1.1 POST requests over sockets taken from a shared pool, writing a hand-built header
 * followed by a form-encoded map, a byte array or a container's contents. The response header is
 * read byte by byte up to its blank line, and its status line must be exactly 200 OK. Its
 * Content-Length, Transfer-Encoding and Connection lines then configure a ChunkedSocketStream,
 * which is handed back for reading the body. A failed attempt closes its streams, removes the
 * socket from the pool, pauses 500 ms and tries once more before throwing. A static block sets
 * process-wide network timeouts and address-cache lifetimes.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;

import compat.sun.net.www.protocol.http.HttpURLConnection;

public class HttpPostClient
  implements DebugFlags
{
  /**
   * Shared by all instances; openSocket draws from it, and failed or non-persistent sockets are
   * removed from it.
   */
  protected static SocketList connectionPool = new SocketList();
  protected String serverHost;
  protected String serverPort;
  protected String proxyUser;
  protected String proxyPassword;
  protected String userAgent;
  /**
   * Socket read timeout in milliseconds; 900000 is 15 minutes, the value every constructor without
   * a timeout argument passes on.
   */
  protected int timeout = 900000;

  /**
   * Runs once when the class loads and changes JVM-wide settings: default connect timeout 180000
   * ms (3 minutes), default read timeout 1800000 ms (30 minutes), and successful host lookups
   * cached for 10800 s (3 hours).
   */
  static
  {
    System
      .setProperty("sun.net.client.defaultConnectTimeout", "180000");

    System
      .setProperty("sun.net.client.defaultReadTimeout", "1800000");

    Security.setProperty("sun.net.inetaddr.ttl", "10800");

    Security.setProperty(
      "networkaddress.cache.ttl", "10800");

    // A negative-cache lifetime of 0 means failed lookups are not cached, so a host that failed to
    // resolve is looked up again on the next attempt.
    Security.setProperty(
      "sun.net.inetaddr.negative.ttl", "0");

    Security.setProperty(
      "networkaddress.cache.negative.ttl", "0");
  }

  public HttpPostClient()
  {
    this(900000);
  }

  public HttpPostClient(int timeout) {
    // Defaults to host "", port "0" and empty proxy credentials; doPost and doPostWithBody take
    // their host and port per call.
    this("", "0", timeout);
  }

  public HttpPostClient(String serverHost, String serverPort) {
    this(serverHost, serverPort, 900000);
  }

  public HttpPostClient(String serverHost, String serverPort, int timeout) {
    this(serverHost, serverPort, "", "", timeout);
  }

  public HttpPostClient(String serverHost, String serverPort, String proxyUser, String proxyPassword) {
    this(serverHost, serverPort, proxyUser, proxyPassword, 900000);
  }

  public HttpPostClient(String serverHost, String serverPort, String proxyUser, String proxyPassword, int timeout) {
    this.serverHost = serverHost;
    this.serverPort = serverPort;
    this.proxyUser = proxyUser;
    this.proxyPassword = proxyPassword;
    this.timeout = timeout;
    // Reading the shared agent string can throw; the fallback builds one from the Java vendor and
    // version.
    try {
      this.userAgent = HttpURLConnection.userAgent;
    } catch (Exception e) {
      this.userAgent = new StringBuffer()
        .append("Java vendor=")
        .append(SystemInfo.javaVendor)
        .append(" version=")
        .append(SystemInfo.javaVersion)
        .toString();
    }
  }

  public final InputStream doPostMap(String host, String port, String path, HashMap params) throws IOException {
    // The encoded form is turned into bytes with the platform default charset; a null or empty map
    // posts an empty body with length 0.
    return doPost(host, port, path, encodeParams(params).getBytes());
  }

  public final InputStream doPost(String host, String port, String path, byte[] body)
    throws IOException
  {
    Socket socket = null;
    InputStream in = null;
    OutputStream out = null;

    // The counter rises only in the catch block, so success breaks out on the first pass, and at
    // most two attempts are made.
    for (int i = 0; i <= 1; ) {
      try {
        socket = openSocket(host, port);

        if (DEBUG)
          System.out
            .println(new StringBuffer()
            .append("[HTTP.doPost]Sock used : ")
            .append(socket)
            .toString());
        configureSocket(socket);
        String prefix = getProtocolPrefix();
        String url = new StringBuffer().append(prefix).append(host).append(":").append(port).append(path).toString();

        // The request line carries the absolute URL, built as prefix, host, ":", port and path;
        // the length header counts body bytes and is 0 when body is null.
        String header = buildRequestHeader(url, host, port, this.proxyUser, this.proxyPassword, true, false, body == null ? 0 : body.length);

        // The 32 KB buffer matches the socket buffer sizes from configureSocket; header and body
        // leave together on flush.
        out = new BufferedOutputStream(socket.getOutputStream(), 32768);
        out.write(header.getBytes());
        if (body != null) out.write(body);
        out.flush();

        in = socket.getInputStream();
        in = new BufferedInputStream(in, 32768);

        in = new ChunkedSocketStream(socket, in, out);
        if (DEBUG) {
          System.out.println("[HTTP.doPost]before read header");
        }
        // Header reading stops at the blank line, so the body bytes are left in the stream for the
        // caller.
        String[] headerLines = readHttpHeader(in);

        // Any status other than exactly "HTTP/1.1 200 OK" throws here, and the catch below treats
        // it like a network error: the socket is dropped and the request is sent once more.
        checkStatusLine(headerLines);

        int contentLength = getContentLength(headerLines);
        boolean keepAlive = isKeepAlive(headerLines);
        boolean chunked = isChunked(headerLines);

        // An explicit length wins over chunking. With "Content-Length: 512" the stream is
        // unchunked with 512 remaining; with no length line but "Transfer-Encoding: chunked" it is
        // chunked and receives -1 as remaining.
        if (contentLength < 0)
          ((ChunkedSocketStream)in).setChunked(chunked);
        else {
          ((ChunkedSocketStream)in).setChunked(false);
        }
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append("[HTTP.doPost]KeepAlive: ")
            .append(keepAlive)
            .append(" Chunked: ")
            .append(chunked)
            .append(" ContentLength: ")
            .append(contentLength)
            .toString());
        }
        ((ChunkedSocketStream)in).setChunkRemaining(contentLength);
        ((ChunkedSocketStream)in).setPersistent(keepAlive);

        // When the server announces close, the socket leaves the pool so no later request picks it
        // up, but the stream is still returned for this body.
        if (!keepAlive)
        {
          SocketList.removeSocketEntry(connectionPool, socket, false);
        }
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append("SocketLength: ")
            .append(((ChunkedSocketStream)in).getChunkRemaining())
            .toString());
        }
        break;
      } catch (Exception e) {
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append("[HTTP.doPost]HTTP post 1try again")
            .append(e.getMessage())
            .toString());
        }
        // Close failures are swallowed so cleanup cannot replace the error that triggered the
        // retry.
        if (out != null) {
          try {
            out.close();
          }
          catch (Exception ignored)
          {
          }
        }
        if (in != null) {
          try {
            in.close();
          }
          catch (Exception ignored)
          {
          }
        }
        // The failed socket leaves the pool so the retry does not reuse it.
        SocketList.removeSocketEntry(connectionPool, socket, true);

        i++;
        // The pause also runs after the final failure, before the exception is thrown.
        new PausableWaiter().sleepUnlessPaused(500L);
        if (i <= 1) {
          if (DEBUG)
            System.out.println(new StringBuffer()
              .append("[Http.doPost]IS Error: ")
              .append(e.getMessage())
              .append(" Retry Once More!!!!")
              .toString());
        }
        else {
          if (DEBUG) {
            System.out
              .println(new StringBuffer()
              .append("[Http.doPost]IS Error: ")
              .append(e.getMessage())
              .append(" Still Fail After Retry!!!!")
              .toString());
          }

          // Only the message of the last error is kept; it is not chained as cause.
          throw new IOException(new StringBuffer()
            .append("[HTTP.doPost]Error in Retrying ")
            .append(e.getMessage())
            .toString());
        }
      }
    }
    // The ChunkedSocketStream is returned; the caller reads the body from it and is responsible
    // for closing it.
    return in;
  }

  /**
   * Follows the same attempt, retry, status and pool handling as doPost, with the body taken from
   * the container instead of a byte array.
   */
  public final InputStream doPostWithBody(String host, String port, String path, EntryContainer content)
    throws IOException
  {
    Socket socket = null;
    InputStream in = null;
    OutputStream out = null;

    for (int i = 0; i <= 1; ) {
      try
      {
        if (DEBUG)
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Connecting to Host='")
            .append(host)
            .append("' Port=")
            .append(port)
            .toString());
        socket = openSocket(host, port);
        configureSocket(socket);
        String prefix = getProtocolPrefix();
        String url = new StringBuffer().append(prefix).append(host).append(":").append(port).append(path).toString();

        // The header announces getSize() bytes, so writeTo must write exactly that many or the
        // server will misjudge where the request ends.
        int size = content.getSize();
        String header = buildRequestHeader(url, host, port, this.proxyUser, this.proxyPassword, true, false, size);

        out = new BufferedOutputStream(socket.getOutputStream(), 32768);
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Start posting data ...")
            .toString());
        }
        out.write(header.getBytes());
        // A retry calls writeTo again, so the container has to be able to write its contents a
        // second time.
        content.writeTo(out);
        out.flush();
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Finish posting data")
            .toString());
        }

        in = socket.getInputStream();
        in = new BufferedInputStream(in, 32768);

        in = new ChunkedSocketStream(socket, in, out);
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Start reading HTTP header ...")
            .toString());
        }
        String[] headerLines = readHttpHeader(in);
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Finish reading HTTP header")
            .toString());
        }

        checkStatusLine(headerLines);

        int contentLength = getContentLength(headerLines);
        boolean keepAlive = isKeepAlive(headerLines);
        boolean chunked = isChunked(headerLines);

        if (contentLength < 0)
          ((ChunkedSocketStream)in).setChunked(chunked);
        else {
          ((ChunkedSocketStream)in).setChunked(false);
        }
        ((ChunkedSocketStream)in).setChunkRemaining(contentLength);
        ((ChunkedSocketStream)in).setPersistent(keepAlive);

        if (!keepAlive) {
          SocketList.removeSocketEntry(connectionPool, socket, false);
        }
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Return InputStream to calling program.")
            .toString());
        }

        break;
      } catch (Exception e) {
        if (DEBUG) {
          System.out
            .println(new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[http.doPost] Try again. Error=")
            .append(e.getMessage())
            .toString());
        }
        if (out != null) {
          try {
            out.close();
          }
          catch (Exception ignored)
          {
          }
        }
        if (in != null) {
          try {
            in.close();
          }
          catch (Exception ignored)
          {
          }
        }
        SocketList.removeSocketEntry(connectionPool, socket, true);

        i++;
        new PausableWaiter().sleepUnlessPaused(500L);
        if (i <= 1) {
          // The message shows the retry number, which can only be 1 here.
          String retryMessage = new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[Http.doPost] Error=")
            .append(e.getMessage())
            .append(". Retry=")
            .append(i)
            .toString();
          if (DEBUG)
            System.out.println(new StringBuffer().append(retryMessage).toString());
        }
        else {
          String failMessage = new StringBuffer()
            .append(DateUtil.getTimestamp())
            .append("[Http.doPost] Error='")
            .append(e.getMessage())
            .append("'. Still Fail After Retry!!!!")
            .toString();

          if (DEBUG) {
            System.out
              .println(new StringBuffer().append(failMessage).toString());
          }

          // The thrown message is the same timestamped text that is logged in debug mode.
          throw new IOException(failMessage);
        }
      }
    }
    return in;
  }

  /**
   * Overridable so a subclass can change the scheme written into the request line.
   */
  protected String getProtocolPrefix()
  {
    return "http://";
  }

  /**
   * Synchronized on the instance, so calls on one client take sockets from the pool one at a time;
   * the pool itself is shared by all instances, which this lock does not cover.
   */
  protected synchronized Socket openSocket(String host, String port)
    throws SocketException, ProxyException
  {
    Socket socket = connectionPool.getSocket(host, port, "", "", "", "", "N");

    configureSocket(socket);
    return socket;
  }

  /**
   * With SO_TIMEOUT set, any read that waits longer than timeout throws, and the retry loops catch
   * it; both socket buffers are 32 KB to match the stream buffers.
   */
  protected final void configureSocket(Socket socket)
    throws SocketException
  {
    socket.setSoTimeout(this.timeout);

    socket.setReceiveBufferSize(32768);
    socket.setSendBufferSize(32768);
  }

  /**
   * Builds the request text with CRLF line endings. The credentials and the shared agent string
   * are used only when viaProxy is true, and both callers here pass isPost true and viaProxy
   * false.
   */
  protected final String buildRequestHeader(String url, String host, String port, String proxyUser, String proxyPassword, boolean isPost, boolean viaProxy, int contentLength)
  {
    // A null or whitespace-only user means no Proxy-Authorization line; otherwise "user:password"
    // is Base64-encoded after "Basic ".
    boolean noProxyAuth = (proxyUser == null) || ("".equals(proxyUser.trim()));

    String authorization = null;
    if (!noProxyAuth) {
      String credentials = new StringBuffer()
        .append(proxyUser)
        .append(":")
        .append(proxyPassword)
        .toString();
      authorization = new StringBuffer()
        .append("Basic ")
        .append(ByteUtil.toBase64(credentials.getBytes()))
        .toString();
    }

    String header = "";

    if (isPost)
    {
      header = new StringBuffer().append("POST ").append(url).append(" ").append("HTTP/1.1").append("\r\n").toString();

      if (viaProxy) {
        header = new StringBuffer().append(header)
          .append("User-Agent: ")
          .append(HttpURLConnection.userAgent)
          .append("\r\n")
          .toString();
        header = new StringBuffer().append(header)
          .append(noProxyAuth ? "" : new StringBuffer().append("Proxy-Authorization: ").append(authorization).append("\r\n").toString())
          .toString();

        header = new StringBuffer().append(header)
          .append("Pragma: no-cache\r\n")
          .toString();
      } else {
        header = new StringBuffer().append(header)
          .append("User-Agent: ")
          .append(this.userAgent)
          .append("\r\n")
          .toString();
      }
      header = new StringBuffer().append(header)
        .append("Content-type: application/x-www-form-urlencoded\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Content-length: ")
        .append(Integer.toString(contentLength))
        .append("\r\n")
        .toString();

      header = new StringBuffer().append(header).append("Accept: * /*\r\n").toString();

      header = new StringBuffer().append(header)
        .append("Accept-Language: en-us\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Connection: Keep-Alive")
        .append("\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Proxy-Connection: Keep-Alive")
        .append("\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Host: ")
        .append(host)
        .append(":")
        .append(port)
        .append("\r\n")
        .toString();
    }
    else
    {
      // The GET branch always sends a zero length and places Host before the connection lines.
      header = new StringBuffer().append("GET ").append(url).append(" ").append("HTTP/1.1").append("\r\n").toString();

      if (viaProxy) {
        header = new StringBuffer().append(header)
          .append("User-Agent: ")
          .append(HttpURLConnection.userAgent)
          .append("\r\n")
          .toString();
        header = new StringBuffer().append(header)
          .append(noProxyAuth ? "" : new StringBuffer().append("Proxy-Authorization: ").append(authorization).append("\r\n").toString())
          .toString();

        header = new StringBuffer().append(header)
          .append("Pragma: no-cache\r\n")
          .toString();
      } else {
        header = new StringBuffer().append(header)
          .append("User-Agent: ")
          .append(this.userAgent)
          .append("\r\n")
          .toString();
      }
      header = new StringBuffer().append(header)
        .append("Content-type: application/x-www-form-urlencoded\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Content-Length: 0\r\n")
        .toString();

      header = new StringBuffer().append(header).append("Accept: * /*\r\n").toString();

      header = new StringBuffer().append(header)
        .append("Accept-Language: en-us\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Host: ")
        .append(host)
        .append(":")
        .append(port)
        .append("\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Connection: Keep-Alive")
        .append("\r\n")
        .toString();

      header = new StringBuffer().append(header)
        .append("Proxy-Connection: Keep-Alive")
        .append("\r\n")
        .toString();
    }

    // The empty line ends the header; until it arrives the server keeps waiting for more header
    // lines.
    header = new StringBuffer().append(header).append("\r\n").toString();

    return header;
  }

  // Reads up to the blank line ending the header; returns null if the stream ends first.
  private static final String[] readHttpHeader(InputStream input)
    throws IOException
  {
    StringBuffer buffer = new StringBuffer(256);

    String[] headerLines = null;
    try
    {
      // c1 to c3 hold the previous three bytes, so together with c4 they form a four-byte window,
      // and reading stops when it reads CR LF CR LF. Each byte becomes one char, so header bytes
      // map one-to-one onto characters.
      char c1 = '\000';
      char c2 = '\000';
      char c3 = '\000';

      int read;

      while ((read = input.read()) != -1) {
        char c4 = (char)read;
        buffer.append(c4);
        if ((c1 == '\r') && (c2 == '\n') && (c3 == '\r') && (c4 == '\n'))
        {
          // Splitting on CRLF puts the status line first, followed by the header lines.
          headerLines = StringUtil.split(buffer.toString(), "\r\n");
          break;
        }
        c1 = c2;
        c2 = c3;
        c3 = c4;
      }
    }
    finally
    {
      if (DEBUG) System.out.println("[readHttpHeader] End Read Header");
    }

    return headerLines;
  }

  protected static final String encodeParams(HashMap params)
  {
    StringBuffer buffer = new StringBuffer(256);

    // A null or empty map yields an empty body.
    if (params == null) return ""; if (params.isEmpty()) {
      return "";
    }
    Iterator iterator = params.keySet().iterator();

    // Pairs are joined with "&" in HashMap iteration order, which is unspecified; {a=1, b=2} may
    // give "a=1&b=2" or "b=2&a=1".
    for (int i = 0; iterator.hasNext(); i++) {
      if (i != 0) {
        buffer.append("&");
      }
      Object key = iterator.next();
      Object value = params.get(key);

      buffer.append(UrlCodec.encode(key.toString()));

      buffer.append("=");

      buffer.append(UrlCodec.encode(value.toString()));
    }

    return buffer.toString();
  }

  /**
   * Persistence is assumed unless an entire line equals "Connection: close" or "Proxy-Connection:
   * close", ignoring case. There is no null check because the callers run checkStatusLine first,
   * and it throws for a null array.
   */
  private static final boolean isKeepAlive(String[] headerLines)
  {
    for (int i = 0; i < headerLines.length; i++) {
      if (DEBUG) System.out.println("[isKeepAlive]: " + headerLines[i]);
      if (("Connection: close".equalsIgnoreCase(headerLines[i])) || ("Proxy-Connection: close".equalsIgnoreCase(headerLines[i])))
      {
        if (DEBUG) System.out.println("[isKeepAlive]: Die");

        return false;
      }
    }
    return true;
  }

  /**
   * Matches only a whole line equal to "Transfer-Encoding: chunked", ignoring case.
   */
  private static final boolean isChunked(String[] headerLines) {
    for (int i = 0; (headerLines != null) && (i < headerLines.length); i++) {
      if ("Transfer-Encoding: chunked".equalsIgnoreCase(headerLines[i])) {
        return true;
      }
    }
    return false;
  }

  private static final void checkStatusLine(String[] headerLines)
    throws IOException
  {
    // Only this exact line passes, so "HTTP/1.0 200 OK" or "HTTP/1.1 201 Created" count as
    // failures.
    if ((headerLines == null) || (!headerLines[0].equalsIgnoreCase("HTTP/1.1 200 OK")))
    {
      throw new IOException(new StringBuffer()
        .append("The first line of HTTP header is '")
        .append(headerLines[0])
        .append("'")
        .toString());
    }
  }

  /**
   * Searches each line for "Content-Length: " with matching case and parses the rest, so
   * "Content-Length: 1024" gives 1024, and -1 means no such line. A non-numeric value makes
   * parseInt throw, which the callers' catch turns into a retry.
   */
  private static final int getContentLength(String[] headerLines)
  {
    for (int i = 0; (headerLines != null) && (i < headerLines.length); i++) {
      int index = headerLines[i].indexOf("Content-Length: ");

      if (index >= 0) {
        String value = headerLines[i].substring("Content-Length: ".length() + index, headerLines[i].length());

        return Integer.parseInt(value.trim());
      }
    }
    return -1;
  }
}
