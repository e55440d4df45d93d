package unnamed;

import com.torvinix.weather.R;

/**
 * Maps weather icon strings to drawable resources.
 */
public class WeatherIconMapper {

    /**
     * Get the drawable resource ID for a given icon string.
     *
     * @param icon the icon string (e.g., "clear-day", "rain", etc.)
     * @return drawable resource ID, or the default icon if not recognized
     */
    public static int getIconResource(String icon) {
        // Null and any unrecognised string both fall back to the same icon, so a valid resource is
        // always returned.
        if (icon == null) {
            return R.drawable.ic_moon_rainy;
        }

        // Matching is exact and case-sensitive, so "Rain" gets the default icon.
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_day_clear;

            case "clear-night":
                return R.drawable.ic_night_clear;

            case "partly-cloudy-day":
                return R.drawable.ic_day_slightly_cloudy;

            case "partly-cloudy-night":
                return R.drawable.ic_night_slightly_cloudy;

            case "cloudy":
                return R.drawable.ic_cloudy;

            case "snow":
                return R.drawable.ic_snowy;

            case "rain":
                return R.drawable.ic_rainy;

            case "sleet":
                return R.drawable.ic_sleet;

            case "wind":
                return R.drawable.ic_windy;

            case "fog":
                return R.drawable.ic_foggy;

            // "night" is a key of its own, separate from "clear-night".
            case "night":
                return R.drawable.ic_night2;

            default:
                return R.drawable.ic_moon_rainy;
        }
    }
}
