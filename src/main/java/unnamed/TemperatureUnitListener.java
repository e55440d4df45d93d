package unnamed;

/**
 * Told when the temperature unit was saved.
 */
public interface TemperatureUnitListener {
    /**
     * Called after the save, so a read of the unit gives the new value.
     */
    void onTemperatureUnitChanged();
}
