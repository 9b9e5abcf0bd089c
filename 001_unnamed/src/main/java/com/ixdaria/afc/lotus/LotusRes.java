/*
 * Declares the message keys shared by the Lotus locale classes. Each key is assigned from
 * nextInstanceId() when the class initialises, in declaration order, and subclasses map these keys
 * to localized text.
 */
package com.ixdaria.afc.lotus;

import java.util.Locale;

import unnamed.LocalizedMessages;

/**
 * Class to hold Lotus common messages
 */
public class LotusRes extends LocalizedMessages
{
	public static final String configKey = nextInstanceId();
	public static final String pathKey = nextInstanceId();
	public static final String notesNotInstalledKey = nextInstanceId();
	public static final String dominoNotInstalledKey = nextInstanceId();
	public static final String envResetKey = nextInstanceId();
	public static final String invalidIniPathKey = nextInstanceId();

	public LotusRes()
	{
	}

	public LotusRes( final Locale locale )
	{
		super( locale );
	}
}
