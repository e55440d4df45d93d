/*
 * Checks WeatherUtils' unit conversions against standard factors, how wind speed is rounded and
 * labelled in each chosen unit, the order of the unit pickers' lists, and a few resource lookups
 * at xhdpi.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.R;
import com.torvinix.weather.models.Precipitation;
import com.torvinix.weather.models.Pressure;
import com.torvinix.weather.models.WindSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The forecast comes in US units (°F, mph, inches; pressure in hPa) and is shown in the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUnitsTest {
    @Test
    public void usUnitsConvert() {
        // (68 − 32) × 5/9 = 20.
        assertEquals(20, WeatherUtils.fahrenheitToCelsius(68), 1e-9);
        // 10 mph × 1.609 = 16.09 km/h; the next lines use 0.447 m/s, 0.869 kt and 1.467 ft/s per
        // mph.
        assertEquals(16.09, WeatherUtils.mphToKmh(10), 0.01);
        assertEquals(4.47, WeatherUtils.mphToMs(10), 0.01);
        assertEquals(8.69, WeatherUtils.mphToKnots(10), 0.01);
        assertEquals(14.67, WeatherUtils.mphToFts(10), 0.01);
        // 1013 hPa × 0.750 = 759.8 mmHg, and × 0.02953 = 29.91 inHg.
        assertEquals(759.8, WeatherUtils.hpaToMmHg(1013), 0.1);
        assertEquals(29.91, WeatherUtils.hpaToInHg(1013), 0.01);
        assertEquals(25.4, WeatherUtils.inToMm(1), 0.01);
    }

    @Test
    public void windIsShownInTheChosenUnitAndThePickersListTheUnitsInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().clear();
        // With no unit stored the speed is shown in km/h, and 16.09 rounds to 16.
        assertEquals("16 km/h", WeatherUtils.formatWindSpeed(context, 10));
        // The pickers map a row to the unit of that ordinal.
        String[] shown = {"10 mph", "16 km/h", "4 m/s", "9 kt", "15 ft/s"};
        // Values are rounded to whole numbers: 4.47 m/s shows 4, 8.69 kt shows 9, 14.67 ft/s shows
        // 15. The array follows the enum's ordinal order.
        for (WindSpeed unit : WindSpeed.values()) {
            // The preference holds the unit's toString form.
            SPUtils.getInstance().put("WIND_SPEED_UNIT", unit.toString());
            assertEquals(shown[unit.ordinal()], WeatherUtils.formatWindSpeed(context, 10));
            // The picker's label is the part after the space.
            assertEquals(shown[unit.ordinal()].split(" ")[1], WindSpeed.getList(context).get(unit.ordinal()));
        }
        assertEquals(Arrays.asList("mmHg", "inHg", "hPa", "mbar"), Pressure.getList(context));
        assertEquals(Arrays.asList("mm", "in"), Precipitation.getList(context));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void precipitationLabelAndIconAndDimensionsInPixels() {
        Context context = RuntimeEnvironment.getApplication();
        // 16dp at density 2.
        assertEquals(32, WeatherUtils.dimenToPx(context, R.dimen.sunTimeMargin));
        // Without a context there is no label to show.
        assertEquals("", WeatherUtils.getPrecipDescription(null, "snow"));
        // The precipitation type string selects the icon resource.
        assertEquals(R.drawable.ic_sleet, WeatherUtils.getPrecipIconRes("sleet"));
    }
}
