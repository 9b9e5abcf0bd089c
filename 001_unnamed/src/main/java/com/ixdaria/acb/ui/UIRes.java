package com.ixdaria.acb.ui;

import unnamed.LanguageBundle;
import unnamed.LocalizedMessages;

/**
 * The strings of the user interface, in the current language.
 * Every name below reaches the same bundle.
 */
public final class UIRes
{
	public static final LanguageBundle K = new LanguageBundle("AcbcoreRes");
	public static final LanguageBundle resources = K;
	public static final LanguageBundle bundle = K;
	public static final LanguageBundle INSTANCE = K;
	public static final LanguageBundle DEFAULT = K;
	public static final LanguageBundle BUNDLE = K;
	public static final LanguageBundle RESOURCES = K;

	private UIRes()
	{
	}

	/**
	 * @return the name ("en", "de", "zh_TW"...) of the current language
	 */
	public static final String getCurrentLanguage()
	{
		return LocalizedMessages.getNameForLocale();
	}

	public static final String getLanguage()
	{
		return getCurrentLanguage();
	}

	/**
	 * Makes the language of the given name ("en", "de", "zh_TW"...) the current one.
	 */
	public static final void setCurrentLanguage(String language)
	{
		LocalizedMessages.setCurrentLocale(LocalizedMessages.getLocaleForName(language));
	}
}
