/*
 * firstElement throws NoSuchElementException on an empty iterable rather than returning null.
 */
package unnamed;

/**
 * Lookups on iterables.
 */
public class IterableBase {

    public static <T> T firstElement(Iterable<? extends T> iterable) {
        return iterable.iterator().next();
    }
}
