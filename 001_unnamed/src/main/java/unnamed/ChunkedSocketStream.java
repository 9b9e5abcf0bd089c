package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Body stream for one HTTP response on a pooled socket. It decodes chunked transfer coding or
 * counts down a known length, and on close either returns the socket to the pool or closes it.
 */
public class ChunkedSocketStream extends FilterInputStream
{
	private Socket socket;
	private OutputStream output = null;
	private InputStream input;

	/**
	 * Bytes left in the current chunk, or in the body when not chunked; -1 means the length is
	 * unknown and the body ends at the socket's end of stream.
	 */
	private int chunkRemaining = -1;
	// whether this is a persistent connection
	private boolean persistent = false;
	private boolean chunked = false;
	/**
	 * Set after a size line so the CRLF that follows that chunk's data is consumed before the next
	 * size line is read.
	 */
	private boolean awaitingCrlf = false;
	private boolean endOfStream = false;
	private int maxChunk = -1;

	public ChunkedSocketStream(Socket sock, InputStream i, OutputStream o)
	{
		super(i);
		socket = sock;
		output = o;
		input = i;
	}

	public final void setChunked(boolean cnk)
	{
		chunked = cnk;
	}

	public final void setPersistent(boolean per)
	{
		persistent = per;
	}
	
	/**
	 * For a persistent response that is not chunked, this is the body length; leaving it at -1
	 * makes reads run until the socket closes.
	 */
	public final void setChunkRemaining(int cR)
	{	
		chunkRemaining = cR;
	}
	
	public final int getChunkRemaining()
	{
		return chunkRemaining;
	}
	
	/**
	 * Reads the next chunk size line.
	 * 
	 * @return The size of the next chunk, <code>0</code> for the terminating
	 *         chunk, or <code>-1</code> if the end of the stream was already
	 *         reached.
	 * @throws IOException
	 */

	protected final int readChunkSize() throws IOException
	{
		if (endOfStream)
		{
			return -1;
		}
		StringBuffer buffer = new StringBuffer(1000);
		int retval = 0;
		boolean bStop = false;
		int iStartIndex;
		int iEndIndex;
		try
		{
			while (!bStop)
			{
				if (awaitingCrlf == false)
				{
					// Raw read from the underlying stream, so the size line is not limited by
					// chunkRemaining.
					int iCur = super.read();
					if (DebugFlags.debugEnabled)
					{
						System.out.print("[" + socket.toString() + "]");
						System.out.println("iCur: " + iCur);
					}
					// End of stream before a full line returns 0, which read treats as the end of
					// the body.
					if (iCur == -1)
					{
						break;
					}

					buffer.append((char) iCur);
					String myRead = buffer.toString();

					if ("0".equals(myRead))
					{
						iStartIndex = 0;
						iEndIndex = 0;
					}
					iEndIndex = myRead.indexOf("\r\n");

					if (iEndIndex >= 0)
					{
						iStartIndex = 0;
						StringBuffer temp = new StringBuffer(100);
						int index = myRead.indexOf("\r\n\r\n");
						// Special handling for the termination string "0\r\n\r\n"
						if (myRead.indexOf("0") == 0 && index > 0)
						{
							awaitingCrlf = false;
						}
						temp.append(buffer.substring(iStartIndex, iEndIndex));
						String sizeLine = temp.toString();
						// Chunk extensions after ';' are dropped, so "1a;name=x\r\n" gives 26.
						int extIndex = sizeLine.indexOf(';');
						if (extIndex >= 0)
						{
							sizeLine = sizeLine.substring(0, extIndex);
						}
						retval = Integer.parseInt(sizeLine.trim(), 16);
						if (retval > maxChunk)
						{
							maxChunk = retval;
						}

						// Read the rest, special handling for the termination
						// string "0\r\n\r\n"
						if (myRead.indexOf("0") == 0 && index < 0)
						{
							continue;
						}
						if (myRead.indexOf("0") == 0 && index >= 0)
						{
							// Reached to the end
							endOfStream = true;
							maxChunk = -2;
							break;
						}
						awaitingCrlf = true;
						break;
					}// else continue reading
				}// end if
				else
				{
					// Consumes the two bytes after a chunk's data; only CRLF clears the flag and
					// lets the loop go on to the next size line.
					int iCur = super.read();
					if (DebugFlags.debugEnabled)
					{
						System.out.print("[" + socket.toString() + "]");
						System.out.println("iCur: " + iCur);
					}
					if (iCur == -1)
					{
						break;
					}
					char iFirst = (char) iCur;
					iCur = super.read();
					if (DebugFlags.debugEnabled)
					{
						System.out.print("[" + socket.toString() + "]");
						System.out.println("iCur: " + iCur);
					}
					char iSecond = (char) iCur;

					if (iFirst == '\r' && iSecond == '\n')
					{
						awaitingCrlf = false;
					}
				}
			}
		} // end try
		catch (Throwable t)
		{
			// report chunk read error to the caller.
			if (DebugFlags.debugEnabled)
			{
				System.out.print("Chunked Size=" + retval);
			}

			// I/O errors pass through unchanged; anything else, such as a size that is not hex,
			// becomes an IOException.
			if (t instanceof IOException)
			{
				throw (IOException) t;
			}
			throw new IOException("Invalid chunk size line: " + t);
		}
		if (DebugFlags.debugEnabled)
		{
			System.out.print("Chunked Size=" + retval);
		}
		return retval;
	}

