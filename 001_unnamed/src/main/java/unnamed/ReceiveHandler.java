/*
 * Runs a server loop that opens a listening socket from configuration, accepts connections one at
 * a time and hands each to a single RequestHandler kept across connections. While that handler is
 * still running, new connections are closed at once. Otherwise a handler that needs resuming is
 * reconnected to the new socket, or a fresh one is created, and it runs on a new thread in a
 * shared thread group. stop() may be called from another thread: it sets a flag, stops the handler
 * and closes the server socket so a blocked accept ends. run() also calls stop() itself when the
 * loop exits.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections and dispatches them.
 */
public class ReceiveHandler extends RpsHandler implements Runnable
{
    /**
     * Every request thread started here is created in this group.
     */
    private ThreadGroup threadGroup = new ThreadGroup("[TrdGrp][RecvHdlr]");

    /**
     * Until run() sets this, stop() returns without doing anything, because thread is still unset.
     */
    private boolean started = false;

    /**
     * Set by stop() and checked before each accept and in the catch blocks, so failures caused by
     * closing the socket are not logged as errors.
     */
    private boolean stopping = false;

    private DeltaWriter config;

    private LogDispatcher logger;

    private Thread thread;
    private ServerSocket serverSocket;
    private String threadName;
    
    /**
     * Only one request handler is held at a time. It is replaced only when it has stopped and does
     * not need resuming.
     */
    private RequestHandler requestHandler = null;

    public ReceiveHandler(DeltaWriter config, LogDispatcher logger)
    {
        this.config = config;
        this.logger = logger;
    }

    public final void run()
    {
        started = true;

        stopping = false;

        thread = Thread.currentThread();
        threadName = thread.getName();

        try
        {
            if (DebugSettings.debugEnabled)
                logger.logDebug(threadName + " starting ...");
            // If opening fails, the loop and its finally are skipped, so stop() is not called from
            // there; the outer catch logs the error.
            openServerSocket();
            try
            {
                for (;;)
                {
                    Socket socket = null;

                    if(DebugSettings.debugEnabled)
                        logger.logDebug("[ReceiveHandler.run]Loop Begins");

                    if(requestHandler != null)
                    {
                        if(DebugSettings.debugEnabled)
                            logger.logInfo("[ReceiveHandler.run]Wait for socket + " +
                            "ReconnectStatus:  Resume Status: " + requestHandler.getResumeType() + " IsReconnect: "
                            + requestHandler.isResumeNeeded());
                    }

                    // accept blocks until a connection arrives. If stop() closes the socket,
                    // accept throws, which passes through the inner finally to the outer catch.
                    if (stopping || (socket = serverSocket.accept()) == null)
                    {
                        if(DebugSettings.debugEnabled)
                            logger.logInfo("[ReceiveHandler.run]Interrupted");
                        break;
                    }

                    // Reads on an accepted socket time out after 600000 ms, which is ten minutes.
                    socket.setSoTimeout(600000); // 10 Mins timeout

                    if(DebugSettings.debugEnabled)
                        logger.logInfo("[ReceiveHandler.run]accept socket");


                    // While the current handler has not stopped, the new socket is always closed,
                    // whether or not the old handler is shut down below.
                    if(requestHandler != null &&  !requestHandler.isStopped())
                    {
                        if(DebugSettings.debugEnabled)
                            logger.logInfo("[ReceiveHandler.run]Thread not ended. Close new connection."
                            + requestHandler.getSocket().toString());

                        // Close a previous handler that is still reading and will not be resumed.
                        if(!requestHandler.isResumeNeeded() &&
                            requestHandler.isReading())
                        {
                            logger.logInfo("[ReceiveHandler.run]Close the previous handler");
                            requestHandler.getSocket().close();
                            requestHandler.stop();
                        }

                        if(DebugSettings.debugEnabled)
                            logger.logInfo("[ReceiveHandler.run]Drop new Connection");

                        socket.close();
                        continue;
                    }

                    try
                    {
                        // Create a handler to manage this request.
                        if(requestHandler != null && requestHandler.isResumeNeeded())
                        {
                            if(DebugSettings.debugEnabled)
                                logger.logInfo("[ReceiveHandler.run]Using old requestHandler");
                            // A resumable handler keeps its state, takes the new socket, and is
                            // started again on a new thread below.
                            requestHandler.reconnect(socket);
                        }
                        else
                        {
                            if(DebugSettings.debugEnabled)
                                logger.logInfo("[ReceiveHandler.run]Create new Request Handler");

                            requestHandler = new RequestHandler(config, socket, threadGroup, logger);
                        }

                        // Pass it off to a seperate thread so we won't block the server.
                        String threadIdentifier = "[" + config.getProxyHost() + "]" + "[RecvHdlr.PMode.MTH]" + DateUtil.getTimestamp();
                        // The thread name combines the proxy host, a fixed tag and a timestamp.
                        Thread t = new Thread(threadGroup, requestHandler, threadIdentifier);
                        t.setPriority(Thread.NORM_PRIORITY);
                        t.start();
                    }
                    catch (IOException e)
                    {
                        // A setup failure ends the loop only if a stop is under way; otherwise it
                        // is logged and the next connection is accepted.
                        if (stopping)
                            break;

                        LocalizedLabel msg = new LocalizedLabel(threadName + " " + e.getMessage());
                        logger.logError(msg);
                    }
                }
            }
            finally
            {
                // Any exit from the loop, by break or by exception, stops the current handler and
                // closes the server socket.
                this.stop();
            }
        }
        catch (Exception e)
        {
            // Exceptions raised because stop() closed the socket are expected, so they are not
            // logged.
            if (stopping)
                return;

            LocalizedLabel msg = new LocalizedLabel(threadName + " " + e.getMessage());
            logger.logError(msg);
        }
        finally
        {
            if (DebugSettings.debugEnabled)
                logger.logDebug(threadName + " stopped");
        }
    }

    public void stop()
    {
        if (!started)
            return;

        stopping = true;

        if(requestHandler != null)
            requestHandler.stop();

        try
        {
            // Interrupt the thread and close the socket so that accept() ends.
            this.thread.interrupt();
            // The socket is null when opening it failed.
            if (this.serverSocket != null)
                this.serverSocket.close();
        }
        catch (IOException e)
        {
            logger.logError(new DefaultSettings(e.getMessage()));
        }
    }

    private final void openServerSocket() throws IOException
    {
        // With SSL enabled, IXProtocol supplies the socket from the same config. Otherwise a plain
        // socket listens on the configured port, with the backlog set to getMaxConnections.
        if (config.isSslEnabled())
        {
            this.serverSocket = IXProtocol.getSecureServerSocket(config);
        }
        else
        {
            String address = config.getBindAddress();
            int port = config.getPort();
            int backlog = config.getMaxConnections();

            // A null or empty bind address listens on all local addresses; any other value is
            // resolved as a host name or a literal address.
            if (address == null || "".equals(address))
            {
                this.serverSocket = new ServerSocket(port, backlog);
            }
            else
            {
                InetAddress bindAddress = InetAddress.getByName(address);
                this.serverSocket = new ServerSocket(port, backlog, bindAddress);
            }
        }
    }

}
