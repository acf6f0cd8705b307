/*
 * Fetches a message for a key from the PLMUIService plugin's resources and fills its placeholders
 * with MessageFormat, using the JVM default locale when none is given.
 */
package plm.portal.utility;

import com.vci.base.ui.locale.LocaleDisplay;

import java.text.MessageFormat;
import java.util.Locale;

public class UIServiceLocaleDisplay {

	/**
	 * 使用默认的locale获取资源
	 */
	public static String getIl18n(String key, Object... params) {

		return getIl18n(key, Locale.getDefault(), params);
	}

	/**
	 * 使用locale获取对应的消息
	 */
	public static String getIl18n(String key, Locale lc, Object... params) {
		String pluginName = "PLMUIService";
		String value = LocaleDisplay.getI18nString(key, pluginName, lc);
		// With no params, a single empty string is passed, so a message such as "{0} saved"
		// becomes " saved".
		if (params == null || params.length == 0) {
			params = new Object[] { "" };
		}
		value = MessageFormat.format(value, params);
		return value;
	}
}
