package unnamed;

/**
 * Generic base type without members.
 *
 * @param <T>
 */
abstract class RootBase<T> {

    /**
     * Package-private constructor, so only classes in this package can subclass.
     */
    RootBase() {
    }
}
