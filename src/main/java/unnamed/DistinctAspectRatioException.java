package unnamed;

/**
 * Thrown when Ken Burns effect cannot be applied due to distinct aspect ratios.
 */
public class DistinctAspectRatioException extends RuntimeException {
    /**
     * Thrown by KenBurnsAnimation when start and end rects differ beyond tolerance.
     */
    public DistinctAspectRatioException() {
        super("Can't perform Ken Burns effect on rects with distinct aspect ratios!");
    }
}
