package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's chosen language, persisted; "auto" (the default) follows the system.
 */
public class LocaleHelper2 {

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
}
