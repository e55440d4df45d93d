package unnamed;

/**
 * Told when the wind speed unit was saved.
 */
public interface WindSpeedUnitListener {
    /**
     * Called after the save, so a read of the unit gives the new value.
     */
    void onWindSpeedUnitChanged();
}
