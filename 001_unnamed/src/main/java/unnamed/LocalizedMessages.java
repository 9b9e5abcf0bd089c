package unnamed;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message bundles (LanguageBundle, ExceptionResources, LotusRes,
 * MSExchangeRes...). A key missing from the bundle's own contents is looked
 * up in the bundle of its name for the Locale (given, or else the current
 * language), then in the English one; a key found nowhere is its own text.
 */
public class LocalizedMessages extends LocalizedResources
{
	// Message ids, each taken in turn from LocalizedMessages
	public static final String BUNDLE_NAME = nextInstanceId();

	static final Object[][] contents =
	{
		{BUNDLE_NAME, "Unknown exception"}
	};

	private Locale locale = null;		// null: the current language

	public LocalizedMessages()
	{
		setParent(new Fallback());
	}

	/**
	 * @param suffix name of the bundle, in the package of this class
	 */
	public LocalizedMessages(String suffix)
	{
		super(LocalizedMessages.class.getPackageName() + "." + suffix);
		setParent(new Fallback());
	}

	public LocalizedMessages(Locale locale)
	{
		this.locale = locale;
		setParent(new Fallback());
	}

	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Parent of the bundle: gives the keys that its own contents lack.
	 */
	private final class Fallback extends ResourceBundle
	{
		protected Object handleGetObject(String key)
		{
			Object value = lookup(key, locale != null ? locale : getCurrentLocale());
			if (value == null)
				value = lookup(key, Locale.ENGLISH);
			if (value == null)
				value = key;
			return value;
		}

		public Enumeration<String> getKeys()
		{
			return Collections.emptyEnumeration();
		}
	}

	private final Object lookup(String key, Locale bundleLocale)
	{
		ResourceBundle bundle;
		try
		{
			bundle = ResourceBundle.getBundle(getBundleName(), bundleLocale);
		}
		catch (MissingResourceException e)
		{
			return null;
		}
		// own contents only: the parent of the last one is a Fallback
		while (bundle instanceof LocalizedMessages)
		{
			LocalizedMessages messages = (LocalizedMessages) bundle;
			Object value = messages.handleGetObject(key);
			if (value != null) return value;
			bundle = messages.parent;
		}
		if (bundle != null && !(bundle instanceof Fallback) && bundle.containsKey(key)) return bundle.getObject(key);
		return null;
	}

	// ..........................................................................
	// formatting: the text of the key with {0}, {1}... replaced by the arguments

	public final String getFormattedString(String key, Object[] args)
	{
		return MessageFormat.format(getString(key), args);
	}

	public final String formatArray(String key, Object[] args)
	{
		return getFormattedString(key, args);
	}

	public final String format(String key, Object... args)
	{
		return getFormattedString(key, args);
	}

	public final String getMessage(String key, Object... args)
	{
		return getFormattedString(key, args);
	}

	public final String formatMessage(String key, Object... args)
	{
		return getFormattedString(key, args);
	}

	public final String getText(String key, Object... args)
	{
		return getFormattedString(key, args);
	}

	public final String formatString(String key, Object arg)
	{
		return getFormattedString(key, new Object[] {arg});
	}

	public final String formatString1(String key, Object arg)
	{
		return getFormattedString(key, new Object[] {arg});
	}

	public final String formatWithArg(String key, Object arg)
	{
		return getFormattedString(key, new Object[] {arg});
	}

	public final String formatString2(String key, Object arg1, Object arg2)
	{
		return getFormattedString(key, new Object[] {arg1, arg2});
	}

	public final String formatWithArgs(String key, Object arg1, Object arg2)
	{
		return getFormattedString(key, new Object[] {arg1, arg2});
	}

	public final String formatPair(String key, Object arg1, Object arg2)
	{
		return getFormattedString(key, new Object[] {arg1, arg2});
	}

	public final String formatShortMessage(String key, Object arg1, Object arg2)
	{
		return getFormattedString(key, new Object[] {arg1, arg2});
	}

	public final String formatString3(String key, Object arg1, Object arg2, Object arg3)
	{
		return getFormattedString(key, new Object[] {arg1, arg2, arg3});
	}


	/**
	 * Writes the text of the key, with the argument in it, to the error output.
	 */
	public final void logMessage(String key, Object arg)
	{
		System.err.println(formatString1(key, arg));
	}

	// ..........................................................................
	// static

	/**
	 * Generates the next message id.
	 */
	public static final String nextInstanceId()
	{
		return nextId();
	}

	/**
	 * @return the name ("en", "de", "zh_TW"...) of the current language
	 */
	public static final String getNameForLocale()
	{
		Locale current = getCurrentLocale();
		for (int i = 0; i < LOCALES.length; i++)
		{
			if (LOCALES[i].equals(current)) return LANGUAGES[i];
		}
		return current.toString();
	}

	/**
	 * @return the Locale of a language name ("en", "de", "zh_TW"...), English if unknown
	 */
	public static final Locale getLocaleForName(String name)
	{
		return localeFor(name);
	}
}
