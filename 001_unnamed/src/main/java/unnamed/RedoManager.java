/*
 * Keeps one static, process-wide cache of open file handles, each a BufferedRandomAccessFile or an
 * OutputStream inside a TimedHolder, keyed by file path. Holders are marked active while in use
 * and inactive with a timestamp when released. Closing an entry also sets the file's last-modified
 * time to the holder's timestamp. When a release leaves more than 128 entries, the released entry
 * may be closed. redo replays a log file by parsing LogEntry records one after another and having
 * each decode with this manager as owner.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches open redo file handles and replays redo log entries.
 */
public class RedoManager
{
    /**
     * Shared cache of open redo entries, keyed by file path.
     */
    private static LruCache store = new SizedCache();

    /**
     * Returns the text used to describe a redo entry in debug output.
     */
    public String describe(String what)
    {
        // Returns the text unchanged; used only to build the debug line in redo.
        return what;
    }

    /**
     * Put an object in RedoManager.LRUCache.
     */
    public final void put(String key, TimedHolder object)
    {
        // An entry put here counts as in use until releaseAndEvict marks it inactive.
        object.setActive(true);
        store.put(key, object);
    }

    /**
     * Closes the cached object's payload, restores the file's timestamp
     * and removes the object from RedoManager.LRUCache.
     */
    public final void closeAndRemove(String key)
        throws IOException
    {
        // An unknown key is a no-op.
        TimedHolder object = (TimedHolder) store.get(key);

        if (object == null)
        {
            return; // do nothing
        }
            Object value = object.getPayload();

            // Payloads of any other type are not closed, but the entry is still removed below.
            if (value instanceof BufferedRandomAccessFile)
            {
                ((BufferedRandomAccessFile)value).close();
            }
            else if (value instanceof OutputStream)
            {
                ((OutputStream)value).close();
            }

            File file = new File(key);

            if (file.exists())
            {
                // The modification time becomes the holder's stored timestamp, not the time of the
                // close.
                file.setLastModified(object.getTimestamp());
            }

        store.remove(key);
    }

    /**
     * Closes and removes every cached entry whose key starts with the given prefix.
     */
    public final void closeByPrefix(String key)
        throws IOException
    {
        // A list of cached nodes, walked from the last index down; each key starting with the
        // prefix is closed and removed.
        List keyList = store.recentEntries(0l);
        int index;
        String keyValue;

        for (index = store.size() - 1; index >= 0; index--)
        {
            keyValue = (String)((CacheNode)keyList.get(index)).getKey();
            if (keyValue.startsWith(key))
            {
                closeAndRemove(keyValue);
            }
        }
    }


    /**
     * Get an object from RedoManager.LRUCache.
     */
    public final TimedHolder get(String key)
    {
        return (TimedHolder) store.get(key);
    }

    /**
     * Marks the entry in use and returns it, or null when the key is not cached.
     */
    public final TimedHolder acquire(String key)
    {
        TimedHolder object = (TimedHolder) store.get(key);

        if (object == null)
        {
            return null;
        }

        object.setActive(true);
        return object;
    }

    public final void releaseAndEvict(String key, long timestamp)
        throws IOException
    {
        TimedHolder object = (TimedHolder) store.get(key);
        int index;
        List keyList;
        if (object == null)
        {
            return;
        }

        // The released entry is marked unused and stamped with the caller's time, which
        // closeAndRemove later writes to the file.
        object.setActive(false);
        object.setTimestamp(timestamp);

        if (store.size() > 128) // evict only when more than 128 entries are held
        {
            keyList = store.recentEntries(0l);
            // Walks from the end of the list toward the start and stops at the first inactive
            // entry.
            for (index = store.size() - 1; index >= 0; index--)
            {
                object = (TimedHolder) ((CacheNode) keyList.get(index)).getValue();
                if (!object.isActive())
                {
                    break; // get the bottom-most unused element
                }
            }

            if (index >= 0) // if there is elements not active
            {
                if (LfsDebugFlags.lfsDebug)
                {
                    String message =
                        "[LogFile] Removing '" + key + "' (Index=" + index + ") from RedoManager.LRUCache ...";
                    System.out.println(message);
                }
                // The entry closed is the one for the key being released, not the entry found by
                // the search.
                closeAndRemove(key);    // close the file object
            }
        }
    }

    /**
     * Static and synchronized: closes every payload whose holder flags say it is a
     * BufferedRandomAccessFile or an OutputStream, restores each file's timestamp, prints any
     * error and moves on, then empties the cache.
     */
    public final static synchronized void closeAll()
    {
        Iterator iterator = store.entries().iterator();
        while (iterator.hasNext())
        {
            Map.Entry e = (Map.Entry) iterator.next();

            String key = (String) e.getKey();
            TimedHolder redoEntry = (TimedHolder) e.getValue();
            try
            {
                if (redoEntry.isStorable())
                {
                    ((BufferedRandomAccessFile)redoEntry.getPayload()).close();
                }
                else if (redoEntry.isOutputStream())
                {
                    ((OutputStream)redoEntry.getPayload()).close();
                }

                File file = new File(key);

                if (file.exists())
                {
                    file.setLastModified(redoEntry.getTimestamp());
                }

            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        store.clear();
    }

    /**
     * Redo log entries stored in the specified file.
     */
    public final void redo(File file)
        throws IOException
    {
        if (LfsDebugFlags.lfsDebug)
        {
            System.out.println("Redoing " + file);
        }

        // Opened read-only for replay.
        BufferedRandomAccessFile brandomaccessfile = new BufferedRandomAccessFile(file, "r", 14);

        try
        {
            // Parsing starts at byte offset 16 of the file.
            brandomaccessfile.seek(16L);
            LogEntry entry;
            // Replay ends when parse returns null or an EOFException is thrown, which the catch
            // below absorbs.
            while ((entry = LogEntry.parse(file.getPath(), brandomaccessfile)) != null)
            {
                if (LfsDebugFlags.lfsDebug)
                {
                    String description = describe(entry.getText());
                    String className = entry.getClass().toString();
                    String fileName = file.getName();
                    long offset = brandomaccessfile.getFilePointer();
                    String message = "[" + fileName + "][0x" + Long.toHexString(offset) + "][" + className
                        + "] Redoing '" + description + "' ...";
                    System.out.println(message);
                }

                // Each entry gets this manager as owner before decode(null) applies it.
                entry.setOwner(this);
                entry.decode(null);
            }
        }
        catch (EOFException eofexception)
        {
            // end of the log reached
        }
        finally
        {
            // Closed in finally whether replay ends normally, at EOF, or on an error.
            brandomaccessfile.close();
        }
    }
}
