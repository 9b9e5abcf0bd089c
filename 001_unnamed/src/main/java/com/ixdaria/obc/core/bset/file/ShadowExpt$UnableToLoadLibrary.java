/*
 * Exception whose message is the localized UNABLE_LOAD_DLL text formatted with the library name.
 */
package com.ixdaria.obc.core.bset.file;

import unnamed.AppConfig;

public class ShadowExpt$UnableToLoadLibrary extends ShadowExpt {
	public ShadowExpt$UnableToLoadLibrary(String name) {
		super(AppConfig.getResources().formatString1("UNABLE_LOAD_DLL", name));
	}
}
