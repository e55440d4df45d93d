/*
 * Checks TimeFormatter's wall-clock output at one fixed instant, for an offset in milliseconds or
 * a zone id, and which date pattern formatDate takes from the DATE_FORMAT preference. setUp clears
 * preferences so each test starts with none stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {
    // 2023-11-14 22:13:20 UTC
    private static final long INSTANT = 1700000000000L;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @Test
    public void timesAreWallClockAtTheOffset() {
        // 19800000 ms is +5 h 30, so 22:13 UTC becomes 03:43 on the next day.
        assertEquals("03:43", TimeFormatter.formatTime(INSTANT, 19800000, "HH:mm"));
        // -18000000 ms is −5 h: 17:13 on the same day.
        assertEquals("17:13", TimeFormatter.formatTime(INSTANT, -18000000, "HH:mm"));
        // The 12-hour rows and dialogs.
        assertEquals("03:43 AM", TimeFormatter.formatTime(INSTANT, 19800000, "hh:mm a"));
    }

    @Test
    public void datesUseTheChosenPatternOrTheSystemFormat() {
        SPUtils.getInstance().put("DATE_FORMAT", "dd/MM/yyyy");
        // The same +5 h 30 offset moves the date one day past the UTC date.
        assertEquals("15/11/2023", TimeFormatter.formatDate(context, INSTANT, 19800000));
        // New York is behind UTC here, so at 22:13 UTC it is still the UTC day there.
        assertEquals("14/11/2023", TimeFormatter.formatDate(context, INSTANT, "America/New_York"));

        SPUtils.getInstance().put("DATE_FORMAT", "SYSTEM_DATE_FORMAT");
        Settings.System.putString(context.getContentResolver(), Settings.System.DATE_FORMAT, "yyyy-MM-dd");
        // With the marker stored, formatDate follows the system setting written just above.
        assertEquals("2023-11-15", TimeFormatter.formatDate(context, INSTANT, 19800000));
        // The widgets build "EEE, " + this pattern, so the system marker must not come back as one.
        assertEquals("MM/dd/yyyy", WeatherUtils.getDateFormatPattern(context));
    }
}
