/*
 * Callback contract for passing on a text message and a release request.
 */
package unnamed;

public interface WifiActionListener {
    void onMessage(String message);
    void release();
}
