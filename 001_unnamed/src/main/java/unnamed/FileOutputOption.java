package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FileOutputOption extends LogEntry
{
   boolean append;

   public FileOutputOption(long time, long seqno, String data)
   {
      this(time, seqno, data, false);
   }

   public FileOutputOption(long time, long seqno, String data, boolean bAppend)
   {
      super(time, seqno, data);
      this.append = bAppend;
   }

   /**
    * One extra byte for the append flag that writeTo stores after the base fields.
    */
   final int getLength()
   {
      return super.getLength() + 1;
   }

   final byte getType()
   {
      return 20;
   }
   
   /**
    * Prepares the target file and registers an open stream for it with the owner. Without an owner
    * only the directory and delete steps run.
    */
   final Object decode(Object in) throws IOException
   {
      String fileName = owner == null ? getText() : owner.describe(getText());
      File targetFile = new File(fileName);
      File parentDir = targetFile.getParentFile();
      if ((parentDir != null) && !parentDir.exists()) parentDir.mkdirs();
      // Without append, any existing file is removed before a stream is opened, so writing starts
      // from empty.
      if (!append) targetFile.delete();
      if (owner == null) return null;
      TimedHolder oldStream = owner.acquire(fileName);
      // A held stream that is not storable is reused unchanged.
      if (oldStream == null)
      {
         // the file has not been touched yet
         BufferedOutputStream bos = new BufferedOutputStream(
            new FileOutputStream(fileName, append), 32768);
         TimedHolder newStream = new TimedHolder(bos);
         owner.put(fileName, newStream);
      }
      else if (oldStream.isStorable())
      {
         // The old holder is dropped first, so the owner keeps one stream per file name.
         owner.closeAndRemove(fileName);
 
         // file has been touched, but we have closed it since then
         BufferedOutputStream bos = new BufferedOutputStream(
            new FileOutputStream(fileName, append), 32768);
         TimedHolder newStream = new TimedHolder(bos);
         owner.put(fileName, newStream);
      }
      return null;
   }
   
   /**
    * Saves the content of the log entry into the output stream
    * @param output a host for the decomposed data
    * @throws IOException if a communication problem occurs
    */
   public final void writeTo(BufferedRandomAccessFile output) throws IOException
   {
      super.writeTo(output);
      output.writeBoolean(append);
   }

   /**
    * Reads the content of the log entry from the input stream
    * @param input a host for encoded data
    * @throws IOException if a communication problem occurs
    */
   protected final void readBody(BufferedRandomAccessFile input) throws IOException
   {
      // Must mirror writeTo: one boolean, read after the base body.
      append = input.readBoolean();
   }
}
