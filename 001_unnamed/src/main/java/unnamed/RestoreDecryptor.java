/*
 * Restores one backup file by decrypting and decompressing it into a target path. decrypt hands
 * off to decryptFile, which opens the encrypted file, skips its header, wraps it through
 * createDecryptStream (byte counting, an optional cipher, tolerant GZIP, buffering) and pipes it
 * into a temporary file with copyStream. The temporary file replaces the target only when
 * copyStream reaches end of stream; otherwise it is deleted. If the decryption stream cannot be
 * built, the callback asks the user to skip, cancel or supply another key, and a new key retries
 * the whole file.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class RestoreDecryptor
{
    protected static final LanguageBundle messages = AppConfig.getResources();
    protected final String interruptedMessage = messages.getString("USER_INTERRUPTED");
    protected final String incorrectKeyMessage = messages.getString("DECRYPTOR_INCORRECT_KEY");
    
    /**
     * Checked before every read in copyStream; once true, the copy stops with a ConfigException
     * carrying the interrupted message.
     */
    protected boolean cancelled = false;
    private PausableWaiter progress = new PausableWaiter();
    
    /**
     * Static, so it is shared by every instance and keeps growing across restores; copyStream adds
     * each file's byte count to it.
     */
    public static long totalBytes = 0L;
    
    /**
     * Set true only when copyStream sees end of stream; it decides whether the temporary file is
     * renamed or deleted.
     */
    protected boolean finished;
    protected DecryptEventDispatcher listener;
    
    
    
    /**
     * Created by createDecryptStream and read by copyStream, so a decryption stream must be built
     * before copying.
     */
    private CountingInputStream2 countingStream;
    
    protected Dialog dialog;
    /**
     * The key handed to createDecryptStream; it is replaced by the user's answer before a retry.
     */
    private String choice;
    
    public RestoreDecryptor(DecryptEventDispatcher decryptEventDispatcher,
        String encryptedKey, Dialog matchesDialog)
    {
        listener = decryptEventDispatcher;
        dialog = matchesDialog;
        choice = encryptedKey;
    }
    
    /**
     * Every argument except quota is passed on to decryptFile.
     */
    public final void decrypt(File encrypted, File target,
        String mac, int dataStart, long quota, FileRestoreTask callback)
    throws 
        NoSuchPaddingException,
        IOException,
        InvalidKeyException, 
        NoSuchAlgorithmException,BackupException,ConfigException
    {
        decryptFile(encrypted, target, mac, dataStart, callback);
    }
    
    protected final void decryptFile(File encrypted, File target, String mac,
            int dataStart, FileRestoreTask callback
        ) 
        throws NoSuchPaddingException, 
        IOException,
        InvalidKeyException, 
        NoSuchAlgorithmException,BackupException,ConfigException
    {
        try
        {
            Object object;
            /**create directory if not exist**/
            File temp = new File(target.getParent());
            temp.mkdirs();
            // Decrypting into a temporary file leaves an existing target untouched until the copy
            // completes.
            File tempDecrypt = new File (temp,"_decrypt.tmp");
            InputStream in = null;
            OutputStream out = null;
            in = new FileInputStream(encrypted);
            // dataStart is the offset of the encrypted payload, so the header bytes before it are
            // never fed to the cipher.
            in.skip(dataStart);
              
            // Cleared so a flag left by an earlier file cannot cause a partial result to be
            // renamed.
            finished = false;
            try {
              in = createDecryptStream(in, mac, choice);
            }
            catch (IOException e) {
              if (in != null)
                in.close();
              // "skip" and "cancel" are handled below; any other answer is taken as a new key.
              String result = callback.getUserChoice();
              if ("skip".equals(result))
                {
                  String msg = messages.formatString1("RESTORE_ENCRYPT_SKIP",target.getAbsolutePath());
                  throw new EncryptSkipException(msg);
                }
                else if ("cancel".equals(result))
                {
                    // a GZIP error here means the encryption key was incorrect
                    if (e.getMessage().toUpperCase().indexOf("GZIP") != -1)
                      throw new ConfigException(incorrectKeyMessage);
                    else
                    throw e;
                }else{
                  callback.setPassword(result);
                  choice = result;
                  // The retry reopens the file from the start; it repeats until a stream is built
                  // or the user skips or cancels.
                  decryptFile(encrypted,target, mac, dataStart,  callback);
                  return;
                }
            }
       
          
            try {
              out = new RestrictedFileOutputStream(tempDecrypt.getPath());
              out = new BufferedOutputStream(out, 32768);
              copyStream(in,out);
            } finally {
              // The nested finally blocks close the output even if closing the input throws, and
              // remove an unfinished temporary file in any case.
              try {
                if (in != null)
                  in.close();
              } finally {
                try {
                  if (out != null)
                    out.close();
                } finally {
                  if (!finished && tempDecrypt.exists())
                    FileUtil.deleteFile(tempDecrypt);
                }
              }
            }
            

            if (finished){
                // An existing target is deleted first so the rename can put the decrypted file in
                // its place.
                if (FileUtil.exists(target))
                    FileUtil.deleteFile(target);
                FileUtil.renameFile(tempDecrypt,target);
                
            }else{
                FileUtil.deleteFile(tempDecrypt);
            }
            if (target.getName().equals("_restoreFull.tmp") || target.getName().equals("_restoreDelta.tmp"))
            {
            }
        }
        catch (ConfigException ce)
        {
           throw ce;
        }
        catch (Exception e)
        {
          
            throw e;
        }
    }

    /**
     * Copies data from the streamed file to the cached file
     */
    protected final void copyStream(InputStream source, OutputStream destination)
    throws IOException, ConfigException
    {
        byte buffer[] = new byte[4096];
        long processedBytes = 0;
        try
        {
            while (true)
            {
                if (cancelled)
                  throw new ConfigException(interruptedMessage);
                int length = source.read(buffer, 0, buffer.length);
                if (length == -1) {
                  finished = true;
                  break;
                }
                destination.write(buffer, 0, length);
    
                // processedBytes is updated after these events, so each read reports the count
                // from the previous pass; for example with totalBytes at 1000 and 500 counted so
                // far, the finished event carries 1500.
                listener.fireDecryptProgress(new Long(processedBytes));
                listener.fireDecryptFinished(new Long(processedBytes+totalBytes));
                
                // This is the count of encrypted bytes read from the source file, not of decrypted
                // bytes written.
                processedBytes = countingStream.getCount();
            }
        }
        finally
        {
            // Runs even on cancel or error, so bytes read before a failure still go into the
            // shared total.
            totalBytes +=processedBytes;
            listener.fireDecryptFinished(new Long(totalBytes));
            
            
        }
    }

    /**
     * Returns a decryption stream 
     */
    protected final InputStream createDecryptStream(
        InputStream source, String mac, String encryptKey
        ) throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException,BackupException
    {
        InputStream stream = null;
        // Counting sits directly on the raw file, beneath the cipher and decompression.
        countingStream = new CountingInputStream2(source);
        EncryptedKey key = new EncryptedKey();
        key.setKey(encryptKey);
        key.setAlgorithm(mac);

        Cipher cipher = key.createCipher();
        TolerantGZIPInputStream tgis;
        // A null cipher means the payload is only compressed, so the GZIP stream reads the counted
        // bytes directly.
        if (cipher != null) {

            CipherInputStream cis = new CipherInputStream(countingStream, cipher);
            tgis = new TolerantGZIPInputStream(cis);          
        } else {
            tgis = new TolerantGZIPInputStream(countingStream);                         
        }
        
        stream = new BufferedInputStream(tgis, 4096);       
        return stream;
    }
}
