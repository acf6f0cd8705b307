// Stand-in for the framework's message lookup (com.vci.base.ui.locale.LocaleDisplay): the plugin's properties bundle on the class path, the key itself when absent.
package com.vci.base.ui.locale;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleDisplay
{
	public static String getI18nString(String key, String pluginName, Locale locale)
	{
		try
		{
			return ResourceBundle.getBundle(pluginName, locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}
}
