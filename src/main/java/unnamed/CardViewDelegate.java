package unnamed;

/**
 * The card a CardDelegate draws.
 */
public interface CardViewDelegate {
}
