package unnamed;

import com.torvinix.weather.models.radar.RadarType;

public interface RadarTypeListener {
    /**
     * Called when the user chooses a different radar type.
     */
    void onRadarTypeChanged(RadarType radarType);
}
