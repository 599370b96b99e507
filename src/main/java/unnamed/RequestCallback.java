/*
 * Register and pay have separate success and failure calls; each failure carries a message.
 */
package unnamed;

/**
 * The outcome of a register or pay request.
 */
public interface RequestCallback {
    void onRegisterSuccess();

    void onPaySuccess();

    void onRegisterFailure(String msg);

    void onPayFailure(String msg);
}
