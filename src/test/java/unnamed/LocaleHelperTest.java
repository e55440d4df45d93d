package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
        Locale tw = LocaleHelper.setAppLocale(context, "zh-rTW").getResources().getConfiguration().getLocales().get(0);
        assertEquals(Locale.TRADITIONAL_CHINESE, tw);
    }
}
