/*
 * Stand-in for the user agent of sun.net.www.protocol.http.HttpURLConnection,
 * which JDK 17 keeps in a package it does not export. The value is made the way
 * the JDK makes it, from the http.agent and java.version properties.
 */
package compat.sun.net.www.protocol.http;

public final class HttpURLConnection {
	public static final String userAgent;

	static {
		String agent = System.getProperty("http.agent");
		String version = System.getProperty("java.version");
		userAgent = agent == null ? "Java/" + version : agent + " Java/" + version;
	}

	private HttpURLConnection() {
	}
}
