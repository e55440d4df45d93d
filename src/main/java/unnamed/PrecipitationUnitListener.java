package unnamed;

/**
 * Told when the precipitation unit was saved.
 */
public interface PrecipitationUnitListener {
    /**
     * Called after the save, so a read of the unit gives the new value.
     */
    void onPrecipitationUnitChanged();
}
