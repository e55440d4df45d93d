package unnamed;

import com.torvinix.weather.models.radar.RadarType;

/**
 * Same callback as RadarTypeListener, declared as a separate type.
 */
public interface RadarTypeObserver {
    void onRadarTypeChanged(RadarType radarType);
}
