/*
 * Mutable holder for one connection profile: server and proxy settings, passwords, timing, traffic
 * counters, retry limits, on/off flags and the profile's list of backup sets. Apart from equality
 * by name and the two lookups over the backup-set list, each method reads or writes a single
 * field. Flags are kept as "Y"/"N" strings: boolean setters write those letters and the is-methods
 * read them back, while String setters store whatever text they get. Lists passed to setItems and
 * setTags are stored as the same objects and returned as such.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

public class Profile
{
    //==================================================================================================================
    // static data
    //==================================================================================================================
    /** Options for auto login. */
    public static final String[] autoLoginOptions = { "Auto", "Prompt", "Never" };


    //==================================================================================================================
    // instance data
    //==================================================================================================================

    /** Name of profile. */
    private String name;

    /** Directory name. */
    private String directory;

    /** Host address. */
    private String host;

    /** Proxy host. */
    private String proxyHost;

    /** Proxy user id.*/
    private String proxyUser;

    /** Proxy user password. */
    private String proxyPassword;

    /** User password. */
    private String password;

    private long startTime;

    private long endTime;

    private long bytesSent;

    private long bytesReceived;

    private long packetsSent;

    private long packetsReceived;

    /** Last time connected. */
    private Date lastConnected;

    /** Last time profile was modified. */
    private Date lastModified;

    /** Time profile was created. */
    private Date created;

    /**
     * Only stored and returned; no method in this class reads it or gives it a unit.
     */
    private long timeout;

    /** Current # of retries. */
    private long retryCount;

    /** Max # of attempts at retry. */
    private long maxRetries;

    private long delay;

    private String label;

    /**
     * Only stored and returned; equals ignores it and compares names alone.
     */
    private long serial;

    private String sortKey;

    private String filter;

    /**
     * Starts as "N". setAutoLogin stores any text and does not check it against autoLoginOptions.
     */
    private String autoLogin = "N";

    /** Y to keep alive the session. */
    private String keepAlive = "N";

    /**
     * Has only a String setter and getter, so it holds exactly the text last passed in and has no
     * is-method.
     */
    private String compress = "N";

    /**
     * Written as "Y"/"N" by setSecure(boolean) or as raw text by setSecure(String). No is-method
     * reads it, so callers compare the result of getSecure() themselves.
     */
    private String secure = "N";

    private String hidden = "N";

    /** Y for read only access. */
    private String readOnly = "N";

    /**
     * Read by isEnabled, which is true only for exactly "Y". A value such as "y" or "yes", stored
     * through setEnabled(String), reads as disabled.
     */
    private String enabled = "N";

    /** Y if the connection is kept via reconnect. */
    private String autoReconnect = "N";

    /** Y if the profile uses a proxy. */
    private String useProxy = "N";

    /** Y if the profile uses a secure connection. */
    private String useSsl = "N";

    private int priority;

    /**
     * Stored as given; nothing here derives it from startTime and endTime.
     */
    private long totalTime;

    /**
     * Stored as given, not computed from bytesSent plus bytesReceived.
     */
    private long bytesTotal;

    /** Server port #. */
    private int port;

    /**
     * Only a boolean setter exists, so this field only ever holds "Y" or "N".
     */
    private String quickConnect = "N";

    /**
     * Stays -1 until setSelectedIndex is called; no range is enforced.
     */
    private int selectedIndex = -1;

    private int level = 0;

    /**
     * Like quickConnect, written only by a boolean setter, so it is always "Y" or "N".
     */
    private String archived = "N";

    private long offset = 0;

    private long length = 0;

    /** Backup sets of this profile. */
    private ArrayList items = new ArrayList();

    /**
     * Starts as an empty list. setTags replaces the list object itself, so after setTags(null),
     * getTags returns null.
     */
    private ArrayList tags = new ArrayList();


    //==================================================================================================================
    // methods
    //==================================================================================================================

    /**
    * check for existing profile equality by 'name' field.
    *
    */
    public final boolean equals( Object o )
    {  if ((o != null) && (o instanceof Profile))
       {  Profile p = (Profile)o;
          // Only names are compared, so two profiles both named "home" but with different hosts
          // are equal. This profile's name must be set; a null name on the other profile just
          // gives false.
          return name.equals( p.getName() );
       }
       // Null and objects that are not a Profile are never equal to a profile.
       return false;
    }

    /**
    * Sets the profile name.
    * @param name new profile name
    */
    public final void setName( String name )
    {  this.name = name;
    }

    /**
    * Returns the profile name.
    * @return name of profile as a String
    */
    public final String getName()
    {
        return name;
    }

    /**
    * Sets the directory.
    * @param directory new directory name
    */
    public final  void setDirectory( String directory )
    {  this.directory = directory;
    }

    /**
    * Returns the name of the directory.
    * @return name of directory as a String
    */
    public final String getDirectory()
    {   return directory;
    }

    /**
    * Sets the host address.
    * @param host new host address
    */
    public final void setHost( String host )
    {  this.host = host;
    }

    /**
    * Returns the host address.
    * @return host address as a String
    */
    public final  String getHost()
    {   return host;
    }


    public final long getSerial()
    {
        return serial;
    }

     public final void setSerial( long serial )
    {
        this.serial = serial;
    }


    public final void setLastModified( Date lastModified )
    {
        this.lastModified = lastModified;
    }


    public final Date getLastModified()
    {
      return lastModified;
    }

    public final void setLastConnected( Date d )
    {
        this.lastConnected = d;
    }


    public final Date getLastConnected()
    {
      return lastConnected;
    }

    public final void setTimeout( long timeout )
    {
        this.timeout = timeout;
    }


    public final long getTimeout()
    {
      return timeout;
    }


    public final void setMaxRetries( long maxRetries )
    {
        this.maxRetries = maxRetries;
    }


    public final long getMaxRetries()
    {
      return maxRetries;
    }


    public final void setRetryCount( long retryCount )
    {
        this.retryCount = retryCount;
    }


    public final long getRetryCount()
    {
      return retryCount;
    }

    public final void setDelay( long delay )
    {
        this.delay = delay;
    }


    public final long getDelay()
    {
      return delay;
    }

    public final void setStartTime( long startTime )
    {
        this.startTime = startTime;
    }


    public final long getStartTime()
    {
      return startTime;
    }

    public final void setEndTime( long endTime )
    {
        this.endTime = endTime;
    }


    public final long getEndTime()
    {
      return endTime;
    }

    public final void setBytesSent( long bytesSent )
    {
        this.bytesSent = bytesSent;
    }


    public final long getBytesSent()
    {
      return bytesSent;
    }

    public final void setBytesReceived( long bytesReceived )
    {
        this.bytesReceived = bytesReceived;
    }


    public final long getBytesReceived()
    {
      return bytesReceived;
    }

    public final void setPacketsSent( long packetsSent )
    {
        this.packetsSent = packetsSent;
    }


    public final long getPacketsSent()
    {
      return packetsSent;
    }


    public final void setPacketsReceived( long packetsReceived )
    {
        this.packetsReceived = packetsReceived;
    }


    public final long getPacketsReceived()
    {
      return packetsReceived;
    }


    public final void setPassword( String password )
    {
        this.password = password;
    }


    public final String getPassword()
    {  return password;
    }


    public final void setProxyPassword( String proxyPassword )
    {  this.proxyPassword = proxyPassword;
    }


    public final String getProxyPassword()
    {
      return proxyPassword;
    }

    public final void setAutoLogin( String autoLogin )
    {  this.autoLogin = autoLogin;
    }

    public final String getAutoLogin()
    {
      return autoLogin;
    }

    public final void setKeepAlive( String keepAlive )
    {
        this.keepAlive = keepAlive;
    }


    public final String getKeepAlive()
    {
      return keepAlive;
    }


    public final void setCompress( String compress )
    {
        this.compress = compress;
    }


    public final  String getCompress()
    {   return compress;
    }


    public final  String getSecure()
    {
        return secure;
    }

    public final void setSecure( boolean secure )
    {
        // Maps true to "Y" and false to "N" through the String overload. setHidden, setReadOnly,
        // setEnabled, setAutoReconnect, setUseProxy and setUseSsl use the same pattern.
        setSecure( secure?"Y":"N");
    }

    public final void setSecure( String secure )
    {
        this.secure = secure;
    }

    public final String getHidden()
    {
        return hidden;
    }

    public final void setHidden( boolean hidden )
    {
        setHidden(hidden?"Y":"N");
    }

    public final void setHidden( String hidden )
    {
        this.hidden = hidden;
    }


    public final String getReadOnly()
    {
        return readOnly;
    }

    public final void setReadOnly( boolean readOnly )
    {
        setReadOnly(readOnly?"Y":"N");
    }

    public final void setReadOnly( String readOnly )
    {
        this.readOnly = readOnly;
    }

    public final boolean isEnabled()
    {
        // Putting the constant first means a null stored through setEnabled(String) returns false
        // instead of throwing.
        return ("Y".equals(enabled));
    }

    public final String getEnabled()
    {   return enabled;
    }

    public final void setEnabled( boolean enabled )
    {
        setEnabled(enabled?"Y":"N");
    }

    public final void setEnabled( String enabled )
    {
        this.enabled = enabled;
    }

    public final boolean isAutoReconnect()
    {
        // Same exact-"Y" test as isEnabled, so null or any other text counts as off.
        return ("Y".equals(autoReconnect));
    }



    public final String getAutoReconnect()
    {   return autoReconnect;
    }

    public final void setAutoReconnect( boolean autoReconnect )
    {
        setAutoReconnect(autoReconnect?"Y":"N");
    }

    public final void setAutoReconnect( String autoReconnect )
    {
        this.autoReconnect = autoReconnect;
    }

    public final boolean isUseProxy()
    {
        // Same exact-"Y" test as isEnabled.
        return ("Y".equals(useProxy));
    }

    public final String getUseProxy()
    {   return useProxy;
    }

    public final void setUseProxy( boolean useProxy )
    {
        setUseProxy(useProxy?"Y":"N");
    }

    public final void setUseProxy( String useProxy )
    {
        this.useProxy = useProxy;
    }

    public final boolean isUseSsl()
    {
        // Same exact-"Y" test as isEnabled.
        return ("Y".equals(useSsl));
    }

    public final String getUseSsl()
    {   return useSsl;
    }

    public final void setUseSsl( boolean useSsl )
    {
        setUseSsl(useSsl?"Y":"N");
    }

    public final void setUseSsl( String useSsl )
    {
        this.useSsl = useSsl;
    }

    public final void setLabel( String s )
    {
        label = s;
    }

    public final String getLabel()
    {  return label;
    }

    public final String getSortKey()
    {
        return sortKey;
    }

    public final void setSortKey( String sortKey )
    {
        this.sortKey = sortKey;
    }

    public final void setFilter( String filter )
    {  this.filter = filter;
    }

    public final String getFilter()
    {  return filter;
    }

    public final String getProxyHost()
    {   return proxyHost;
    }

    public final void setProxyHost( String proxyHost )
    {
        this.proxyHost = proxyHost;
    }

    public final String getProxyUser()
    {   return proxyUser;
    }

    public final void setProxyUser( String proxyUser )
    {
        this.proxyUser = proxyUser;
    }

    public final void setCreated( Date created )
    {
        this.created = created;
    }

    public final Date getCreated()
    {
        return created;
    }

    /**
     * Stores the caller's list object, so later changes the caller makes to that list show up in
     * this profile.
     */
    public final void setTags( ArrayList tags )
    {
        this.tags = tags;
    }

    public final ArrayList getTags()
    {  return tags;
    }

    /**
     * Returns the list itself, not a copy, so adding to or removing from the result changes this
     * profile's backup sets.
     */
    public final ArrayList getItems()
    {
        return items;
    }

    /**
    * Find the first backup set whose folder name matches 'name'.
    *
    * @param name folder name to look for
    * @return matching BackupSet, or null if none found.
    */
    public final BackupSet findItemByName( String name )
    {
        // Linear scan in list order, so when two sets share a folder name the earlier one is
        // returned. Every element must be a BackupSet, or the cast throws ClassCastException.
        for (int i=0; i < items.size(); i++)
        {   BackupSet s = (BackupSet)items.get(i);

            // Case-sensitive String.equals on getFolderName(). A null argument never matches,
            // because equals(null) is false.
            if (s.getFolderName().equals( name ))
                return s;
        }

        // Reached when the list is empty or nothing matches; the caller gets null, not an
        // exception.
        return null;
    }

    /**
    * Find the first backup set whose name matches 'path'.
    *
    * @param path name to look for
    * @return matching BackupSet, or null if none found.
    */
    public final BackupSet findItemByPath( String path )
    {
        // Same scan and first-match rule as findItemByName, but the key is each set's getName(),
        // not its folder name.
        for (int i=0; i < items.size(); i++)
        {   BackupSet s = (BackupSet)items.get(i);

            if (s.getName().equals( path ))
                return s;
        }

        return null;
    }

    /**
     * Stores the given list object, not a copy; the finders and getItems then work on it directly.
     */
    public final void setItems( ArrayList items )
    {  this.items = items;
    }

    public final String toString()
    {
        // Fixed text that does not depend on the name or any other field, so every profile prints
        // the same.
        return "Profile";
    }

     /**
     * Sets the priority.
     *
     * @param priority
     */
     public final void setPriority( int priority )
     {
         this.priority = priority;
     }

     /**
     * Return the priority.
     */
     public final int getPriority()
     {
         return this.priority;
     }

    public final void setTotalTime( long total )
    {
        this.totalTime = total;
    }

    public final long getTotalTime()
    {
        return totalTime;
    }

    public final void setPort( int port )
    {
        this.port = port;
    }

    public final int getPort()
    {  return port;
    }

    public final void setBytesTotal( long bytesTotal )
    {
        this.bytesTotal = bytesTotal;
    }

    public final long getBytesTotal()
    {
        return bytesTotal;
    }

    public final void setSelectedIndex( int selectedIndex )
    {
        this.selectedIndex = selectedIndex;
    }

    public final int getSelectedIndex()
    {  return selectedIndex;
    }

    public final void setQuickConnect( boolean quickConnect )
    {
        // Converts the boolean into the "Y"/"N" form read back by isQuickConnect.
        this.quickConnect = quickConnect?"Y":"N";
    }

    public final boolean isQuickConnect()
    {
        return "Y".equals(quickConnect);
    }

    public final void setLevel( int level )
    {
        this.level = level;
    }

    public final int getLevel()
    {  return level;
    }

    public final boolean isArchived()
    {
        return "Y".equals(archived);
    }

    public final void setArchived( boolean archived )
    {
        // Converts the boolean into the "Y"/"N" form read back by isArchived.
        this.archived = archived?"Y":"N";
    }

    public final long getOffset()
    {
        return offset;
    }

    public final void setOffset( long offset )
    {
        this.offset = offset;
    }

    public final long getLength()
    {
        return length;
    }

    public final void setLength( long length )
    {
        this.length = length;
    }

}
