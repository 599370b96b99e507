/*
 * Keeps the given Class in a public final field; a null class is accepted unchecked.
 */
package unnamed;

/**
 * Describes a runtime class.
 */
public class ResolvedType {

    public final Class<?> type;

    public ResolvedType(Class<?> type) {
        this.type = type;
    }
}
