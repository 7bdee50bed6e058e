package melvadex.subwayrouteplanner_free.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtils {
	/**
	 * Puts the locale into the context's resources and returns a context whose resources use it.
	 */
	@SuppressWarnings("deprecation")
	public static Context applyToContext(Context context, Locale locale) {
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return context.createConfigurationContext(configuration);
	}
}
