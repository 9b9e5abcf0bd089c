/*
 * Frames options on a byte stream as one type byte, a four-byte big-endian length and the data
 * bytes, for both reading and writing. Byte counts in each direction feed the throughput reports.
 * A write can go straight to a stream or through a SendHandler. For sync types 1 and 2, a write
 * through a handler reconnects it once the reconnect timeout has passed since the last reconnect.
 * copyTimestamps sets two throttle limits from schedule rules.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;

public class RpsHandler implements DebugSettings
{
   /**
    * Empty chunk with type 0 and no data, shared through a static field.
    */
   public static final ByteChunk EMPTY_CHUNK = new ByteChunk((byte)0, new byte[0]);

   /**
    * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
    */
   protected static long reconnectTimeout = 15L * 60L * 1000L;

   protected boolean interrupted = false;
   protected long idleMillis = 0;
   protected long lastReconnectTime = System.currentTimeMillis();
   protected int type = 0;
   protected boolean reconnectEnabled = false;
   protected String serverName = null;

   private long startTime = System.currentTimeMillis();
   private long lastReadTime = startTime + 1; // to make later tests insure a value > 0
   private long lastSendTime = lastReadTime;
   private long bytesReceived = 0;
   private long bytesSent = 0;

   private final int readInt(InputStream inputstream)
      throws IOException
   {
      int b1 = inputstream.read();
      int b2 = inputstream.read();
      int b3 = inputstream.read();
      int b4 = inputstream.read();
      // Any -1 means the stream ended before all four length bytes arrived.
      if (b1 == -1 || b2 == -1 || b3 == -1 || b4 == -1)
         throw new EOFException("[RPSHandler.readInt][EOFException] EOS encountered");
      // Assembles the bytes big-endian, so bytes 0, 0, 1, 2 give 258.
      int i = (b1 & 0xFF) << 8;
      i |= (b2 & 0xFF);
      i <<= 8;
      i |= (b3 & 0xFF);
      i <<= 8;
      i |= (b4 & 0xFF);

      bytesReceived += 4;

      return i;
   }

   protected final int readOption(InputStream inputstream, ByteChunk readBuf) throws IOException
   {
      lastReadTime = System.currentTimeMillis();
      readBuf.type = (byte)inputstream.read();
      if (readBuf.type == -1)
         throw new EOFException("[RPSHandler.ReadOption] EOS encountered for opt.byCode!");
      int iLength = readInt(inputstream);
      // A zero or negative length stores that length and returns 0 without reading any data.
      if (iLength <= 0)
      {
         readBuf.length = iLength;
         return 0;
      }
      int iTotal = 0;
      // Grows the buffer when the room after offset is too small, keeping the bytes before offset;
      // data length 10, offset 4 and length 8 make a 12-byte array.
      if (iLength > readBuf.data.length - readBuf.offset)
      {
         byte abNewData[] = new byte[readBuf.offset + iLength];
         System.arraycopy(readBuf.data, 0, abNewData, 0, readBuf.offset);
         readBuf.data = abNewData;
      }
      // Loops because one read may return fewer bytes than asked; the interrupted flag is checked
      // before every read.
      for (int iOffset = readBuf.offset, iLeft = iLength; iLeft != 0;)
      {
         if (interrupted)
         {
            throw new SetupException(Thread.currentThread().getName() + " [RPSHandler.ReadOption] Interrupted!");
         }

         int iReadLen = 0;
         iReadLen = inputstream.read(readBuf.data, iOffset, iLeft);
         if (iReadLen != -1)
         {
            iTotal += iReadLen;
            iOffset += iReadLen;
            iLeft -= iReadLen;
            continue;
         }
         throw new SetupException(Thread.currentThread().getName() + " [RPSHandler.ReadOption] EOS encountered!");
      }

      readBuf.length = iLength;

      // Counts the payload plus the type byte, since readInt already counted the four length
      // bytes.
      bytesReceived += iLength + 1;
      return iLength;
   }

   private final void writeInt(OutputStream outputstream, int i, boolean autoFlush)
      throws IOException
   {
      // Writes big-endian, high byte first, matching readInt.
      outputstream.write(i >> 8 >> 8 >> 8 & 0xFF);
      outputstream.write(i >> 8 >> 8 & 0xFF);
      outputstream.write(i >> 8 & 0xFF);
      outputstream.write(i & 0xFF);
      if (autoFlush)
         outputstream.flush();
      bytesSent += 4;
   }

   private final void writeByte(OutputStream outputstream, byte value, boolean autoFlush)
      throws IOException
   {
      outputstream.write(value);
      if (autoFlush)
         outputstream.flush();
      bytesSent += 1;
   }

   private final void writeBytes(OutputStream outputstream, byte data[],
      int iOffset, int iLength, boolean autoFlush)
      throws IOException
   {
      if (data == null)
         data = new byte[0];
      // A nonzero length needs an offset inside the array; a zero length is accepted at any
      // offset.
      if (iLength != 0 && iOffset >= data.length)
         throw new IOException("[RPSHandler.writeBytes][IOException] (iOffset >= abData.length)");
      // Clamps the length to the bytes left after the offset, so a 10-byte array with offset 6 and
      // length 8 sends 4 bytes.
      int iLen = data.length - iOffset;
      if (iLength > iLen)
         iLength = iLen;
      // The length is written without a flush so that any flush comes after the data.
      writeInt(outputstream, iLength, false);
      outputstream.write(data, iOffset, iLength);
      if (autoFlush)
         outputstream.flush();
      bytesSent += iLength;
   }

   protected final void writeOption(SendHandler sendHandler,
      ByteChunk writeBuf)
      throws IOException
   {
      writeOption(sendHandler, writeBuf, true);
   }

   protected final void writeOptionTo(OutputStream outputstream,
      ByteChunk writeBuf)
      throws IOException
   {
      writeOptionTo(outputstream, writeBuf, true);
   }

   protected final void writeOptionTo(OutputStream os,
      ByteChunk writeBuf, boolean autoFlush)
      throws IOException
   {
      // No SendHandler is passed, so writes on this path never reconnect.
      writeOptionRaw(null, os, writeBuf, autoFlush, (byte) -1);
   }

   protected final void writeOption(SendHandler sendHdr,
      ByteChunk writeBuf, boolean autoFlush) throws IOException
   {
      if (sendHdr == null)
         throw new SetupException("[RPSHandler.writeOption][RPSException] sendHdr is null");
      writeOptionRaw(sendHdr, sendHdr.getOutputStream(), writeBuf, autoFlush, (byte) -1);
   }

   /**
    * Synchronized on this handler, so two writes through this method can't interleave their
    * frames.
    */
   protected final synchronized void writeOptionSync(SendHandler sendHdr,
      ByteChunk writeBuf, boolean autoFlush, byte bySyncType) throws IOException
   {
      if (sendHdr == null)
         throw new SetupException("[RPSHandler.writeOption][RPSException] sendHdr is null");
      writeOptionRaw(sendHdr, sendHdr.getOutputStream(), writeBuf, autoFlush, bySyncType);
   }

   /**
    * @param sendHdr 'sendHdr' will be used for possible reconnect. It can be given a null if never reconnect.
    */
   protected final void writeOptionRaw(SendHandler sendHdr, OutputStream os,
      ByteChunk writeBuf, boolean autoFlush, byte bySyncType) throws IOException
   {
      lastSendTime = System.currentTimeMillis();
      // The type byte goes out unflushed so the optional flush follows the whole frame.
      writeByte(os, writeBuf.type, false);
      writeBytes(os, writeBuf.data, writeBuf.offset, writeBuf.length, autoFlush);

      if (sendHdr == null || !reconnectEnabled) return;
      // reconnection is only done for sync types 1 and 2
      if (bySyncType != 1 && bySyncType != 2) return;

      // Measured from the last reconnect, or from construction, not from the last send.
      idleMillis = System.currentTimeMillis() - lastReconnectTime;
      if (idleMillis >= reconnectTimeout)
      {
         LogDispatcher logDispatcher = sendHdr.getListener();
         if (DebugSettings.debugEnabled && logDispatcher != null)
            logDispatcher.logInfo("[RPSHandler.writeOption]Reconnecting type=" + type);
         sendHdr.reconnect();
         lastReconnectTime = System.currentTimeMillis();
         if (DebugSettings.debugEnabled && logDispatcher != null)
            logDispatcher.logInfo("[RPSHandler.writeOption]Finish reconnecting");
      }
   }

   protected final long getLastReadTime() {
      return lastReadTime;
   }

   public final String getReceivedStats()
   {
      String formatMask = "Received {0} byte in {1} sec ({2} byte/sec)";
      long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
      // Zero elapsed seconds gives a rate of 0 instead of dividing by zero.
      String bytesPerSec = DataUtils.formatSizeAuto((elapsedSeconds == 0) ? 0 : (bytesReceived / elapsedSeconds));
      String formattedSize = DataUtils.formatSizeAuto(bytesReceived);
      return MessageFormat.format(formatMask, formattedSize, new Long(elapsedSeconds), bytesPerSec);
   }

   public final String getSentStats()
   {
      String formatMask = "Sent {0} byte in {1} sec ({2} byte/sec)";
      long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000;
      String bytesPerSec = DataUtils.formatSizeAuto((elapsedSeconds == 0) ? 0 : (bytesSent / elapsedSeconds));
      String formattedSize = DataUtils.formatSizeAuto(bytesSent);
      return MessageFormat.format(formatMask, formattedSize, new Long(elapsedSeconds), bytesPerSec);
   }

   protected final void copyTimestamps(ServerConfig backupSet, Throttle localThrottler, Throttle remoteThrottler)
   {
      ScheduleRules scheduleRules = backupSet.getHandler();
      // Schedule type 1 sets the local throttle and type 0 the remote one. A result of -1 sets the
      // limit to 0. Any other value is shifted left by 3, so 1000 becomes 8000.
      long timestamp = scheduleRules.nextAvailableTime((byte) 1);
      if (timestamp == -1)
         localThrottler.setLimit(0);
      else
         localThrottler.setLimit(timestamp << 3); // byte is 2^3 bits
      timestamp = scheduleRules.nextAvailableTime((byte) 0);
      if (timestamp == -1)
         remoteThrottler.setLimit(0);
      else
         remoteThrottler.setLimit(timestamp << 3); // byte is 2^3 bits
   }
}
