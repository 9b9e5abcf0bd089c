/*
 * Measures send throughput, acting as the client for the receiver test. Arguments are host, port,
 * "SSL" or any other word for plain, and input file. The constructor connects and wraps the socket
 * streams in 32 KB buffers. main then calls sendData, reportStatistics and closeStreams in that
 * order, so the figures printed cover only the copy loop and its final flush. An exception skips
 * the remaining steps, including closeStreams.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.MessageFormat;

public class TestRPSSpeedSend
{
	public static final int BUFFER_SIZE = 32 * 1024;
	private String filePath;
	private long startTime, endTime;
	private long totalBytes = 0;
	private Socket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    
	public static final void main(String[] args)
	{
		String hostIp = args[0].toString();
		int port = Integer.parseInt(args[1]);
		boolean useSsl = "SSL".equalsIgnoreCase(args[2]) ? true : false;	
		String inputFile = args[3].toString();
		
		try
		{
			TestRPSSpeedSend worker = new TestRPSSpeedSend(hostIp, port, useSsl, inputFile);
			worker.sendData();
			worker.reportStatistics();
			worker.closeStreams();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private TestRPSSpeedSend(String rpsHostIp, int rpsPort, boolean useSsl, String inputFile)
	throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		connect(rpsHostIp, rpsPort, useSsl);
		filePath = inputFile;
	}

	private final void sendData()
	throws IOException
	{
		int len;
		byte[] data = new byte[BUFFER_SIZE]; // 32KB chunks
		
		// Timing starts before the input file is opened, so file-open time is included, unlike on
		// the receiving side.
		startTime = System.currentTimeMillis();
		InputStream is = new FileInputStream(filePath);
		
		try
		{			
			while((len = is.read(data)) != -1)
			{
				outputStream.write(data, 0, len);
				totalBytes += len;
			}
			// The socket stream is buffered, so a final chunk shorter than 32 KB would stay in
			// memory without this flush; endTime is taken afterwards so the last bytes count in
			// the elapsed time.
			outputStream.flush();
		}
		finally
		{
			endTime = System.currentTimeMillis();
			is.close();
		}
	}
	
	/**
	 * Closing the buffered output stream flushes anything left before the socket itself is closed
	 * last.
	 */
	private final void closeStreams() 
	throws IOException
	{
        if (inputStream != null)
        {
            inputStream.close();
        }
        
        if (outputStream != null)
        {
            outputStream.close();
        }
        
        if (socket != null)
        {
            socket.close();
        }

    }	

	private final String reportStatistics()
	{
		String msg = "Sent {0} byte in {1} sec ({2} byte/sec)";
		String bps;
		String size;
		// Same truncating arithmetic as the receiver: 3,900 ms becomes 3 seconds, and anything
		// under 1,000 ms reports 0 bytes/sec.
		long seconds = (endTime - startTime) / 1000;
		long throughputInBytesperSec = seconds == 0 ? 0 : totalBytes / seconds;
	
		bps = DataUtils.formatSizeAuto(throughputInBytesperSec); // bytes per second	
		size = DataUtils.formatSizeAuto(totalBytes);
		
		msg = MessageFormat.format(msg, new Object[] { size, new Long(seconds), bps });
		
		System.out.println(msg);
		
		return msg;
	}	
	
	private final void connect(String host, int port, boolean useSsl)
	throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
			// The proxy settings are local constants; with proxyType empty, neither the HTTP nor
			// the SOCK branch matches, so both plain and SSL paths open a direct connection.
			String proxyHost = "";
			int proxyPort = 0;
			String proxyType = "";
			String proxyUser = "";
			String proxyPassword = "";			
			
            if (useSsl)
            {
                SSLSocket sslSocket = SSLSocket.getInstance();
                if ("HTTP".equals(proxyType))
                {
                    socket = sslSocket.getSSLSocketThruProxy(host, port, proxyHost, proxyPort, proxyUser, proxyPassword);
                } 
                else if ("SOCK".equals(proxyType))
                {
                    socket = sslSocket.getSSLSocketThruSocks(host, port, proxyHost, proxyPort, proxyUser, proxyPassword);
                }
                else
                {
                    socket = sslSocket.getSSLSocket(host, port);
                }
            } 
            else
            {
                if ("HTTP".equals(proxyType))
                {
                    socket = IXProtocol.getSocketThruProxy(host, port, proxyHost, proxyPort, proxyUser, proxyPassword);
                } 
                else if ("SOCK".equals(proxyType))
                {
                    socket = IXProtocol.getSocketThruSocks(host, port, proxyHost, proxyPort, proxyUser, proxyPassword);
                }
                else
                {
                    socket = new Socket(host, port);
                }
            }
            // TCP_NODELAY turns off Nagle's algorithm so small writes, such as the last partial
            // chunk, go out without waiting for earlier data to be acknowledged.
            socket.setKeepAlive(false);
            socket.setTcpNoDelay(true);
            
            outputStream = socket.getOutputStream();
            // The buffer matches the chunk size, so each full 32 KB write from sendData passes
            // straight through the BufferedOutputStream, and only a shorter final chunk waits for
            // flush.
            outputStream = new BufferedOutputStream(outputStream, BUFFER_SIZE);
            inputStream = socket.getInputStream();            
            inputStream = new BufferedInputStream(inputStream, BUFFER_SIZE);
	}
}
