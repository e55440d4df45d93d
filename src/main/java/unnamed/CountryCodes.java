package unnamed;

/**
 * Fixed two-letter country code lists held as interface constants.
 */
public interface CountryCodes {
    String[] countryCodes = {"GB", "US", "WS", "BS", "BZ", "VG", "VI", "KY", "DM", "DO", "GD", "MM"};

    String[] taxFreeCodes = {"BS", "BZ", "KY", "PW", "US"};

    /**
     * Countries with a city list in assets/cities/<code>.txt.
     */
    String[] localCityCountries = {"FR", "GB", "US"};
}
