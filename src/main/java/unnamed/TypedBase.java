package unnamed;

/**
 * Generic base type without members.
 *
 * @param <T>
 */
abstract class TypedBase<T> extends RootBase<T> {

}
