/*
 * Unlike DataCallback, onError's second argument is the server's code, not the request's type.
 */
package unnamed;

/**
 * A request's answer: the data with the request's type, or an error message with the server's code.
 */
public interface ResponseHandler {
    void onSuccess(Object data, int type);

    void onError(String msg, int code);
}
