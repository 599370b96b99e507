/*
 * type tells which request answered, for example ToolPresenter.TYPE_TOOLS.
 */
package unnamed;

/**
 * A request's answer: the data or an error message, with the request's type.
 */
public interface DataCallback {
    void onSuccess(Object data, int type);

    void onError(String msg, int type);
}
