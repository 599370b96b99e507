/*
 * Wraps one data value; the field is final, but the value may be null.
 */
package unnamed;

/**
 * One item of a BaseMultiAdapter.
 */
public class MultiItem<T> {

    public final T data;

    public MultiItem(T data) {
        this.data = data;
    }
}
