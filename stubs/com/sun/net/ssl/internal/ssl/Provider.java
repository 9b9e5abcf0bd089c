/*
 * Stand-in for Sun's old JSSE provider class, which JDK 17 no longer has.
 * JDK 17 has its SSL provider built in under the name SunJSSE, so adding this
 * one changes nothing: Security.addProvider keeps the installed SunJSSE.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
	public Provider() {
		super("SunJSSE", "17", "Sun JSSE provider, built into the JDK");
	}
}
