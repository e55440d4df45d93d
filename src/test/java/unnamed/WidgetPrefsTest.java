package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.torvinix.weather.models.location.Address;
import com.torvinix.weather.widgets.WidgetProvider_5x2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetPrefsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        List<Address> addresses = new ArrayList<>();
        for (String name : new String[]{"Oslo", "Lima", "Pune"}) {
            Address address = new Address();
            address.setFormatted_address(name);
            address.insertLocation(1, 1);
            addresses.add(address);
        }
        WeatherPrefs.saveAddressList(context, addresses);
    }

    @Test
    public void nextAndPreviousWrapAroundTheAddressList() {
        LocationRepository repository = new LocationRepository();
        WidgetPrefs.setWidgetLocation(7, "Pune");
        repository.moveNext(context, 7, WidgetProvider_5x2.class);
        assertEquals("Oslo", WidgetPrefs.getWidgetLocation(context, 7));
        repository.movePrevious(context, 7, WidgetProvider_5x2.class);
        assertEquals("Pune", WidgetPrefs.getWidgetLocation(context, 7));
        // A widget with no address shows the first one and keeps it, so its refresh button finds it.
        assertEquals("Oslo", repository.getAddress(context, WidgetPrefs.getWidgetLocation(context, 8), 8).getFormatted_address());
        assertEquals("Oslo", WidgetPrefs.getWidgetLocation(context, 8));
    }

    @Test
    public void refreshMarkLastsUntilItsAddressIsRefreshed() {
        WidgetPrefs.setAddressId(7, "Lima");
        WidgetPrefs.setLastAddress("Oslo");
        assertTrue(WidgetPrefs.isRefreshing(7));
        WidgetPrefs.setLastAddress("Lima");
        assertFalse(WidgetPrefs.isRefreshing(7));
    }
}
