/*
 * Forwards array-to-list conversion straight to ArrayUtils.asList with no extra handling.
 */
package unnamed;

import java.util.List;

public final class ListUtils extends BaseUtils {

  public static <T> List<T> asList(T[] array) {
    return ArrayUtils.asList(array);
  }
}
