package unnamed;

/**
 * Told when the lock-screen setting changes.
 */
public interface LockListener {
    /**
     * Called with the new value of the setting.
     */
    void onLockSettingChanged(boolean enabled, String source);
}
