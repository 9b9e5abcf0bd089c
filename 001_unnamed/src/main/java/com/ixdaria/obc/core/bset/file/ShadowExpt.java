package com.ixdaria.obc.core.bset.file;

public class ShadowExpt extends Exception {
	/**
	 * <code>ShadowExpt<code> - constructs generic Shadow exception.
	 */
	public ShadowExpt() {
		super("Unspecified exception");
	}

	/**
	 * <code>ShadowExpt<code> - constructs Shadow exception with specified message.
	 * 
	 * @param message The message text.
	 */
	public ShadowExpt(String message) {
		super(message);
	}
}
