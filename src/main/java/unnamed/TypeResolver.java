/*
 * Maps a Java class to its ResolvedType; each implementation decides how.
 */
package unnamed;

public interface TypeResolver {

    ResolvedType resolve(Class<?> type);

}
