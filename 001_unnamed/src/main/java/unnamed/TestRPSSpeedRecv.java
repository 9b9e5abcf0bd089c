/*
 * Measures receive throughput for one TCP or SSL connection. Arguments are bind host, port, "SSL"
 * or any other word for plain, and output file. The constructor opens the listening socket first,
 * so bind errors surface before any waiting. receiveData then accepts a single connection, copies
 * it to the file in 32 KB chunks until the sender closes, and reportStatistics prints the byte
 * count, whole seconds and bytes per second.
 */
package unnamed;

import com.ixdaria.afc.net.SSLSocket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;

public class TestRPSSpeedRecv
{
	public static final int BUFFER_SIZE = 32 * 1024;
	private String outputPath;
	private long startTime, endTime;
	private long totalBytes = 0;
	private ServerSocket serverSocket;
	
	public static final void main(String[] args)
	{
		try
		{
			String hostIp = args[0].toString();
			int port = Integer.parseInt(args[1]);
			// Comparison is case-insensitive; anything other than "SSL" selects a plain socket.
			boolean useSsl = "SSL".equalsIgnoreCase(args[2]) ? true : false;
			String outputFile = args[3].toString();
			
			TestRPSSpeedRecv worker = new TestRPSSpeedRecv(hostIp, port, useSsl, outputFile);
			worker.receiveData();
			worker.reportStatistics();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private TestRPSSpeedRecv(String rpsHostIp, int rpsPort, boolean useSsl, String outputFile)
	throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		openServerSocket(rpsHostIp, rpsPort, useSsl);
		outputPath = outputFile;
	}

	private final String reportStatistics()
	{
		String msg = "Received {0} byte in {1} sec ({2} byte/sec)";
		String bps;
		String size;
		// Integer division truncates: 10,000,000 bytes over 2,500 ms gives 2 seconds and 5,000,000
		// bytes/sec; under one second gives 0 seconds and a throughput of 0 instead of dividing by
		// zero.
		long seconds = (endTime - startTime) / 1000;
		long throughputInBytesperSec = seconds == 0 ? 0 : totalBytes / seconds;
	
		bps = DataUtils.formatSizeAuto(throughputInBytesperSec); // bytes per second	
		size = DataUtils.formatSizeAuto(totalBytes);
		
		msg = MessageFormat.format(msg, new Object[] { size, new Long(seconds), bps });
		
		System.out.println(msg);
		
		return msg;
	}
	
	private final void receiveData()
	throws IOException
	{
		int len;
		byte[] data = new byte[BUFFER_SIZE]; // 32KB chunks
		Socket socket = null;
		
		// Blocks until the first client connects; only that one connection is served.
		if((socket = serverSocket.accept()) == null)
		{
			return;
		}
		
		InputStream is = socket.getInputStream();
		
		try
		{			
			OutputStream os = new FileOutputStream(outputPath);
			// Timing starts after the output file is open, so it covers the whole read loop,
			// including any wait for the sender's first bytes.
			startTime = System.currentTimeMillis();
			
			try
			{
				while((len = is.read(data)) != -1)
				{
					os.write(data, 0, len);
					totalBytes += len;
				}
			}
			finally
			{
				os.close();		
			}
		}
		finally
		{
			// Set in finally so the end time is recorded even when the copy fails.
			endTime = System.currentTimeMillis();
			is.close();		
		}
	}
	
	private final void openServerSocket(String rpsHostIp, int rpsPort, boolean useSsl)
	throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		int backLog = 200;
		
		if(useSsl)
		{
            // Looks for the keystore under debug first, then in the working directory; the
            // password passed below is "changeit".
            File ksFile = new File("debug\\keystore");
        	
            if(!ksFile.exists())
            {
            	ksFile = new File("keystore");
            }
			
			FileInputStream ks = new FileInputStream(ksFile);
			
			serverSocket = SSLSocket.getInstance().getSSLServerSocket(rpsHostIp, rpsPort, backLog, ks, "changeit");
		}
		else
		{
			// A null or empty host binds to every local address.
			if(rpsHostIp == null || "".equals(rpsHostIp))
			{
				// Listen to just any IP on the system
				serverSocket = new ServerSocket(rpsPort, backLog);
		    }
			else
			{
				// Only listen to the given IP on the system
				InetAddress bindKey = InetAddress.getByName(rpsHostIp);
				serverSocket = new ServerSocket(rpsPort, backLog, bindKey);
			}
		}
	}
}
