/*
 * Keeps the cached address list, an index into it and the coordinates and label of the selected
 * address. It pushes settings, location and address to the attached view. Every selection path
 * goes through selectAddressAt, which reloads the list from WeatherCache, clamps the index and
 * updates latitude, longitude and savedAddress. selectSavedAddress restores the label given to the
 * constructor. nextAddress and previousAddress cycle through the list, and selectAddressByName
 * jumps to a formatted address.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.torvinix.weather.models.AppSettings;
import com.torvinix.weather.models.WindSpeed;
import com.torvinix.weather.models.location.Address;

import java.util.ArrayList;
import java.util.List;

public class WeatherPresenter extends BasePresenter<WeatherView> {

    /**
     * Label of the current address, compared with WeatherCache.getAddressLabel; an empty value
     * means there is nothing to restore.
     */
    private String savedAddress = "";

    private List<Address> addresses = new ArrayList<>();
    private double latitude = 0;
    private double longitude = 0;
    private AppSettings settings;

    /**
     * The index can be past the end after the cached list shrinks; selectAddressAt clamps it
     * before use.
     */
    private int addressIndex = 0;
    private String temperatureUnit = "";
    private String windSpeedUnit = "";

    private Context context;

    public WeatherPresenter(Context context, String savedAddress) {
        super();
        this.savedAddress = savedAddress;
        this.context = context;
    }

    public void notifyLocation() {
        loadSettings();
        if (getView() != null)
            getView().showLocation(WeatherPrefs.loadRadarType(context), latitude, longitude);
    }

    public void selectSavedAddress() {
        loadSettings();
        loadAddressList();
        // With no saved label or no list, nothing is selected and the index keeps its previous
        // value.
        if (savedAddress.isEmpty() || (addresses == null))
            return;
        for (int i = 0; i < addresses.size(); i++) {
            Address address = addresses.get(i);
            if (address != null) {
                try {
                    // The first address whose label matches wins; an exception while reading a
                    // label just skips that entry.
                    if (WeatherCache.getAddressLabel(address).equals(savedAddress)) {
                        addressIndex = i;
                        selectAddressAt();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void loadAddressList() {

        addresses = WeatherCache.getAddressList(context);

        if (getView() != null) {
            if (addresses != null) {

                if (addresses.size() > 1) {
                    getView().setMultipleAddresses(true);
                } else {
                    getView().setMultipleAddresses(false);
                }
            }
        }
    }

    public void selectAddressAt() {
        try {
            // Reloads, then clamps against the reloaded list.
            addresses = WeatherCache.getAddressList(context);
            // An empty list leaves the previous coordinates and label in place. Clamping example:
            // index 4 with 3 addresses becomes 2.
            if (addresses.isEmpty())
                return;
            if (addressIndex >= addresses.size())
                addressIndex = (addresses.size() - 1);

            Address address = addresses.get(addressIndex);
            latitude = address.getGeometry().getLocation().getLat();
            longitude = address.getGeometry().getLocation().getLng();
            savedAddress = WeatherCache.getAddressLabel(address);
            // notifyLocation reloads settings first, so the view receives settings, then location,
            // then the address.
            notifyLocation();
            if (getView() != null)
                getView().showAddress(address);
        } catch (Exception e) {
        }
    }

    public void selectAddressByName(String formatted_address) {
        loadAddressList();
        // Unlike selectSavedAddress, this returns early when no view is attached.
        if ((addresses == null) || (formatted_address == null) || (getView() == null))
            return;
        for (int i = 0; i < addresses.size(); i++) {
            // If no address matches, the index is unchanged and selectAddressAt reselects the
            // current address.
            if (addresses.get(i).getFormatted_address().equals(formatted_address)) {
                addressIndex = i;
                break;
            }
        }
        selectAddressAt();
    }

    public void nextAddress() {

        addresses = WeatherCache.getAddressList(context);

        if ((addresses == null) || (addresses.isEmpty()) || (getView() == null))
            return;

        // The index wraps around: with 3 addresses, next from 2 goes to 0 and previous from 0 goes
        // to 2.
        if (addressIndex < addresses.size() - 1) {
            addressIndex++;
        } else {
            addressIndex = 0;
        }
        selectAddressAt();
    }

    public void previousAddress() {

        addresses = WeatherCache.getAddressList(context);

        if ((addresses == null) || (addresses.isEmpty()) || (getView() == null))
            return;

        if (addressIndex > 0) {
            addressIndex--;
        } else {
            addressIndex = addresses.size() - 1;
        }
        selectAddressAt();
    }

    private void loadSettings() {

        // A missing key reads as false, so the temperature unit falls back to Celsius.
        if (SPUtils.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE")) {
            temperatureUnit = "F";
        } else {
            temperatureUnit = "C";
        }
        // The wind speed unit defaults to WindSpeed.Kmh's string form when none is stored.
        windSpeedUnit = SPUtils.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());

        settings = new AppSettings(temperatureUnit,windSpeedUnit);
        if(getView()!=null)
            getView().showSettings(settings);
    }
}