	/**
	 * Closes the stream. If this is a re-usable connection then makes it
	 * available for further use.
	 */
	public final void close()
	{
		if (DebugFlags.debugEnabled)
		{
			System.out.println(DateUtil.timestamp() + "[SocketInputStream.close] close");
		}
		try
		{
			// A non-persistent socket is torn down; each close has its own try so one failure does
			// not skip the others.
			if (!persistent)
			{
				if (DebugFlags.debugEnabled)
				{
					System.out.println("[SocketInputStream.Close]" + "Input stream closed: " + this.socket);
				}
				try
				{
					// kill the socket
					if (socket != null)
					{
						socket.close();
					}
					if (DebugFlags.debugEnabled)
					{
						System.out.println("[Input Stream]Die");
					}
					SocketList.setAvailability(HttpPostClient.connectionPool, socket, false);
				}
				catch (Exception e)
				{
					if (DebugFlags.debugEnabled)
					{
						e.printStackTrace();
					}
				}
				try
				{
					if (output != null)
					{
						output.close();
					}
				}
				catch (Exception e)
				{
					if (DebugFlags.debugEnabled)
					{
						e.printStackTrace();
					}
				}
				try
				{
					super.close();
				}
				catch (Exception e)
				{
					if (DebugFlags.debugEnabled)
					{
						e.printStackTrace();
					}
				}
				return;
			}
			// Drains the rest of the body through read so the next response on this socket starts
			// at its own first byte. A persistent body with no chunking and no known length is not
			// drained, since that read would stop only at socket close.
			if (!endOfStream && (chunked || chunkRemaining >= 0))
			{
				byte[] skip = new byte[1024];
				while (read(skip, 0, skip.length) != -1)
				{
				}
			}
			// Bytes left beyond the body mean the connection is out of step with its responses, so
			// it is dropped from the pool instead of being reused.
			if (input.available() > 0)
			{
				SocketList.removeSocketEntry(HttpPostClient.connectionPool, socket, false);
				try
				{
					if (socket != null)
					{
						socket.close();
					}
				}
				catch (Exception e)
				{
					if (DebugFlags.debugEnabled)
					{
						e.printStackTrace();
					}
				}
				try
				{
					if (output != null)
					{
						output.close();
					}
				}
				catch (Exception e)
				{
					if (DebugFlags.debugEnabled)
					{
						e.printStackTrace();
					}
				}
				try
				{
					super.close();
				}
				catch (Exception e)
				{
					if (DebugFlags.debugEnabled)
					{
						e.printStackTrace();
					}
				}

			}
			else
			{
				// other than calling setAvailability no other code is really
				// needed because this connection was kept alive
				SocketList.setAvailability(HttpPostClient.connectionPool, socket, true);
			}
		}
		catch (Exception ex)
		{
			if (DebugFlags.debugEnabled)
			{
				System.out.println(DateUtil.timestamp() + "[SocketInputStream.close] Exception='" + ex.getMessage() + "'");
				ex.printStackTrace(System.out);
			}
			// close the connection to the server
			SocketList.removeSocketEntry(HttpPostClient.connectionPool, socket, true);
		}
		finally
		{
			if (DebugFlags.debugEnabled)
			{
				System.out.println(DateUtil.timestamp() + "[SocketInputStream.close] End");
			}
		}
	}

