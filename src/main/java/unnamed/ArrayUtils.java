/*
 * Wraps Arrays.asList: writes through the list reach the array, and adding or removing throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    /** A fixed-size list view of the array, in order; an empty array gives an empty list. */
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
