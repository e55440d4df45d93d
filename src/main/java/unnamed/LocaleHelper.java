/*
 * Persists the chosen language code through SPUtils under KEY_LANGUAGE, defaulting to "auto". wrap
 * reads that code and applies it. applyLocale maps the code to a Locale and sets it as the JVM
 * default. On API 17 and later it returns a new context built from a copied configuration. On
 * older versions it updates the existing resources in place and returns the same context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;

import java.util.Locale;

public class LocaleHelper {
    /**
     * The app's chosen language, persisted; "auto" (the default) follows the system.
     */
    public static String getLanguage(Context context) {
        return SPUtils.getInstance().getString("KEY_LANGUAGE", "auto");
    }

    public static void setLanguage(Context context, String language) {
        SPUtils.getInstance().put("KEY_LANGUAGE", language);
    }

    /**
     * The context in the chosen language; also sets the process's default locale.
     */
    public static Context wrap(Context context) {
        return LocaleHelper.setAppLocale(context, getLanguage(context));
    }

    public static Context setAppLocale(Context context, String language) {
        return applyLocale(context, language);
    }

    private static Context applyLocale(Context context, String language) {
        Resources resources = context.getResources();
        // The configuration is copied so that, on the newer path, the original resources stay
        // unchanged.
        Configuration configuration = new Configuration(resources.getConfiguration());

        Locale mLocale = null;
        if (language.equals("auto")) {
            // System resources are read so "auto" follows the device locale even after the app's
            // resources were overridden.
            mLocale = Resources.getSystem().getConfiguration().locale;
        } else if ( language.equals("zh") || language.equals("zh-rCN")) {
            mLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            mLocale = Locale.TRADITIONAL_CHINESE;
        } else {
            // Any other code is split on '-', e.g. "pt-BR" gives Locale("pt","BR") and "en" gives
            // Locale("en"); language must not be null because equals is called on it first.
            String[] langArr = language.split("-");
            if (langArr.length > 1) {
                mLocale = new Locale(langArr[0], langArr[1]);
            } else {
                mLocale = new Locale(langArr[0]);
            }
        }

        Locale.setDefault(mLocale);
        // createConfigurationContext exists only from JELLY_BEAN_MR1, so older versions mutate the
        // shared resources instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(mLocale);
            return context.createConfigurationContext(configuration);
        } else {
            configuration.locale = mLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return context;
        }
    }
}
