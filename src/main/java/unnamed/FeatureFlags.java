/*
 * Holds three boolean flags parsed from literals at class load; only FLAG_ENABLED is true.
 */
package unnamed;

public final class FeatureFlags {
    public static final boolean FLAG_ENABLED = Boolean.parseBoolean("true");
    public static final boolean FLAG_DISABLED = Boolean.parseBoolean("false");
    public static final boolean FLAG_DEBUG = Boolean.parseBoolean("false");
}
