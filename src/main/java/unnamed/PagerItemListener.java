package unnamed;

/**
 * Marks the listener the hourly adapters are handed.
 */
public interface PagerItemListener {
}
