package unnamed;

/**
 * Told when the pressure unit was saved.
 */
public interface PressureUnitListener {
    /**
     * Called after the save, so a read of the unit gives the new value.
     */
    void onPressureUnitChanged();
}
