/*
 * Wraps a ConfigFile with typed accessors, each of which reads or writes one string attribute
 * under a fixed key such as ID, HOST or a proxy setting. Per-backup-set entries are keyed by
 * joining a prefix with the set name. An EncryptedKey is flattened into a comma-separated string
 * on write and split back apart on read. The yes/no checks treat anything other than N as enabled,
 * so an absent entry counts as on. Writing to disk goes through save, which locks this instance
 * before delegating to the parent.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class AppConfigFile extends ConfigFile
{
    /**
     * Attribute names as stored in the file; the four proxy names use the same dotted spelling as
     * the standard Java networking system properties.
     */
    public static final String ID = "ID";
    public static final String PASSWORD = "PWD";
    public static final String SAVE_PASSWORD = "SAVE_PWD";
    public static final String LANGUAGE = "LANG";
    public static final String HOST = "HOST";
    public static final String PROTOCOL = "PROTOCOL";
    public static final String HTTP_PROXY_HOST = "http.proxyHost";
    public static final String HTTP_PROXY_PORT = "http.proxyPort";
    public static final String HTTPS_PROXY_HOST = "https.proxyHost";
    public static final String HTTPS_PROXY_PORT = "https.proxyPort";
    public static final String SOCK4_HOST = "SOCK4_HOST";
    public static final String SOCK4_PORT = "SOCK4_PORT";
    public static final String SOCK5_HOST = "SOCK5_HOST";
    public static final String SOCK5_PORT = "SOCK5_PORT";
    public static final String PROXY_USERNAME = "PROXY_USERNAME";
    public static final String PROXY_PASSWORD = "PROXY_PASSWORD";

    /**
     * The settings file is passed straight to the parent constructor; nothing else is set up here.
     */
    public AppConfigFile(File settingsFile)
    {
        super(settingsFile);
    }

    // User id and password.
    public final String getId() { return this.getAttribute(ID); }
    public final void setId(String id) { this.setAttribute(ID, id); }

    public final String getPassword()
    {
        return this.getAttribute(PASSWORD);
    }

    public final void setPassword(String password)
    {
        this.setAttribute(PASSWORD, password);
    }

    // Language, host and protocol.
    public final String getLanguage() { return this.getAttribute(LANGUAGE); }
    public final void setLanguage(String language) { this.setAttribute(LANGUAGE, language); }

    public final String getHost() { return this.getAttribute(HOST); }
    public final void setHost(String host) { this.setAttribute(HOST, host); }

    public final String getProtocol() { return this.getAttribute(PROTOCOL); }
    public final void setProtocol(String protocol) { this.setAttribute(PROTOCOL, protocol); }

    // Retrieves http-proxy host and port.
    public final String getHttpProxyHost() { return this.getAttribute(HTTP_PROXY_HOST); }
    public final void setHttpProxyHost(String host) { this.setAttribute(HTTP_PROXY_HOST, host); }

    public final String getHttpProxyPort() { return this.getAttribute(HTTP_PROXY_PORT); }
    public final void setHttpProxyPort(String port) { this.setAttribute(HTTP_PROXY_PORT, port); }

    // Retrieves https-proxy host and port.
    public final String getHttpsProxyHost() { return this.getAttribute(HTTPS_PROXY_HOST); }
    public final void setHttpsProxyHost(String host) { this.setAttribute(HTTPS_PROXY_HOST, host); }

    public final String getHttpsProxyPort() { return this.getAttribute(HTTPS_PROXY_PORT); }
    public final void setHttpsProxyPort(String port) { this.setAttribute(HTTPS_PROXY_PORT, port); }

    // Retrieves sock4-proxy host and port.
    public final String getSock4Host() { return this.getAttribute(SOCK4_HOST); }
    public final void setSock4Host(String host) { this.setAttribute(SOCK4_HOST, host); }

    public final String getSock4Port() { return this.getAttribute(SOCK4_PORT); }
    public final void setSock4Port(String port) { this.setAttribute(SOCK4_PORT, port); }

    // Retrieves sock5-proxy host and port.
    public final String getSock5Host() { return this.getAttribute(SOCK5_HOST); }
    public final void setSock5Host(String host) { this.setAttribute(SOCK5_HOST, host); }

    public final String getSock5Port() { return this.getAttribute(SOCK5_PORT); }
    public final void setSock5Port(String port) { this.setAttribute(SOCK5_PORT, port); }

    public final String getProxyUsername() { return this.getAttribute(PROXY_USERNAME); }
    public final void setProxyUsername(String username) { this.setAttribute(PROXY_USERNAME, username); }

    public final String getProxyPassword() { return this.getAttribute(PROXY_PASSWORD); }
    public final void setProxyPassword(String password) { this.setAttribute(PROXY_PASSWORD, password); }

    // Convenience methods for handling the Bset's configFile entries.
    public final void setBsetConfig(String bsetName, EncryptedKey key)
    {
        // The attribute name is BSET- followed by the set name, e.g. BSET-daily for a set named
        // daily.
        StringBuffer object = new StringBuffer();

        object.append("BSET-");
        object.append(bsetName);

        // A null key is passed through as a null value instead of a composed string; what that
        // does to the entry is up to the parent's setAttribute.
        if (key == null) this.setAttribute(object.toString(), null);
        else
        {
            StringBuffer value = new StringBuffer();
            // Stored as algorithm,mode,keyLength,key with the key last, so getBsetConfig can take
            // everything after the third comma even if the key itself contains commas.
            value.append(key.getAlgorithm()).append(",");
            value.append(key.getMode()).append(",");
            value.append(key.getKeyLength()).append(",");
            value.append(key.getKey());
            this.setAttribute(object.toString(), value.toString());
        }
    }

    public final EncryptedKey getBsetConfig(String bsetName)
    {
        StringBuffer object = new StringBuffer();
        object.append("BSET-");
        object.append(bsetName);

        Object value = this.getAttribute(object.toString());
        if (value == null) return null;

        String word = (String) value;
        // Only the first three commas split the value; if any of them is missing the entry is
        // unusable and null is returned.
        int comma1 = word.indexOf(",");
        int comma2 = word.indexOf(",", comma1 + 1);
        int comma3 = word.indexOf(",", comma2 + 1);

        String iv1 = null;
        String iv2 = null;
        String key = null;
        String text = null;
        if ((comma1 != -1) && (comma2 != -1) && (comma3 != -1))
        {
            iv1 = word.substring(0, comma1);
            iv2 = word.substring(comma1 + 1, comma2);
            key = word.substring(comma2 + 1, comma3);
            text = word.substring(comma3 + 1);
            // The constructor receives the parts in reverse of their stored order: for A,B,128,xyz
            // it gets text xyz, iv2 B, key 128 and iv1 A.
            return new EncryptedKey(text, iv2, key, iv1);
        }
        else return null;
    }

    public final boolean isRunScheduled(String bsetName)
    {
        StringBuffer object = new StringBuffer();
        object.append("RUN-SCHEDULE-");
        object.append(bsetName);

        Object value = this.getAttribute(object.toString());
        // Only an entry equal to N, in any case, disables the run; a missing entry gives null,
        // which equalsIgnoreCase rejects, so the result is true.
        if ("N".equalsIgnoreCase((String) value)) return false;

        return true;
    }

    /**
     * Synchronized so concurrent saves on the same instance write one at a time.
     */
    public final synchronized void save() throws IOException
    {
        super.save();
    }

    /**
     * Returns a fixed label, not the file's contents.
     */
    public final String toString()
    {
        return "Configuration File";
    }

    public final String getSavePassword() { return this.getAttribute(SAVE_PASSWORD); }

    public final void setSavePassword(String password) { this.setAttribute(SAVE_PASSWORD, password); }

    public final static String ENABLE_OFFLINE_ALERT = "ENABLE_OFFLINE_ALERT";
    public final boolean isOfflineAlertEnabled(String bsetID)
    {
        // The key is the constant with the set id appended directly, with no separator, e.g.
        // ENABLE_OFFLINE_ALERTabc for id abc; as in isRunScheduled, only N turns it off.
        Object value = this.getAttribute(ENABLE_OFFLINE_ALERT + bsetID);

        if ("N".equalsIgnoreCase((String) value)) return false;

        return true;
    }
}