	/**
	 * Reads the next byte.
	 * 
	 * @return The next byte or <code>-1</code> if the end of stream is
	 *         reached.
	 * @throws IOException
	 */
	public final int read() throws IOException
	{
		byte[] bytes = new byte[1];
		int bytesRead = read(bytes, 0, 1);

		if (bytesRead == -1)
		{
			return -1;
		}
		else
		{
			// convert a signed byte to unsigned
			if (bytes[0] < 0)
			{
				return bytes[0] + 256;
			}
			else
			{
				return bytes[0];
			}
		}
	}

	/**
	 * Reads up to <code>bytes.length</code> bytes from the stream.
	 * 
	 * @param bytes
	 *            buffer to store the read bytes.
	 * @return <code>-1</code> if the end of the stream is reached; number of
	 *         bytes read otherwise
	 * @throws IOException
	 */
	public final int read(byte[] bytes) throws IOException
	{
		return read(bytes, 0, bytes.length);
	}

	/**
	 * Reads up to <code>length</code> bytes from the stream.
	 * 
	 * @param bytes
	 *            buffer to store the read bytes.
	 * @param offset
	 *            offset into the buffer to start storing bytes.
	 * @param length
	 *            number of bytes to read
	 * @return <code>-1</code> if the end of the stream is reached; number of
	 *         bytes read otherwise.
	 * @throws IOException
	 */
	public final int read(byte[] bytes, int offset, int length) throws IOException
	{
		int i;
		int iTemp;

		if (endOfStream)
		{
			return -1;
		}
		else if (chunked)
		{
			if (chunkRemaining <= 0)
			{
				chunkRemaining = readChunkSize();
			}
			// 0 is the terminating chunk and -1 means the end was already reached; both end the
			// body.
			if (chunkRemaining <= 0)
			{
				return -1;
			}
			// Capped at the chunk remainder so the CRLF after the chunk data is never handed out
			// as body bytes.
			i = super.read(bytes, offset, Math.min(length, chunkRemaining));
			if (DebugFlags.debugEnabled)
			{
				System.out.println(DateUtil.timestamp() + "[" + socket.toString() + "] iRead=" + i + " bEnd: " + endOfStream + "\n");
				String temp = new String(bytes, 0, bytes.length);
				System.out.println("Temp: " + temp);
			}
			chunkRemaining -= i;
			if (DebugFlags.debugEnabled)
			{
				System.out.println("iLength=" + chunkRemaining);
			}
			return i;
		} // end if
		else
		{
			// Not persistent, or length unknown: data runs until the socket's end of stream.
			if (!persistent || chunkRemaining == -1)
			{

				iTemp = super.read(bytes, offset, length);

				i = iTemp;
				if (i == -1)
				{
					endOfStream = true;
				}
				if (DebugFlags.debugEnabled)
				{
					System.out.println(DateUtil.timestamp() + "[" + socket.toString() + "] iRead=" + i + " bEnd: " + endOfStream + "\n");
					String temp = new String(bytes, 0, bytes.length);
					System.out.println("Temp: " + temp);
				}
				return i;
			}
			else
			{
				// Length is already zero
				if (chunkRemaining == 0)
				{
					endOfStream = true;
					return -1;
				}
				else
				{
					iTemp = super.read(bytes, offset, Math.min(length, chunkRemaining));
				}
				i = iTemp;
				if (DebugFlags.debugEnabled)
				{
					System.out.println(DateUtil.timestamp() + "[" + socket.toString() + "] iRead=" + i + " bEnd: " + endOfStream + "\n");
					String temp = new String(bytes, 0, bytes.length);
					System.out.println("Temp: " + temp);
				}
				chunkRemaining -= i;
				return i;
			}
		}
	}

	public final String toString()
	{
		StringBuffer sb = new StringBuffer(1024);
		sb.append(super.toString()).append(" ");
		sb.append(socket == null ? "sock=null " : socket.toString() + " ");
		sb.append(input == null ? "is=null " : input.toString() + " ");
		sb.append(output == null ? "os=null " : output.toString() + " ");
		return sb.toString();
	}
}
