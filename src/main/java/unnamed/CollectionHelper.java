/*
 * Exposes IterableBase's firstElement as a static method on a final class.
 */
package unnamed;

public final class CollectionHelper extends IterableBase {
  public static <T> T firstElement(Iterable<? extends T> iterable) {
    return IterableBase.firstElement(iterable);
  }
}
