/*
 * Stand-in for com.sun.net.ssl.SSLContext, which JDK 17 no longer has.
 * It hands every call on to javax.net.ssl.SSLContext. SSLv3 can no longer
 * be negotiated on JDK 17, so a context asked for under that name is a TLS one.
 */
package com.sun.net.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLSocketFactory;

public class SSLContext {
	private final javax.net.ssl.SSLContext context;

	private SSLContext(javax.net.ssl.SSLContext context) {
		this.context = context;
	}

	public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
		return new SSLContext(javax.net.ssl.SSLContext.getInstance("SSLv3".equals(protocol) ? "TLS" : protocol));
	}

	public void init(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random) throws KeyManagementException {
		context.init(keyManagers, trustManagers, random);
	}

	public SSLSocketFactory getSocketFactory() {
		return context.getSocketFactory();
	}

	public ServerSocketFactory getServerSocketFactory() {
		return context.getServerSocketFactory();
	}
}
