/*
 * Stand-in for com.sun.net.ssl.KeyManagerFactory, which JDK 17 no longer has.
 * It hands every call on to javax.net.ssl.KeyManagerFactory.
 */
package com.sun.net.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;

public class KeyManagerFactory {
	private final javax.net.ssl.KeyManagerFactory factory;

	private KeyManagerFactory(javax.net.ssl.KeyManagerFactory factory) {
		this.factory = factory;
	}

	public static KeyManagerFactory getInstance(String algorithm) throws GeneralSecurityException {
		return new KeyManagerFactory(javax.net.ssl.KeyManagerFactory.getInstance(algorithm));
	}

	public void init(KeyStore keyStore, char[] password) throws GeneralSecurityException {
		factory.init(keyStore, password);
	}

	public KeyManager[] getKeyManagers() {
		return factory.getKeyManagers();
	}
}
