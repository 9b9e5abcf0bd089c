/*
 * Holds the settings for a server endpoint: transport, connection limits, SSL and keystore, proxy
 * and timeout, plus an abstract authenticate hook for subclasses. The no-argument constructor
 * passes defaults to the full constructor, and that constructor stores every value through
 * configure. Subclasses may call configure again later to replace all eighteen values at once.
 * proxyHost and proxyUser sit outside configure and change only through their setters. The static
 * block changes JVM-wide DNS caching once, when the class loads.
 */
package unnamed;

import java.security.Security;

public abstract class ServerConfig {
    /**
     * Left to subclasses to accept or reject a user and password pair; nothing in this class calls
     * it.
     */
    public abstract boolean authenticate(String user, String password);

    private boolean sslEnabled;
    private boolean clientAuth;
    private int workerThreads;
    private int bufferSize;
    private boolean keepAlive;
    private byte protocolVersion;
    /**
     * The default constructor creates a new ScheduleRules for each config, so two default configs
     * do not share one.
     */
    private ScheduleRules handler;

    private String bindAddress;
    private int port;
    private int maxConnections;
    private String contextPath;
    private int readTimeout;

    private String keyAlias;
    private String trustStorePath;
    private String trustPassword;
    private String keystoreType;
    private String keystorePassword;

    /**
     * These start as empty strings and are not among configure's parameters, so calling configure
     * leaves them unchanged.
     */
    private String proxyHost = "";
    private String proxyUser = "";

    /**
     * Defaults to 3600000 ms, which is one hour. This is separate from readTimeout, which defaults
     * to 0.
     */
    private long timeoutMillis;

    static {
        // Update JVM network cache
        
        Security.setProperty("sun.net.inetaddr.ttl", "3600"); // 1h
        Security.setProperty("networkaddress.cache.ttl", "3600");
        // Security properties are JVM-wide, so loading this class changes name caching for all
        // code in the process. A negative TTL of 0 means failed lookups are not cached, so a host
        // that becomes resolvable is found on the next attempt.
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
    }

    public ServerConfig() {
        this(true, true, 4, 256*2048, true, (byte) 0, new ScheduleRules(), "0.0.0.0", 9444, 200, "", 0, "", "", "", "keystore", "changeit", 3600000);
    }
    
    public ServerConfig(boolean sslEnabled, boolean clientAuth, int workerThreads, int bufferSize, 
             boolean keepAlive, byte protocolVersion, ScheduleRules handler, 
             String bindAddress, int port, int maxConnections, String contextPath, 
             int readTimeout, String keyAlias, String trustStorePath, 
             String trustPassword, String keystoreType, String keystorePassword, 
             long timeoutMillis) {
        
        // Storing through configure keeps construction and later reconfiguration on the same
        // assignments.
        configure(sslEnabled, clientAuth, workerThreads, bufferSize, keepAlive, 
                  protocolVersion, handler, bindAddress, port, maxConnections,
                  contextPath, readTimeout, keyAlias, trustStorePath, trustPassword,
                  keystoreType, keystorePassword, timeoutMillis);
    }

    /**
     * configure is final, so calling it from the constructor runs no subclass code. It checks
     * nothing: a negative port or null string is stored as given.
     */
    protected final void configure(boolean sslEnabled, boolean clientAuth, int workerThreads, int bufferSize, 
             boolean keepAlive, byte protocolVersion, ScheduleRules handler, 
             String bindAddress, int port, int maxConnections, String contextPath, 
             int readTimeout, String keyAlias, String trustStorePath, 
             String trustPassword, String keystoreType, String keystorePassword, 
             long timeoutMillis) {
        // Set values in order of declarations

        this.sslEnabled = sslEnabled;
        this.clientAuth = clientAuth;
        this.workerThreads = workerThreads;
        this.bufferSize = bufferSize;
        this.keepAlive = keepAlive;
        this.protocolVersion = protocolVersion;
        this.handler = handler;
        this.bindAddress = bindAddress;
        this.port = port;
        this.maxConnections = maxConnections;
        this.contextPath = contextPath;
        this.readTimeout = readTimeout;
        this.keyAlias = keyAlias;
        this.trustStorePath = trustStorePath;
        this.trustPassword = trustPassword;
        this.keystoreType = keystoreType;
        this.keystorePassword = keystorePassword;
        this.timeoutMillis = timeoutMillis;
    }

    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

    // SSL/security getters

    public final boolean isSslEnabled() {
        return sslEnabled;
    }

    public final boolean isClientAuth() {
        return clientAuth;
    }

    public final byte getProtocolVersion() {
        return protocolVersion;
    }

    // Server/transport getters

    public final int getBufferSize() {
        return bufferSize;
    }

    public final int getWorkerThreads() {
        return workerThreads;
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * Returns the stored reference itself, so changes made through it affect this config.
     */
    public final ScheduleRules getHandler() {
        return handler;
    }

    public final String getBindAddress() {
        return bindAddress;
    }

    public final int getPort() {
        return port;
    }

    public final int getMaxConnections() {
        return maxConnections;
    }

    public final String getContextPath() {
        return contextPath;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final String getKeyAlias() {
        return keyAlias;
    }

    public final String getTrustStorePath() {
        return trustStorePath;
    }

    public final String getTrustPassword() {
        return trustPassword;
    }

    public final String getKeystoreType() {
        return keystoreType;
    }

    public final String getKeystorePassword() {
        return keystorePassword;
    }

    public final String getProxyHost() {
    	return proxyHost;
    }
    
    public final String getProxyUser() {
    	return proxyUser;
    }
    
    // SSL/security setters

    public final void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public final void setClientAuth(boolean clientAuth) {
        this.clientAuth = clientAuth;
    }

    // Server/transport setters

    public final void setWorkerThreads(int workerThreads) {
        this.workerThreads = workerThreads;
    }

    public final void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * No setter checks its argument; each overwrites one field. The byte parameter means an int
     * version needs a cast.
     */
    public final void setProtocolVersion(byte version) {
        this.protocolVersion = version;
    }

    public final void setBindAddress(String bindAddress) {
        this.bindAddress = bindAddress;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public final void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public final void setTrustStorePath(String trustStorePath) {
        this.trustStorePath = trustStorePath;
    }

    public final void setTrustPassword(String trustPassword) {
        this.trustPassword = trustPassword;
    }

    public final void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public final void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public final void setProxyHost(String host) {
    	this.proxyHost=host;
    }
    
    public final void setProxyUser(String user) {
    	this.proxyUser=user;
    }
    
	public final void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	/**
	 * Replaces the ScheduleRules that getHandler returns; a null passed here is stored.
	 */
	public final void setHandler(ScheduleRules handler) {
		this.handler = handler;
	}        
}
