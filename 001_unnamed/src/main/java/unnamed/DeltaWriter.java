/*
 * Declares what a ServerConfig subtype must supply: a collection of entries, a replication path, a
 * short state code, an active flag, a message, and a flush step that can fail with SetupException.
 */
package unnamed;

import java.util.Collection;

public abstract class DeltaWriter extends ServerConfig    {
     abstract public Collection getEntries();
     abstract public String getReplicationPath();
     abstract public void setReplicationPath(String s);
     abstract public short getState();
     abstract public void setState(short sv);
     abstract public void setActive(boolean flag);
     abstract public boolean isActive();
     abstract public void flush() throws SetupException;
     abstract public String getMessage();
     abstract public void setMessage(String s);
}
