/*
 * Checks how LocaleHelper turns language codes into Locales, and the stored language choice that
 * wrap applies to a context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {
    @Test
    public void languageCodesBecomeLocales() {
        Context context = RuntimeEnvironment.getApplication();
        Locale ptBr = LocaleHelper.setAppLocale(context, "pt-BR").getResources().getConfiguration().getLocales().get(0);
        assertEquals(new Locale("pt", "BR"), ptBr);
        // The r-prefixed region form used by Android resource folders must also map to zh-TW.
        Locale tw = LocaleHelper.setAppLocale(context, "zh-rTW").getResources().getConfiguration().getLocales().get(0);
        assertEquals(Locale.TRADITIONAL_CHINESE, tw);
    }

    @Test
    public void chosenLanguageIsKeptAndApplied() {
        Context context = RuntimeEnvironment.getApplication();
        // Utils.init has to run before SPUtils.getInstance, and clearing removes any stored
        // language so the default is read.
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        assertEquals("auto", LocaleHelper.getLanguage(context));
        LocaleHelper.setLanguage(context, "pt-BR");
        assertEquals(new Locale("pt", "BR"), LocaleHelper.wrap(context).getResources().getConfiguration().getLocales().get(0));
        // The drawer's "Automatic" entry goes back to the system's language.
        LocaleHelper.setLanguage(context, "auto");
        // Back on auto, the wrapped context follows the system's first locale.
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0), LocaleHelper.wrap(context).getResources().getConfiguration().getLocales().get(0));
    }
}
